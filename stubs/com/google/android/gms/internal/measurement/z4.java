// Stand-in for the Custom Tabs callback base (AndroidX browser): navigation events of a session.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public abstract class z4 {
    /** The browser package chosen for Custom Tabs. */
    public static String p;

    public void l(int event, Bundle extras) {
    }
}
