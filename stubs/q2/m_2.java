// Stand-in for Firebase components: a dependency of a component.
package q2;

public final class m_2 {
    public final Class<?> a;

    private m_2(Class<?> type) {
        this.a = type;
    }

    /** A required dependency on the type. */
    public static m_2 a(Class<?> type) {
        return new m_2(type);
    }
}
