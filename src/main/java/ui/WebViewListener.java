/*
 * Carries the web view's requests to the main activity: it starts outside activities, feeds the
 * progress bar and logs analytics events.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;

import info.autoline.autoline.R;
import info.autoline.autoline.activity.main.MainActivity;
import info.autoline.autoline.activity.main.view.AutolineWebView;

/** The main screen's side of its web view. */
public final class WebViewListener implements AutolineWebView.WebViewListener {
    private final MainActivity activity;

    public WebViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openInBrowser(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void openFileChooser(Intent intent) {
        // REQUEST_SELECT_FILE as request code is what lets the activity match the chooser's
        // answer.
        activity.startActivityForResult(intent, AutolineWebView.REQUEST_SELECT_FILE);
    }

    @Override
    public void reportProgress(int progress) {
        // Both views are looked up on each call, so the activity's layout must already be set.
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setProgress(progress);
        // Only exactly 100 starts the 300 ms fade, and every further 100 starts another.
        if (progress == 100) {
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new MainActivity.LoaderAnimationListener(activity));
            activity.findViewById(R.id.loaderView).startAnimation(fadeOut);
        }
    }

    @Override
    public void logFirebaseEvent(Bundle bundle, String eventName) {
        // logEvent takes the name first, so the two arguments swap order here.
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, bundle);
    }
}
