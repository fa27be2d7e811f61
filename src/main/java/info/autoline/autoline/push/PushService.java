/*
 * Keeps the push token in the app preferences and turns each incoming data message into a
 * notification that opens the main activity. Only the two redirect keys travel on to the activity,
 * and the title and body come from the same data map.
 */
package info.autoline.autoline.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import info.autoline.autoline.activity.main.MainActivity;

import java.util.Map;

import prefs.AppPreferences;

/** The app's push service: keeps the push token and shows messages on the main channel. */
public final class PushService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // apply updates the in-memory preferences at once and writes the file later.
        AppPreferences.Companion.getInstance(this).getPreferences().edit().putString("fcm_reg_token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intent intent = new Intent(this, MainActivity.class);
        for (String key : new String[]{"REDIRECT_URL", "REDIRECT_PATH"}) {
            if (data.containsKey(key)) {
                intent.putExtra(key, data.get(key));
            }
        }
        // One value serves as both request code and notification id, so messages arriving at
        // different milliseconds keep separate notifications and separate pending intents, whose
        // extras FLAG_UPDATE_CURRENT then does not overwrite.
        int id = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "main_notif_channel") : new Notification.Builder(this);
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.get("title")).setContentText(data.get("body"))
                .setAutoCancel(true).setContentIntent(tap).build();
        getSystemService(NotificationManager.class).notify(id, notification);
    }
}
