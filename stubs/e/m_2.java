// Stand-in for the Custom Tabs client (AndroidX browser): an open session.
package e;

import android.app.PendingIntent;
import android.content.ComponentName;

import a.a_2;
import a.b_2;

public final class m_2 {
    public final b_2 a;
    public final a_2 b;
    public final ComponentName c;
    /** The session id, when one was given. */
    public final PendingIntent d = null;

    public m_2(b_2 service, a_2 callback, ComponentName name) {
        this.a = service;
        this.b = callback;
        this.c = name;
    }
}
