/*
 * Hosts the app's web view as its main screen. It tints the progress bar and stops with a blocking
 * dialog when no network is active. Otherwise it queues a tagged startup request, picks the first
 * page from intent extras, a restored file or a generated URL, binds to a package offering the
 * Custom Tabs service and hands the resulting session to the web view. It also fetches the push
 * token and asks for notification permission. Later lifecycle callbacks forward events to the web
 * view, cancel the tagged requests in onStop and unbind in onDestroy only if binding happened.
 */
package info.autoline.autoline.activity.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation

import com.google.android.gms.internal.measurement.z4
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

import callbacks.SuccessListener

import databinding.ActivityMainBinding

import e.h
import e.i_2
import e.l_2
import e.m_2

import errors.RequestErrorListener

import info.autoline.autoline.R
import info.autoline.autoline.activity.main.view.AutolineWebView

import java.util.ArrayList

import network.StartupRequest

import storage.PreferencesProvider
import storage.RequestQueueProvider

import tasks.DeferredTask

import ui.WebViewListener

import x.j
import x.k_2

class MainActivity : Activity() {
    /**
     * Set as the tag on the startup request; onStop cancels requests by comparing against this
     * exact object with ===.
     */
    @JvmField val tag = "MainActivity"
    private lateinit var binding: ActivityMainBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Extra holding a full URL; used only when no path extra can be combined with a saved host.
     */
    private val redirectUrlKey = "REDIRECT_URL"
    /**
     * Extra holding a path that is appended to the saved last_host preference.
     */
    private val redirectPathKey = "REDIRECT_PATH"

    // Custom Tabs
    private var customTabsService: i_2? = null
    /**
     * Becomes true only after bindService is called, so onDestroy unbinds only a connection that
     * was requested.
     */
    private var customTabsBound = false
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val deferredAction = DeferredTask(3, this)

    /**
     * Under the lock from k_2.c(), does nothing when both the cached k_2.g and the new token are
     * null or empty, or when they are equal. Otherwise it stores the new token, logs
     * "fb_mobile_obtain_push_token" through a new k_2 instance and calls e() on it unless
     * k_2.a_2.b() returns j.EXPLICIT_ONLY. Example: cached null and new "abc" stores and logs;
     * cached "abc" and new "abc" does nothing.
     */
    private object PushTokenCallback : (String?) -> Unit {
        override fun invoke(token: String?) {
            synchronized(k_2.c()) {
                val cachedToken = k_2.g
                if (!cachedToken.isNullOrEmpty() || !token.isNullOrEmpty()) {
                    if (cachedToken != token) {
                        k_2.g = token
                        val logger = k_2(w.n_2.a(), null)
                        logger.f(null, "fb_mobile_obtain_push_token")
                        if (k_2.a_2.b() != j.EXPLICIT_ONLY) {
                            logger.e()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // SRC_IN keeps the drawable's shape and replaces its color with colorAccent.
        binding.progressBar.progressDrawable.setColorFilter(
            resources.getColor(R.color.colorAccent),
            android.graphics.PorterDuff.Mode.SRC_IN
        )

        binding.webView.setListener(WebViewListener(this))

        // Check if there's any network active network connection
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null activeNetwork makes this false, since null == true is false.
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true

        // If no network active connections, show an alert dialog
        if (!isConnected) {
            val message = getString(R.string.no_internet_connection)
            // The dialog cannot be cancelled, so OK is the only way out and it finishes the
            // activity; the return below skips the request, page load and service binding.
            AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setMessage(message).setCancelable(false).setPositiveButton(
                    android.R.string.ok
                ) { _, _ ->
                    finish()
                }.show()

            return
        }

        val request = StartupRequest(
            SuccessListener(7, this),
            RequestErrorListener(9, this),
        )

        // Tag the request so that we can cancel it later.
        request.v_3 = tag
        // Access the RequestQueue through your singleton class.
        val queue = RequestQueueProvider.getInstance(this).requestQueue
        // The request is enqueued by hand: linked to the queue, added to queue.b under that
        // collection's lock (the same lock onStop takes), numbered from queue.a, passed to
        // queue.a(request, 0), then put into queue.d or queue.c depending on request.q.
        request.p = queue
        synchronized(queue.b) {
            queue.b.add(request)
        }
        request.o = queue.a.incrementAndGet()
        request.d("add-to-queue")
        queue.a(request, 0)
        if (!request.q) {
            queue.d.add(request)
        } else {
            queue.c.add(request)
        }

        // Without a saved last_host a REDIRECT_PATH extra is ignored and the later branches choose
        // the page.
        val savedLastHost = PreferencesProvider.getInstance(this).preferences.getString("last_host", null)

        // Priority: saved host plus path, then a full URL extra, then restoreFromFile, and only if
        // that returns false the generated initial URL. Example: with last_host H and path P the
        // web view loads H immediately followed by P, with no separator added.
        if (intent.hasExtra(redirectPathKey) && savedLastHost != null) {
            binding.webView.loadUrl(savedLastHost + intent.getStringExtra(redirectPathKey))
        } else if (intent.hasExtra(redirectUrlKey)) {
            binding.webView.loadUrl(intent.getStringExtra(redirectUrlKey)!!)
        } else if (!binding.webView.restoreFromFile()) {
            binding.webView.loadUrl(binding.webView.genInitialPageURL())
        }

        // start Custom Tabs stuff
        var packageNameToUse = z4.p
        if (packageNameToUse == null) {
            // A generic web VIEW intent is used only to find which installed apps handle web links
            // and which one is the default.
            val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
            val defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0)
            val defaultViewHandlerPackageName =
                if (defaultViewHandlerInfo != null) defaultViewHandlerInfo.activityInfo.packageName else null
            val resolvedActivityList =
                packageManager.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL)
            val packagesSupportingCustomTabs = ArrayList<String>()
            // Keeps each web handler whose package also resolves the Custom Tabs service action.
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.setPackage(info.activityInfo.packageName)
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                }
            }
            // With no supporting package null is stored, so the scan runs again next time; exactly
            // one is used directly; with several the rules below choose.
            if (packagesSupportingCustomTabs.isEmpty()) {
                z4.p = null
            } else if (packagesSupportingCustomTabs.size == 1) {
                z4.p = packagesSupportingCustomTabs[0]
            } else {
                var useDefaultHandler = false
                if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
                    // A browser with filters for specific hosts or paths is not used as the default
                    var hasSpecializedHandler = false
                    try {
                        val handlers = packageManager.queryIntentActivities(
                            activityIntent, PackageManager.GET_RESOLVED_FILTER
                        )
                        if (handlers != null && handlers.size != 0) {
                            for (resolveInfo in handlers) {
                                val filter = resolveInfo.filter
                                // A handler counts as specialized only if its filter declares at
                                // least one data authority and one data path and it has activity
                                // info; the first such handler ends the search.
                                if (filter == null || filter.countDataAuthorities() == 0
                                    || filter.countDataPaths() == 0
                                    || resolveInfo.activityInfo == null
                                ) {
                                    continue
                                }
                                hasSpecializedHandler = true
                                break
                            }
                        }
                    } catch (e: RuntimeException) {
                        // After this exception hasSpecializedHandler stays false, so the default
                        // handler can still be chosen.
                        Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers")
                    }
                    // The default handler wins only when no specialized handler was found and it
                    // supports Custom Tabs; the !! relies on the non-empty check above.
                    useDefaultHandler = !hasSpecializedHandler &&
                        packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName!!)
                }
                if (useDefaultHandler) {
                    z4.p = defaultViewHandlerPackageName
                } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                    z4.p = "com.android.chrome"
                } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                    z4.p = "com.chrome.beta"
                } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                    z4.p = "com.chrome.dev"
                } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                    z4.p = "com.google.android.apps.chrome"
                }
            }
            packageNameToUse = z4.p
        }
        if (packageNameToUse != null) {
            // customTabsConnection is a property initialized at construction, so it already exists
            // here although declared further down.
            customTabsConnection.a_5 = applicationContext
            val customTabsIntent = Intent("android.support.customtabs.action.CustomTabsService")
            if (!TextUtils.isEmpty(packageNameToUse)) {
                customTabsIntent.setPackage(packageNameToUse)
            }
            // BIND_AUTO_CREATE starts the service if needed; BIND_WAIVE_PRIORITY keeps the binding
            // from raising the service process's priority.
            bindService(customTabsIntent, customTabsConnection, Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY)
            customTabsBound = true
        }


        // End custom tabs stuff

        // Creates an app events logger for this activity; the instance is not kept
        k_2(this, null)

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this)


        // Retrieve the current push token.
        FirebaseMessaging.getInstance().token.addOnSuccessListener(SuccessListener(6, PushTokenCallback))

        // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions request
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 10000)
            }
        }
    }

    /**
     * Uses the same redirect rules as onCreate, plus an app-scheme URI passed to
     * handleOAuthRedirect; it never falls back to restoring or the initial page, so other intents
     * leave the current page unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        val preferences = PreferencesProvider.getInstance(this).preferences
        val savedLastHost = preferences.getString("last_host", null)


        if (intent.hasExtra(redirectPathKey) && savedLastHost != null) {
            binding.webView.loadUrl(savedLastHost + intent.getStringExtra(redirectPathKey))
        } else if (intent.hasExtra(redirectUrlKey)) {
            binding.webView.loadUrl(intent.getStringExtra(redirectUrlKey)!!)
        } else if (intent.data?.scheme == "info.autoline.autoline") {
            binding.webView.handleOAuthRedirect(intent.data!!)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancel every pending request tagged by this activity
        val queue = RequestQueueProvider.getInstance(this).requestQueue
        // Iterates under the lock used when adding in onCreate, calling e() on each request
        // carrying this activity's tag.
        synchronized(queue.b) {
            for (request in queue.b) {
                if (request.v_3 === tag) {
                    request.e()
                }
            }
        }

        binding.webView.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the web view's two file-chooser request codes are forwarded; results for other
        // codes are dropped.
        if (requestCode == AutolineWebView.FILE_CHOOSER_RESULT_CODE || requestCode == AutolineWebView.REQUEST_SELECT_FILE) {
            binding.webView.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onBackPressed() {
        // Back walks the web view's history first; the activity closes only when there is nothing
        // to go back to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (customTabsBound) {
            unbindService(customTabsConnection)
            customTabsBound = false
            customTabsService = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        // The web view is paused before the activity and resumed after it, mirroring the lifecycle
        // order.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    private val customTabsConnection: l_2 = object : l_2() {
        // Stores the client, then registers a MainActivityCallback wrapped in h through service.E
        // and builds an m_2 session only when E returns true. A false result or RemoteException
        // passes a null session to the web view; any other exception is printed and the method
        // returns without calling setCustomTabsSession.
        override fun a(
            name: ComponentName, client: l_2.a
        ) {
            customTabsService = client
            val session: m_2?
            try {
                val callback = h(MainActivityCallback(this@MainActivity))
                val service = client.a
                session = try {
                    if (service.E(callback)) {
                        m_2(service, callback, client.b)
                    } else {
                        null
                    }
                } catch (e: RemoteException) {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            binding.webView.setCustomTabsSession(session)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    class LoaderAnimationListener(private val activity: MainActivity) :
        Animation.AnimationListener {
        /**
         * When the animation ends, the progress bar is hidden and the loader view is hidden if it
         * is still visible.
         */
        override fun onAnimationEnd(animation: Animation) {
            activity.binding.progressBar.visibility = View.GONE

            if (activity.binding.loaderView.visibility == View.VISIBLE) {
                activity.binding.loaderView.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }
}
