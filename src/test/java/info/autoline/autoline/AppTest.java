/*
 * Checks app-wide startup and push behaviour under Robolectric: what application start installs,
 * how a push token travels, the notification permission request, and how a push message becomes a
 * notification whose tap opens a path on the running screen.
 */
package info.autoline.autoline;

import static info.autoline.autoline.TestSupport.launch;
import static info.autoline.autoline.TestSupport.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import info.autoline.autoline.activity.main.MainActivity;
import info.autoline.autoline.push.PushService;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prefs.AppPreferences;

import w.n_2;

import x.k_2;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric created for the current test; each test starts with fresh
     * preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsCookieStoreChannelAndFacebook() {
        // The application has started before any test body runs, so its global cookie handler,
        // notification channel and the n_2 values are already in place.
        assertTrue(CookieHandler.getDefault() instanceof CookieManager);
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("main_notif_channel");
        assertEquals(app.getString(R.string.main_notifications_channel_name), channel.getName().toString());
        assertEquals(app.getString(R.string.main_notifications_channel_description), channel.getDescription());
        assertEquals(app.getString(R.string.facebook_app_id), n_2.d);
        assertEquals(app.getString(R.string.facebook_client_token), n_2.f);
        assertSame(app, n_2.a());
    }

    @Test
    public void pushTokenReachesTheLoggerAndIsFlushed() {
        // k_2.g is cleared first so the later equality can only hold if launching sets it again.
        k_2.g = null;
        launch(null);
        String[] token = new String[1];
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(value -> token[0] = value);
        // Idling the main looper delivers the pending token callbacks before the checks read them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token[0], k_2.g);
        assertEquals("fb_mobile_obtain_push_token", k_2.flushed.get(k_2.flushed.size() - 1).getString("_eventName"));
    }

    @Test
    public void notificationPermissionIsAsked() {
        // Launching must request POST_NOTIFICATIONS and nothing else in that request.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(launch(null)).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void newTokenIsThePagesPushId() {
        // The token written by the service must come back from a newly launched web view as its
        // push id.
        Robolectric.setupService(PushService.class).onNewToken("token-1");
        assertEquals("token-1", webView(launch(null)).getPushID());
    }

    @Test
    public void messageNotificationOpensItsPathOnTheRunningScreen() {
        // A stored last_host is what the REDIRECT_PATH is joined onto.
        AppPreferences.Companion.getInstance(app).getPreferences().edit().putString("last_host", "https://marketplace.example").apply();
        ActivityController<MainActivity> controller = TestSupport.start(null);
        Robolectric.setupService(PushService.class).onMessageReceived(
                new RemoteMessage(Map.of("title", "Price drop", "body", "A truck you follow", "REDIRECT_PATH", "/trucks/1")));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The channel id is only set by the builder taken on API 26 and later.
        assertEquals("main_notif_channel", notification.getChannelId());
        assertEquals("Price drop", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // newIntent hands the tap to the activity that is already running rather than launching
        // another, and the page must become last_host followed by the path.
        controller.newIntent(tap);
        assertEquals("https://marketplace.example/trucks/1", webView(controller.get()).getUrl());
    }
}
