package info.autoline.autoline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.measurement.z4;
import com.sun.net.httpserver.HttpServer;

import info.autoline.autoline.activity.main.MainActivity;
import info.autoline.autoline.activity.main.view.AutolineWebView;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import network.StartupRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StartupServer;

/** Runs the app as its host does: the stand-in startup server, the screen, the main looper. */
public final class TestSupport {
    /** Points the startup address at a stand-in server that serves the file. */
    public static HttpServer serve(String json) throws Exception {
        // The port is chosen when the server binds, so the address can only be set after it has
        // started.
        HttpServer server = StartupServer.start(Paths.get(json));
        // Requests the app makes later read this property, so it must be set before the screen is
        // built.
        System.setProperty(StartupRequest.URL_PROPERTY, StartupServer.url(server));
        return server;
    }

    /** Starts the screen as in a new process, where no browser is chosen yet. */
    public static ActivityController<MainActivity> start(Intent intent) {
        // This static value outlives earlier screens in the same JVM. Clearing it makes each start
        // choose a browser again.
        z4.p = null;
        // A null intent becomes a plain launch of the screen. setup() runs it through create,
        // start and resume.
        return Robolectric.buildActivity(MainActivity.class,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    public static MainActivity launch(Intent intent) {
        return start(intent).get();
    }

    public static AutolineWebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** Runs the main looper until done, for ten seconds at most. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // The looper is idled before each check, then the loop sleeps 20 ms. After 10000 ms it
        // returns false, so callers must assert on the result.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
