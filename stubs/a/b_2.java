// Stand-in for the Custom Tabs service interface (AndroidX browser) that a browser binds out;
// a_3 is the binder a browser implements. In-process binders only.
package a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface b_2 extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    /** Opens a session whose navigation events go to the callback. */
    boolean E(a_2 callback) throws RemoteException;

    abstract class a_3 extends Binder implements b_2 {
        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service interface that a bound binder holds. */
        public static b_2 b(IBinder binder) {
            // A remote binder gives null here; AndroidX wraps it in a proxy.
            return binder == null ? null : (b_2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
