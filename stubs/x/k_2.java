// Stand-in for the Facebook SDK's app events logger (analytics): queues logged events and
// flushes them into a list that a run can read; sends nothing.
package x;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import w.n_2;

public final class k_2 {
    private static final Object LOCK = new Object();
    /** The push registration id. */
    public static String g;
    private static final List<Bundle> queued = new ArrayList<>();
    public static final List<Bundle> flushed = new ArrayList<>();
    private final String applicationId;

    public k_2(Context context, String applicationId) {
        this.applicationId = applicationId != null ? applicationId : n_2.d;
    }

    public static Object c() {
        return LOCK;
    }

    /** Logs an event. */
    public void f(Bundle params, String eventName) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_eventName", eventName);
        event.putString("_appId", applicationId);
        event.putString("_pushToken", g);
        synchronized (queued) {
            queued.add(event);
        }
    }

    /** Flushes the queued events. */
    public void e() {
        synchronized (queued) {
            flushed.addAll(queued);
            queued.clear();
        }
    }

    public static final class a_2 {
        /** The flush behaviour. */
        public static j b() {
            // Always AUTO here; the Facebook SDK lets it be changed.
            return j.AUTO;
        }
    }
}
