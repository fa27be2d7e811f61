// Stand-in for the Custom Tabs client (AndroidX browser): the connection to a Custom Tabs service.
package e;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import a.b_2;

public abstract class l_2 implements ServiceConnection {
    public Context a_5;

    public abstract void a(ComponentName name, a client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        a(name, new a(b_2.a_3.b(binder), name));
    }

    public static final class a extends i_2 {
        a(b_2 service, ComponentName name) {
            super(service, name);
        }
    }
}
