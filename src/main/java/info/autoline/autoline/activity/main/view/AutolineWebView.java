/*
 * WebView for the app's site that turns on JavaScript, DOM storage and databases, adds an app
 * suffix to the user agent, and sends progress, file-chooser requests, browser hand-offs and
 * analytics events to a WebViewListener that the host sets. shouldOverrideUrlLoading keeps links
 * to known hosts in the view, sends OAuth pages of other hosts to a Custom Tab when a session is
 * set, and hands every other link to the listener as a browser intent. Page scripts call back
 * through the JavaScript interface named "AutolineMobileApp". saveToFile writes the history, the
 * last category URL and a timestamp to a private file. restoreFromFile reads them back and,
 * depending on the save's age, either restores the full history or reloads the category page.
 */
package info.autoline.autoline.activity.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import e.a_2;
import e.k_2;
import e.m_2;

import info.autoline.autoline.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPreferences;

@SuppressLint("SetJavaScriptEnabled")
public final class AutolineWebView extends WebView {
    /**
     * Request code that onActivityResult expects for file-chooser results; results that come back
     * under any other code are not delivered to the page.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Prefixes compared case-insensitively by isOAuthURL; the first entry stops at a dot, so it
     * matches any top-level domain that follows.
     */
    public static final String oauthUrls[] = {"https://accounts.google.", "https://accounts.youtube.com/accounts/SetSID", "https://www.facebook.com/v2.12/dialog/oauth", "https://m.facebook.com/v2.12/dialog/oauth", "https://m.facebook.com/login.php", "https://oauth.vk.com/authorize", "https://login.vk.com", "https://oauth.yandex.ru/authorize", "https://passport.yandex.ru/auth", "https://connect.mail.ru/oauth/authorize", "https://www.linkedin.com/uas/oauth2/authorization"};
    /**
     * The same name is used both as a path under getFilesDir and with openFileOutput, so
     * saveToFile and restoreFromFile work on one file.
     */
    public static final String SETTINGS_FILE_NAME = "webview";
    public static final String ADDITIONAL_PREFERENCES_FILE_NAME = "webview_prefs";
    /**
     * Records the SDK level at save time; restoreFromFile discards the file when the level has
     * changed since.
     */
    public static final String PREF_KEY_SAVED_WITH_SDK = "SAVED_WITH_SDK";
    public static final AutolineWebView.Companion Companion = new AutolineWebView.Companion();

    public AutolineWebView(Context context) {
        this(context, null, 0);
    }

    public AutolineWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutolineWebView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // defaultUserAgent is already set at this point, because field initializers run right
        // after super() and before the rest of this constructor.
        this.getSettings().setUserAgentString(this.defaultUserAgent);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setDomStorageEnabled(true);
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int progress) {
                // Progress events are dropped while no listener is set.
                WebViewListener listener = AutolineWebView.this.getListener();
                if (listener != null) {
                    listener.reportProgress(progress);
                }
            }

            @Override
            public final boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                Intrinsics.checkNotNullParameter(mWebView, "mWebView");
                Intrinsics.checkNotNullParameter(filePathCallback, "filePathCallback");
                Intrinsics.checkNotNullParameter(fileChooserParams, "fileChooserParams");
                AutolineWebView webView = AutolineWebView.this;
                // Only one chooser can be pending. An unanswered earlier callback is finished with
                // null so that its page stops waiting, and the new one is kept for
                // onActivityResult.
                ValueCallback<Uri[]> previousCallback = webView.getUploadMessage();
                if (previousCallback != null) {
                    previousCallback.onReceiveValue(null);
                }
                webView.setUploadMessage(null);
                webView.setUploadMessage(filePathCallback);
                Intent intent = fileChooserParams.createIntent();
                // With multiple selection allowed, the picker may return several items as
                // ClipData, which onActivityResult reads.
                if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                }
                try {
                    WebViewListener listener = webView.getListener();
                    if (listener != null) {
                        Intrinsics.checkNotNullExpressionValue(intent, "intent");
                        listener.openFileChooser(intent);
                    }
                    // Returning true tells WebView that the callback will be answered later,
                    // through onActivityResult.
                    return true;
                } catch (ActivityNotFoundException e) {
                    webView.setUploadMessage(null);
                    Toast.makeText(context.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        });
        this.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                AutolineWebView webView = AutolineWebView.this;
                // An empty knownDomains list turns off host filtering, so every URL goes to the
                // else-if branch below.
                boolean noKnownDomains = webView.getKnownDomains().isEmpty();
                // Opaque URIs such as mailto: have a null host, which contains() never finds, so
                // they count as foreign here.
                if (!noKnownDomains && !webView.getKnownDomains().contains(host)) {
                    // OAuth pages of foreign domains are opened in a Custom Tab
                    if (webView.isOAuthURL(url) && webView.getCustomTabsSession() != null) {
                        // Builds a Custom Tabs intent by hand: it targets the package name from
                        // session.c and carries the session binder, plus the session id only when
                        // session.d is non-null.
                        m_2 session = webView.getCustomTabsSession();
                        Intent intent = new Intent("android.intent.action.VIEW");
                        a_2 tabsBuilder = new a_2();
                        if (session != null) {
                            intent.setPackage(session.c.getPackageName());
                            a.a_2.a_3 sessionBinder = (a.a_2.a_3) session.b;
                            Bundle sessionBundle = new Bundle();
                            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", sessionBinder);
                            PendingIntent sessionId = session.d;
                            if (sessionId != null) {
                                sessionBundle.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
                            }
                            intent.putExtras(sessionBundle);
                        }
                        // OR-ing in 0xff000000 makes the toolbar color fully opaque; for example
                        // 0x336699 becomes 0xff336699.
                        tabsBuilder.a = webView.getResources().getColor(R.color.customTabsToolbar) | 0xff000000;
                        // Under the Custom Tabs protocol, the presence of this extra key marks the
                        // intent as a Custom Tab, so the key is added with a null binder when no
                        // session supplied one.
                        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                            Bundle emptySession = new Bundle();
                            emptySession.putBinder("android.support.customtabs.extra.SESSION", null);
                            intent.putExtras(emptySession);
                        }
                        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                        Integer toolbarColor = tabsBuilder.a;
                        Bundle colorBundle = new Bundle();
                        if (toolbarColor != null) {
                            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                        }
                        intent.putExtras(colorBundle);
                        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                        // On Android 7.0 and later, a non-empty string from k_2.a() is sent as an
                        // Accept-Language header unless the headers bundle already has one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String languages = k_2.a();
                            if (!TextUtils.isEmpty(languages)) {
                                Bundle headers;
                                if (intent.hasExtra("com.android.browser.headers")) {
                                    headers = intent.getBundleExtra("com.android.browser.headers");
                                } else {
                                    headers = new Bundle();
                                }
                                if (!headers.containsKey("Accept-Language")) {
                                    headers.putString("Accept-Language", languages);
                                    intent.putExtra("com.android.browser.headers", headers);
                                }
                            }
                        }
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent, null);
                        // Returning true stops the WebView from also loading the OAuth page
                        // itself.
                        return true;
                    }
                } else if (uri.isOpaque() || !uri.getQueryParameterNames().contains("openInBrowser")) {
                    // Restores the stock agent plus suffix before every in-view load.
                    webView.getSettings().setUserAgentString(webView.getDefaultUserAgent());
                    String lastHost = uri.getScheme() + "://" + uri.getHost();
                    AppPreferences preferences = AppPreferences.Companion.getInstance(context);
                    Intrinsics.checkNotNullParameter(lastHost, "host");
                    // apply() writes the preference asynchronously, so the navigation does not
                    // wait on disk.
                    preferences.getPreferences().edit().putString("last_host", lastHost).apply();
                    // The original request is cancelled by returning true and then issued again
                    // through loadUrl, so the load uses the agent set above.
                    view.loadUrl(url);
                    return true;
                }
                // Reached for foreign non-OAuth links, foreign OAuth links while no Custom Tabs
                // session is set, and links carrying an openInBrowser query parameter.
                webView.openInBrowser(url);
                return true;
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Flushes cookies to persistent storage after each page, so logins survive if the
                // process is killed.
                CookieManager.getInstance().flush();
            }
        });
        // Page scripts see this view as window.AutolineMobileApp, and only the methods marked
        // @JavascriptInterface can be called.
        this.addJavascriptInterface(this, "AutolineMobileApp");
    }

    private boolean isOAuthURL(String url) {
        String urls[] = oauthUrls;
        boolean matches = false;
        int index = 0;

        for (int count = urls.length; index < count; ++index) {
            if (StringsKt.startsWith(url, urls[index], true)) {
                matches = true;
                break;
            }
        }

        return matches;
    }

    /**
     * Returns the live Vector, not a copy, so callers fill the allow-list through it.
     */
    public final Vector<String> getKnownDomains() {
        return knownDomains;
    }

    /**
     * Builds an ACTION_VIEW intent; with no listener set, the link is silently dropped.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        WebViewListener listener = this.listener;
        if (listener != null) {
            listener.openInBrowser(intent);
        }

    }

    /**
     * Uses the language code of the current configuration locale; a German locale, for example,
     * yields ...?lang=de.
     */
    public final String genInitialPageURL() {
        Locale locale = this.getResources().getConfiguration().locale;
        String url = String.format("https://marketplace.example/determineApplicationLocale?lang=%s", locale.getLanguage());
        Intrinsics.checkNotNullExpressionValue(url, "format(format, *args)");
        return url;
    }

    /**
     * The stock WebView agent with " autoline-android" appended; it is computed once and reapplied
     * before each in-view load.
     */
    public final String defaultUserAgent = this.getSettings().getUserAgentString() + " autoline-android";

    public final Vector<String> knownDomains = new Vector<>();

    public WebViewListener listener;

    public final String getDefaultUserAgent() {
        return this.defaultUserAgent;
    }

    public final WebViewListener getListener() {
        return this.listener;
    }

    public final void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * While this is null, OAuth pages on foreign hosts go to the external browser instead of a
     * Custom Tab.
     */
    public m_2 customTabsSession;

    public final m_2 getCustomTabsSession() {
        return this.customTabsSession;
    }

    public final void setCustomTabsSession(m_2 session) {
        this.customTabsSession = session;
    }

    public ValueCallback<Uri> mUploadMessage;

    /**
     * Pending file-chooser callback; it is set by onShowFileChooser and cleared once it has been
     * answered.
     */
    public ValueCallback<Uri[]> uploadMessage;

    public final ValueCallback<Uri> getMUploadMessage() {
        return this.mUploadMessage;
    }

    public final void setMUploadMessage(ValueCallback<Uri> callback) {
        this.mUploadMessage = callback;
    }

    public final ValueCallback<Uri[]> getUploadMessage() {
        return this.uploadMessage;
    }

    public final void setUploadMessage(ValueCallback<Uri[]> callback) {
        this.uploadMessage = callback;
    }

    /**
     * The host activity must forward its results here. A cancelled result or a null intent answers
     * the pending callback with null, while an OK result under another request code leaves the
     * callback untouched.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            switch(requestCode) {
                case REQUEST_SELECT_FILE:
                    Uri[] data = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    // Fallback when parseResult returns null: every ClipData item, as from a
                    // multi-select pick, or else the single data Uri.
                    if (data == null) {
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            data = new Uri[clipData.getItemCount()];
                            int i = 0;

                            for(int itemCount = clipData.getItemCount(); i < itemCount; ++i) {
                                data[i] = clipData.getItemAt(i).getUri();
                            }
                        } else {
                            if (intent.getData() != null) {
                                data = new Uri[]{intent.getData()};
                            }

                        }
                    }

                    if (data != null) {
                        ValueCallback<Uri[]> callback = this.uploadMessage;
                        if (callback != null) {
                            callback.onReceiveValue(data);
                        }

                        this.uploadMessage = null;
                    }
            }
        } else {
            ValueCallback<Uri[]> callback = this.uploadMessage;
            if (callback != null) {
                callback.onReceiveValue(null);
            }

            this.uploadMessage = null;
        }

    }

    /**
     * Lets page scripts read the stored FCM registration token; an empty string stands for no
     * token, so scripts never receive null.
     */
    @JavascriptInterface
    public final String getPushID() {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String regToken;
        if ((regToken = AppPreferences.Companion.getInstance(context).getPreferences().getString("fcm_reg_token", null)) == null) {
            regToken = "";
        }

        return regToken;
    }

    public final void handleOAuthRedirect(Uri data) {
        Intrinsics.checkNotNullParameter(data, "data");
        String url = data.toString();
        Intrinsics.checkNotNullExpressionValue(url, "data.toString()");
        // The app's own scheme is swapped back to https before loading
        int start = StringsKt.indexOf(url, "info.autoline.autoline", 0, false);
        if (start >= 0) {
            int end = start + 22;
            if (end < start) {
                throw new IndexOutOfBoundsException("End index (" + end + ") is less than start index (" + start + ").");
            }
            url = new StringBuilder().append(url, 0, start).append("https").append(url, end, url.length()).toString();
        }
        this.loadUrl(url);
    }

    @JavascriptInterface
    public final void onCategoryOpen() {
        // JavaScript bridge calls arrive on a background thread, and getUrl must run on the UI
        // thread, so the work is posted there.
        this.post(new Runnable() {
            @Override
            public final void run() {
                AutolineWebView.this.lastCategoryUrl = AutolineWebView.this.getUrl();
                AutolineWebView.this.saveToFile();
            }
        });
    }

    /**
     * Empty means no category page has been seen; restoreFromFile then skips the category
     * fallback.
     */
    public String lastCategoryUrl = "";

    public final String getLastCategoryUrl() {
        return this.lastCategoryUrl;
    }

    public final void setLastCategoryUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.lastCategoryUrl = url;
    }

    @JavascriptInterface
    public final void fireFirebaseEvent(String eventName, String bundle) throws JSONException {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        WebViewListener listener = this.listener;
        if (listener != null) {
            Bundle firebaseBundle;
            if (bundle != null && !Intrinsics.areEqual(bundle, "")) {
                JSONObject obj = new JSONObject(bundle);
                firebaseBundle = new Bundle();

                Iterator<String> keys;
                for(keys = obj.keys(); keys.hasNext();) {
                    String key = keys.next();
                    firebaseBundle.putString(key, obj.getString(key));
                }
            } else {
                firebaseBundle = new Bundle();
            }

            listener.logFirebaseEvent(firebaseBundle, eventName);
        }

    }

    /**
     * The host activity must call this in its own onStop, so that state is saved whenever the app
     * leaves the foreground.
     */
    public final void onStop() {
        this.saveToFile();
    }

    /**
     * Returns true only when something was loaded: the saved history if the save is under an hour
     * old, otherwise the last category URL. A missing file, an SDK level that has changed, an
     * empty history, an empty URL or any read error all give false.
     */
    public final boolean restoreFromFile() {
        File file = new File(this.getContext().getFilesDir().getPath() + File.separator + SETTINGS_FILE_NAME);
        if (!file.exists()) {
            return false;
        } else {
            SharedPreferences prefFile = this.getContext().getSharedPreferences(ADDITIONAL_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            int restoreSDK = prefFile.getInt(PREF_KEY_SAVED_WITH_SDK, 0);
            if (restoreSDK != Build.VERSION.SDK_INT) {
                // Parcel data is not guaranteed to be readable on another platform version, so a
                // file saved under a different SDK level is deleted rather than parsed.
                file.delete();
                return false;
            } else {
                boolean restored;
                done: {
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        int len = (int)file.length();
                        byte[] bytes = new byte[len];
                        fis.read(bytes);
                        fis.close();
                        Parcel parcel = Parcel.obtain();
                        Intrinsics.checkNotNullExpressionValue(parcel, "obtain()");
                        // The read order, a bundle, then a string, then a long, must match the
                        // write order in saveToFile exactly.
                        parcel.unmarshall(bytes, 0, len);
                        parcel.setDataPosition(0);
                        Bundle savedState = parcel.readBundle(AutolineWebView.class.getClassLoader());
                        String savedUrl = parcel.readString();
                        Intrinsics.checkNotNull(savedUrl);
                        this.lastCategoryUrl = savedUrl;
                        Calendar calendarOfSave = Calendar.getInstance();
                        long savedAt = parcel.readLong();
                        parcel.recycle();
                        calendarOfSave.setTimeInMillis(savedAt);
                        Calendar now = Calendar.getInstance();
                        // Saved at 10:00, a restore at 10:30 is before 11:00 and restores the
                        // history, while one at 11:00 or later loads the category URL instead.
                        calendarOfSave.add(Calendar.HOUR, 1);
                        if (!now.before(calendarOfSave)) {
                            if (!Intrinsics.areEqual(this.lastCategoryUrl, "")) {
                                this.loadUrl(this.lastCategoryUrl);
                                restored = true;
                                break done;
                            }
                        } else {
                            Intrinsics.checkNotNull(savedState);
                            WebBackForwardList state = this.restoreState(savedState);
                            if (state != null && state.getSize() > 0) {
                                restored = true;
                                break done;
                            }
                        }

                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                return restored;
            }
        }
    }

    /**
     * Overwrites the state file with the history bundle, lastCategoryUrl and the current time, in
     * that order, then records the SDK level. Errors are only printed; if writing fails after the
     * delete, no file remains and the next restore returns false.
     */
    public final void saveToFile() {
        Bundle bundle = new Bundle();
        this.saveState(bundle);
        File file = new File(this.getContext().getFilesDir().getPath() + File.separator + SETTINGS_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = this.getContext().openFileOutput(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(fos, "context.openFileOutput(S\u2026    Context.MODE_PRIVATE)");
            Parcel parcel = Parcel.obtain();
            Intrinsics.checkNotNullExpressionValue(parcel, "obtain()");
            bundle.writeToParcel(parcel, 0);
            parcel.writeString(this.lastCategoryUrl);
            parcel.writeLong(new Date().getTime());
            fos.write(parcel.marshall());
            parcel.recycle();
            fos.close();
            this.getContext().getSharedPreferences(ADDITIONAL_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit()
                    .putInt(PREF_KEY_SAVED_WITH_SDK, Build.VERSION.SDK_INT).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class Companion {
    }

    /**
     * Implemented by the host. openFileChooser may throw ActivityNotFoundException, which the view
     * handles, and its result must come back through onActivityResult under REQUEST_SELECT_FILE.
     */
    public interface WebViewListener {
        void openInBrowser(Intent intent);

        void reportProgress(int progress);

        void openFileChooser(Intent intent);

        void logFirebaseEvent(Bundle bundle, String eventName);
    }
}
