// Stand-in for the Facebook SDK's argument validation (analytics stand-in).
package k0;

import java.util.Collection;

public final class w_2 {
    /** Rejects a null or empty argument. */
    public static void a(Object value, String name) {
        if (value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)
                || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
