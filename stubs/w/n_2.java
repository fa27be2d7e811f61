// Stand-in for the Facebook SDK's state (analytics): keeps the set-up values; talks to no server.
package w;

import android.content.Context;

import k0.w_2;

public final class n_2 {
    public static final n_2 a = new n_2();
    /** The app id. */
    public static volatile String d;
    /** The client token. */
    public static volatile String f;
    private static volatile Context applicationContext;

    /** The application context that the set-up kept. */
    public static Context a() {
        return applicationContext;
    }

    /** Sets the SDK up for this application. */
    public static synchronized void j(Context context) {
        w_2.a(context, "applicationContext");
        // Unlike the Facebook SDK, d is not read from the manifest; if it is unset, this throws.
        w_2.a(d, "applicationId");
        applicationContext = context.getApplicationContext();
    }
}
