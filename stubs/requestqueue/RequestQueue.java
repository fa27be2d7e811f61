// Stand-in for the HTTP request library's queue (a Volley-like client): requests pass from the cache
// queue (there is no cache) to the network queue, worker threads fetch them with HttpURLConnection,
// and answers are delivered on the main thread; cancelled requests are skipped and never delivered.
package requestqueue;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue {
    /** The sequence counter. */
    public final AtomicInteger a = new AtomicInteger();
    /** The current requests; also their lock. */
    public final Set<Request<?>> b = new HashSet<>();
    /** The cache queue. */
    public final BlockingQueue<Request<?>> c = new LinkedBlockingQueue<>();
    /** The network queue. */
    public final BlockingQueue<Request<?>> d = new LinkedBlockingQueue<>();

    public void start() {
        // Every request moves on without a lookup, so q has no effect.
        daemon(() -> {
            while (true) {
                d.put(c.take());
            }
        });
        // Two network workers here; Volley starts four by default.
        for (int i = 0; i < 2; i++) {
            daemon(() -> {
                while (true) {
                    fetch(d.take());
                }
            });
        }
    }

    /** Reports a request event; this app registers no event listeners. */
    public void a(Request<?> request, int event) {
    }

    private void fetch(Request<?> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Object result = null;
        Exception error = null;
        try {
            // No timeout or retry is set, unlike Volley's default retry policy.
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + request.url);
            }
            try (InputStream in = connection.getInputStream()) {
                result = request.parse(in.readAllBytes());
            }
        } catch (Exception e) {
            error = e;
        }
        Object response = result;
        Exception failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            finish(request);
            if (!request.isCanceled()) {
                request.deliver(response, failure);
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (b) {
            b.remove(request);
        }
    }

    private interface Loop {
        void run() throws InterruptedException;
    }

    private static void daemon(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
