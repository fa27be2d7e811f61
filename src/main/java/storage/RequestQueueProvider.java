/*
 * Keeps one queue for the whole process, started once when the first caller asks for it.
 */
package storage;

import android.content.Context;

import requestqueue.RequestQueue;

/** The app's one request queue, started. */
public final class RequestQueueProvider {
    private static RequestQueueProvider instance;
    private final RequestQueue requestQueue = new RequestQueue();

    private RequestQueueProvider() {
        requestQueue.start();
    }

    /**
     * Synchronized so two first calls at once still create and start one queue.
     */
    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProvider();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
