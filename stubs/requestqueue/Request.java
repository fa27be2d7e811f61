// Stand-in for the HTTP request library's request (a Volley-like client): a GET of a URL whose answer
// the subclass parses; delivered to its listener or error listener unless cancelled.
package requestqueue;

import android.util.Log;

public abstract class Request<T> {
    /** The queue that holds it. */
    public RequestQueue p;
    /** The sequence number. */
    public int o;
    /** Whether the answer may be cached. */
    public boolean q = true;
    /** The tag. */
    public Object v_3;
    public final String url;
    private final Listener<T> listener;
    private final ErrorListener errorListener;
    private volatile boolean canceled;

    protected Request(String url, Listener<T> listener, ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    protected abstract T parse(byte[] body) throws Exception;

    /** Adds a debug marker. */
    public void d(String marker) {
        // Written straight to logcat. Volley keeps markers only when its debug log is on.
        Log.v("Request", marker + " " + url);
    }

    /** Cancels it: no answer is delivered. */
    public void e() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void deliver(Object result, Exception error) {
        if (error != null) {
            errorListener.onErrorResponse(error);
        } else {
            @SuppressWarnings("unchecked") T response = (T) result;
            listener.onResponse(response);
        }
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }
}
