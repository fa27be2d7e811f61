// Stand-in for Kotlin's text functions (indexOf with default arguments); hands on to kotlin-stdlib.
package z3;

import kotlin.text.StringsKt;

public final class j {
    /** Bit 2 of the mask takes the default start (0), bit 4 the default ignoreCase (false). */
    public static int X(CharSequence string, String other, int start, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(string, other, (mask & 2) != 0 ? 0 : start, (mask & 4) == 0 && ignoreCase);
    }
}
