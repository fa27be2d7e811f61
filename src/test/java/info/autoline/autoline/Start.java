/*
 * Runs the app once as a launcher start would, waits for the startup hosts and prints the page and
 * known domains.
 */
package info.autoline.autoline;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import info.autoline.autoline.activity.main.view.AutolineWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric, its host here, against the stand-in startup server (README: Start). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The startup.json system property picks another answer file; otherwise the bundled stub
        // file is served.
        HttpServer server = TestSupport.serve(System.getProperty("startup.json", "stubs/server/startup.json"));
        Application app = RuntimeEnvironment.getApplication();
        StandInBrowser.install(app, "org.example.browser", true, false);
        AutolineWebView webView = TestSupport.webView(
                TestSupport.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // The wait's result is not checked, so the two lines are printed even when no hosts
        // arrived.
        TestSupport.idleUntil(() -> !webView.getKnownDomains().isEmpty());
        System.out.println("Page: " + webView.getUrl());
        System.out.println("Known domains: " + webView.getKnownDomains());
        server.stop(0);
    }
}
