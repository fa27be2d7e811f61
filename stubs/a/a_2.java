// Stand-in for the Custom Tabs callback interface (AndroidX browser): the binder through which a
// browser reports navigation events of a session. In-process binders only.
package a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {
    void l(int event, Bundle extras);

    abstract class a_3 extends Binder implements a_2 {
        public a_3() {
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
