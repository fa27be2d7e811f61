/*
 * Checks how the app picks a browser for Custom Tabs and uses it, reading the expected package
 * back from z4.p. A session opened on the chosen service must reach the web view and travel with
 * each tab it opens; an OAuth return link loads over https, and destroying the screen unbinds the
 * service.
 */
package info.autoline.autoline;

import static info.autoline.autoline.TestSupport.idleUntil;
import static info.autoline.autoline.TestSupport.launch;
import static info.autoline.autoline.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.z4;
import com.sun.net.httpserver.HttpServer;

import info.autoline.autoline.activity.main.MainActivity;
import info.autoline.autoline.activity.main.view.AutolineWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void choosesTheOneBrowserThatServesCustomTabs() {
        // Of one package without the service and one with it, only the latter can be chosen.
        StandInBrowser.install(app, "org.example.plain", false, false);
        StandInBrowser.install(app, "org.example.tabs", true, false);
        launch(null);
        assertEquals("org.example.tabs", z4.p);
    }

    @Test
    public void amongSeveralPrefersTheDefaultHandler() {
        // Both serve Custom Tabs; the first carries the higher filter priority that marks the
        // default handler here, and it wins over com.android.chrome.
        StandInBrowser.install(app, "org.example.first", true, true);
        StandInBrowser.install(app, "com.android.chrome", true, false);
        launch(null);
        assertEquals("org.example.first", z4.p);
    }

    @Test
    public void amongSeveralFallsBackToChromeWhenTheDefaultServesNoCustomTabs() {
        // The default handler here has no service, so the choice falls to com.android.chrome
        // rather than to the other package that has one.
        StandInBrowser.install(app, "com.android.chrome", true, false);
        StandInBrowser.install(app, "org.example.plain", false, true);
        StandInBrowser.install(app, "org.example.second", true, false);
        launch(null);
        assertEquals("com.android.chrome", z4.p);
    }

    @Test
    public void sessionReachesWebViewAndForeignOAuthPageOpensInCustomTab() throws Exception {
        HttpServer server = TestSupport.serve("stubs/server/startup.json");
        StandInBrowser browser = StandInBrowser.install(app, "org.example.tabs", true, false);
        MainActivity activity = launch(null);
        AutolineWebView webView = webView(activity);
        // The bound session and the startup hosts both arrive asynchronously, so the test waits
        // for both.
        assertTrue(idleUntil(() -> webView.getCustomTabsSession() != null && !webView.getKnownDomains().isEmpty()));
        // Calling l(1, ...) on the first recorded callback is expected to leave exactly one log
        // line under the activity's tag.
        browser.sessions.get(0).l(1, new Bundle());
        assertEquals(1, ShadowLog.getLogsForTag(activity.tag).size());

        String url = "https://accounts.google.com/o/oauth2/auth?client_id=1";
        // An OAuth page on a host outside the known domains is intercepted and opened in a tab
        // instead of the web view.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals("org.example.tabs", tab.getPackage());
        assertEquals(url, tab.getDataString());
        // The tab carries the very session object the service received.
        assertSame(browser.sessions.get(0), tab.getExtras().getBinder("android.support.customtabs.extra.SESSION"));
        assertEquals(app.getColor(R.color.customTabsToolbar), tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertEquals("en-US", tab.getBundleExtra("com.android.browser.headers").getString("Accept-Language"));
        server.stop(0);
    }

    @Test
    public void oauthReturnLoadsHttpsAndDestroyUnbinds() {
        StandInBrowser.install(app, "org.example.tabs", true, false);
        ActivityController<MainActivity> controller = TestSupport.start(null);
        // The app's own scheme with a host and path is reopened as https on the same host, path
        // and query.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("info.autoline.autoline://marketplace.example/oauth?code=1")));
        assertEquals("https://marketplace.example/oauth?code=1", webView(controller.get()).getUrl());
        controller.pause().stop().destroy();
        // Destroying the screen must release exactly one service binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
