/*
 * Subclass of z4 that holds a MainActivity and logs the bundle's text form under that activity's
 * tag when l receives code 1; every other code is ignored.
 */
package info.autoline.autoline.activity.main;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.z4;

public final class MainActivityCallback extends z4 {
    public final MainActivity activity;

    @Override
    public void l(int code, Bundle bundle) {
        if (code == 1) {
            Log.d(this.activity.tag, String.valueOf(bundle));
        }

    }

    public MainActivityCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
