package errors;

import android.util.Log;

import info.autoline.autoline.activity.main.MainActivity;

import requestqueue.Request;

/** Error callbacks of the main screen: 9 reports a failed startup request under the activity's tag. */
public final class RequestErrorListener implements Request.ErrorListener {
    public final int kind;
    public final Object target;

    public RequestErrorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onErrorResponse(Exception error) {
        // Only kind 9 is handled; any other kind throws on the delivering thread instead of
        // logging.
        if (kind != 9) {
            throw new IllegalStateException("Unknown callback " + kind);
        }
        // target must be a MainActivity; tests read the failure under its tag.
        Log.e(((MainActivity) target).tag, "Startup request failed", error);
    }
}
