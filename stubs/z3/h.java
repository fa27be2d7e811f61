// Stand-in for Kotlin's text functions (startsWith); hands on to kotlin-stdlib.
package z3;

import kotlin.text.StringsKt;

public final class h {
    public static boolean U(String string, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(string, prefix, ignoreCase);
    }
}
