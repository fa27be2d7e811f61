// Stand-in for the Custom Tabs client (AndroidX browser): wraps a z4 as the binder callback of a session.
package e;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.z4;

public final class h extends a.a_2.a_3 {
    private final z4 callback;

    public h(z4 callback) {
        this.callback = callback;
    }

    @Override
    public void l(int event, Bundle extras) {
        callback.l(event, extras);
    }
}
