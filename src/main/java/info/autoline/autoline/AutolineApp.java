/*
 * Runs once per process before any activity: installs a default java.net cookie store, registers a
 * high-importance notification channel on Android 8.0 and later, then passes an app id and a
 * client token, both read from string resources, into static fields of n_2 and calls n_2.j with
 * the application while holding the n_2 class lock.
 */
package info.autoline.autoline;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import java.net.CookieHandler;
import java.net.CookieManager;

import k0.w_2;

import kotlin.jvm.internal.Intrinsics;

import w.n_2;

public final class AutolineApp extends Application {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The cookie manager is installed before anything else so that every later java.net HTTP
        // connection in the process shares one in-memory cookie store.
        CookieHandler.setDefault(new CookieManager());
        // NotificationChannel only exists from Android 8.0; older versions need no channel, so the
        // whole block is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = this.getString(R.string.main_notifications_channel_name);
            Intrinsics.checkNotNullExpressionValue(channelName, "getString(R.string.main_\u2026tifications_channel_name)");
            String channelDescription = this.getString(R.string.main_notifications_channel_description);
            Intrinsics.checkNotNullExpressionValue(channelDescription, "getString(R.string.main_\u2026ions_channel_description)");
            // If a channel with this id already exists, the platform keeps its importance and only
            // refreshes the name and description, so the importance cannot be changed by editing
            // this line alone.
            NotificationChannel channel = new NotificationChannel("main_notif_channel", channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            Intrinsics.checkNotNull(notificationManager);
            notificationManager.createNotificationChannel(channel);
        }

        // getString throws if the resource is missing, so the Kotlin null check that follows only
        // guards against a null result.
        String appId = this.getString(R.string.facebook_app_id);
        Intrinsics.checkNotNullExpressionValue(appId, "getString(R.string.facebook_app_id)");
        w_2.a(appId, "applicationId");
        n_2.d = appId;

        n_2.f = this.getString(R.string.facebook_client_token);
        synchronized(n_2.class) {
            n_2.j(this);
        }
    }
}
