/*
 * Inflates the main layout once and looks its three views up by id, so callers reach them as
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import info.autoline.autoline.R;
import info.autoline.autoline.activity.main.view.AutolineLoaderView;
import info.autoline.autoline.activity.main.view.AutolineWebView;

/** The binding of res/layout/activity_main.xml. */
public final class ActivityMainBinding {
    public final View root;
    public final ProgressBar progressBar;
    public final AutolineWebView webView;
    public final AutolineLoaderView loaderView;

    private ActivityMainBinding(View root) {
        this.root = root;
        // Each lookup runs once, here; an id absent from the layout leaves its field null.
        this.progressBar = root.findViewById(R.id.progressBar);
        this.webView = root.findViewById(R.id.webView);
        this.loaderView = root.findViewById(R.id.loaderView);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is attached nowhere and the caller must set it as the
        // content view.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
