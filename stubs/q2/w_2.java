// Stand-in for Firebase components: the container that hands a factory its dependencies.
package q2;

public interface w_2 {
    <T> T a(Class<T> type);
}
