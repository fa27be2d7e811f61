// Stand-in for the Kotlin runtime's null-safety intrinsics; hands on to kotlin-stdlib.
package u3;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }
}
