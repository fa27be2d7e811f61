// Stand-in for Firebase components: a component (the type it provides, its dependencies, its kind
// and its factory) and the builder of one.
package q2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class c_2<T> {
    public final Class<T> b;
    public final Set<m_2> c;
    public final int e;
    public final f_2 f;

    private c_2(Class<T> type, Set<m_2> dependencies, int kind, f_2 factory) {
        this.b = type;
        this.c = Collections.unmodifiableSet(dependencies);
        this.e = kind;
        this.f = factory;
    }

    public static <T> a_2<T> a(Class<T> type) {
        return new a_2<>(type);
    }

    public static final class a_2<T> {
        private final Class<T> type;
        private final Set<m_2> dependencies = new HashSet<>();
        /** The kind: 0 a single value, 1 a member of a set. */
        public int e;
        public f_2 f;

        a_2(Class<T> type) {
            this.type = type;
        }

        /**
         * Unlike Firebase, a dependency on the component's own type is not rejected here.
         */
        public a_2<T> a(m_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public c_2<T> b() {
            if (f == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new c_2<>(type, dependencies, e, f);
        }
    }
}
