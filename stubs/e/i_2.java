// Stand-in for the Custom Tabs client (AndroidX browser): a bound Custom Tabs service.
package e;

import android.content.ComponentName;

import a.b_2;

public class i_2 {
    public final b_2 a;
    public final ComponentName b;

    public i_2(b_2 service, ComponentName name) {
        this.a = service;
        this.b = name;
    }
}
