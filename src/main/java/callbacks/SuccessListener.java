/*
 * Joins two callback interfaces into one class: a Play services task result and a request-queue
 * response both end in handle, whose switch on kind decides how target is cast and used.
 */
package callbacks;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;

import info.autoline.autoline.R;
import info.autoline.autoline.activity.main.view.AutolineWebView;

import java.util.List;

import kotlin.jvm.functions.Function1;

import requestqueue.Request;

/** Success callbacks of the main screen: 6 hands the push token to its function, 7 puts the startup hosts into the web view. */
public final class SuccessListener implements OnSuccessListener<String>, Request.Listener<List<String>> {
    /**
     * Set at construction; a kind outside the switch fails with IllegalStateException only once a
     * callback arrives.
     */
    public final int kind;
    public final Object target;

    public SuccessListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(String token) {
        handle(token);
    }

    @Override
    public void onResponse(List<String> hosts) {
        handle(hosts);
    }

    @SuppressWarnings("unchecked")
    private void handle(Object result) {
        switch (kind) {
            case 6:
                ((Function1<Object, ?>) target).invoke(result);
                break;
            case 7:
                AutolineWebView webView = ((Activity) target).findViewById(R.id.webView);
                // Appends, so each response adds its hosts after any already known.
                webView.getKnownDomains().addAll((List<String>) result);
                break;
            default:
                throw new IllegalStateException("Unknown callback " + kind);
        }
    }
}
