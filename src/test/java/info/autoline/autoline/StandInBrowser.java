/*
 * Installs browser packages into Robolectric's package manager and records the sessions the app
 * opens on them. install registers an http VIEW activity and, optionally, the Custom Tabs service
 * bound to a fresh instance; E keeps each callback it receives.
 */
package info.autoline.autoline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPackageManager;

import a.a_2;
import a.b_2;

/** A plain stand-in for a browser, the host program that serves Custom Tabs: a package with a VIEW http
 *  activity and, when asked, the Custom Tabs service, whose binder opens sessions. */
public final class StandInBrowser extends b_2.a_3 {
    public final List<a_2> sessions = new ArrayList<>();

    public static StandInBrowser install(Application app, String packageName, boolean customTabs, boolean isDefault) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Component names are built from the package name, so each installed package gets its own
        // activity and service.
        ComponentName activity = new ComponentName(packageName, packageName + ".Browser");
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        // Priority 1 ranks this handler above those at 0; the tests use it to mark the default
        // browser.
        view.setPriority(isDefault ? 1 : 0);
        packageManager.addIntentFilterForActivity(activity, view);
        StandInBrowser browser = new StandInBrowser();
        if (customTabs) {
            ComponentName service = new ComponentName(packageName, packageName + ".CustomTabsService");
            packageManager.addServiceIfNotPresent(service);
            packageManager.addIntentFilterForService(service,
                    new IntentFilter("android.support.customtabs.action.CustomTabsService"));
            // Binding to this service component now hands back this instance as the binder;
            // packages installed without customTabs have nothing to bind.
            shadowOf(app).setComponentNameAndServiceForBindService(service, browser);
        }
        return browser;
    }

    @Override
    public boolean E(a_2 callback) {
        sessions.add(callback);
        return true;
    }
}
