/*
 * Drives the main activity through its screen-level behaviour under Robolectric: the offline
 * alert, which page loads first, the link rule, file picking, the analytics bridge, session
 * restore, the progress bar and the back button. One local server serves the startup hosts for
 * every test in the class, and file chooser results are parsed by the shadow declared at the end.
 */
package info.autoline.autoline;

import static info.autoline.autoline.TestSupport.launch;
import static info.autoline.autoline.TestSupport.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import info.autoline.autoline.activity.main.MainActivity;
import info.autoline.autoline.activity.main.view.AutolineWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowFileChooserParams.class)
public class MainActivityTest {
    /**
     * Static because it is started once before the first test and stopped after the last.
     */
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        server = TestSupport.serve("stubs/server/startup.json");
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * Builds an explicit MainActivity intent with one string extra, the kind a push tap carries.
     */
    private Intent intent(String key, String value) {
        return new Intent(app, MainActivity.class).putExtra(key, value);
    }

    @Test
    public void offlineShowsAlertWhoseOkClosesTheScreen() {
        // With no active network the activity shows its alert instead of loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        // Dialog button clicks are delivered through a handler, so the looper is idled before
        // isFinishing is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstPageFollowsExtrasElseTheLocalePage() {
        // Without a stored last_host a REDIRECT_PATH is ignored and the locale page for en is
        // loaded.
        assertEquals("https://marketplace.example/determineApplicationLocale?lang=en",
                webView(launch(intent("REDIRECT_PATH", "/trucks"))).getUrl());
        AppPreferences.Companion.getInstance(app).getPreferences().edit().putString("last_host", "https://marketplace.example").apply();
        // With last_host stored, REDIRECT_PATH /trucks is appended to it; REDIRECT_URL below is
        // loaded unchanged, whatever the stored host.
        assertEquals("https://marketplace.example/trucks", webView(launch(intent("REDIRECT_PATH", "/trucks"))).getUrl());
        assertEquals("https://example.org/x", webView(launch(intent("REDIRECT_URL", "https://example.org/x"))).getUrl());
    }

    @Test
    public void linkRuleKeepsKnownHostsAndSendsOthersToTheBrowser() throws Exception {
        AutolineWebView webView = webView(launch(null));
        // The rule needs the startup hosts, so the test waits until they have arrived.
        assertTrue(TestSupport.idleUntil(() -> !webView.getKnownDomains().isEmpty()));
        // The www host is one of the startup hosts, so the link stays in the web view and its
        // scheme and host become last_host.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.marketplace.example/cars"));
        assertEquals("https://www.marketplace.example/cars", webView.getUrl());
        assertEquals("https://www.marketplace.example",
                AppPreferences.Companion.getInstance(app).getPreferences().getString("last_host", null));
        // An openInBrowser query sends even a known host out, as does a host not in the list; each
        // leaves as ACTION_VIEW with the same URL.
        for (String url : new String[]{"https://marketplace.example/terms?openInBrowser", "https://example.org/"}) {
            webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(url, started.getDataString());
        }
        assertEquals("https://www.marketplace.example/cars", webView.getUrl());
    }

    @Test
    public void fileChooserHandsBackPickedUris() {
        MainActivity activity = launch(null);
        AutolineWebView webView = webView(activity);
        Uri one = Uri.parse("content://files/1");
        Uri two = Uri.parse("content://files/2");
        Intent single = new Intent().setData(one);
        Intent several = new Intent();
        several.setClipData(new ClipData("files", new String[]{"image/*"}, new ClipData.Item(one)));
        several.getClipData().addItem(new ClipData.Item(two));
        // Each case is result code, returned intent and expected URIs: a single data URI, two
        // ClipData items, and a cancel that must hand back null.
        Object[][] cases = {{Activity.RESULT_OK, single, new Uri[]{one}}, {Activity.RESULT_OK, several, new Uri[]{one, two}},
                {Activity.RESULT_CANCELED, null, null}};
        for (Object[] c : cases) {
            // Starts as an empty array, so a null result is told apart from a callback that never
            // ran.
            Uri[][] picked = {new Uri[0]};
            ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
            // Returning true claims the chooser; the activity must then start its picker for a
            // result.
            assertTrue(webView.getWebChromeClient().onShowFileChooser(webView, callback, new Params()));
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            // For the ClipData case the shadow would return null, since that intent has no data,
            // so the test expects the app to read the clip items itself.
            shadowOf(activity).receiveResult(chooser, (Integer) c[0], (Intent) c[1]);
            assertArrayEquals((Uri[]) c[2], picked[0]);
        }
    }

    @Test
    public void bridgeLogsAnalyticsEventWithJsonFields() throws Exception {
        // JSON fields become bundle strings: the number 7 is expected back as the string 7.
        webView(launch(null)).fireFirebaseEvent("view_item", "{\"item_id\":\"42\",\"price\":7}");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        android.util.Pair<String, android.os.Bundle> event = analytics.events.get(analytics.events.size() - 1);
        assertEquals("view_item", event.first);
        assertEquals("42", event.second.getString("item_id"));
        assertEquals("7", event.second.getString("price"));
    }

    @Test
    public void sessionIsRestoredWhenRecentElseItsCategoryElseDropped() throws Exception {
        // Phase one: the cars page gets onCategoryOpen, then two history entries, and the state is
        // saved when the screen stops.
        ActivityController<MainActivity> first = TestSupport.start(null);
        AutolineWebView webView = webView(first.get());
        webView.loadUrl("https://marketplace.example/cars");
        webView.onCategoryOpen();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(webView).pushEntryToHistory("https://marketplace.example/a");
        shadowOf(webView).pushEntryToHistory("https://marketplace.example/b");
        first.pause().stop();
        // Launched right after, the state counts as recent: the last entry and both history items
        // come back.
        AutolineWebView recent = webView(launch(null));
        assertEquals("https://marketplace.example/b", recent.getUrl());
        assertEquals(2, recent.copyBackForwardList().getSize());

        File file = new File(app.getFilesDir(), AutolineWebView.SETTINGS_FILE_NAME);
        // The saved file is read back in the order the test expects it was written: a bundle, a
        // string, then a save time in milliseconds.
        byte[] bytes = Files.readAllBytes(file.toPath());
        Parcel saved = Parcel.obtain();
        saved.unmarshall(bytes, 0, bytes.length);
        saved.setDataPosition(0);
        Parcel older = Parcel.obtain();
        saved.readBundle(getClass().getClassLoader()).writeToParcel(older, 0);
        older.writeString(saved.readString());
        // The bundle and string are copied unchanged, but the time is set two hours back, which
        // must be old enough to drop history and fall back to the category page.
        older.writeLong(System.currentTimeMillis() - Duration.ofHours(2).toMillis());
        Files.write(file.toPath(), older.marshall());
        AutolineWebView old = webView(launch(null));
        assertEquals("https://marketplace.example/cars", old.getUrl());
        assertEquals(0, old.copyBackForwardList().getSize());

        // Phase three: recording 34 as the SDK the state was saved with must make the next launch
        // discard it, load the initial page and delete the file.
        app.getSharedPreferences(AutolineWebView.ADDITIONAL_PREFERENCES_FILE_NAME, 0).edit()
                .putInt(AutolineWebView.PREF_KEY_SAVED_WITH_SDK, 34).apply();
        assertEquals(webView.genInitialPageURL(), webView(launch(null)).getUrl());
        assertFalse(file.exists());
    }

    @Test
    public void progressAtHundredHidesBarAndLoader() {
        MainActivity activity = launch(null);
        AutolineWebView webView = webView(activity);
        webView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, ((android.widget.ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        // One second covers the 300 ms fade, after which both bar and loader must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderView).getVisibility());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        MainActivity activity = launch(null);
        AutolineWebView webView = webView(activity);
        // Two entries give the web view somewhere to go back to.
        shadowOf(webView).pushEntryToHistory("https://marketplace.example/a");
        shadowOf(webView).pushEntryToHistory("https://marketplace.example/b");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // A new launch has no history, so back must close the screen.
        MainActivity fresh = launch(null);
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    /**
     * Asks for several files of any type; createIntent gives the picker intent the activity is
     * expected to start.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN_MULTIPLE; }
        public String[] getAcceptTypes() { return new String[]{"*/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }

    /** Stand-in for the system WebView's file chooser result parsing, which Robolectric lacks: the intent's data alone. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent intent) {
            // Only a successful result with data yields a URI, and never more than one.
            return resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null
                    ? null : new Uri[]{intent.getData()};
        }
    }
}
