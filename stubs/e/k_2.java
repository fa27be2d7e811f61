// Stand-in for the Custom Tabs client (AndroidX browser): the default locales as language tags.
package e;

import android.os.LocaleList;

public final class k_2 {
    public static String a() {
        return LocaleList.getAdjustedDefault().toLanguageTags();
    }
}
