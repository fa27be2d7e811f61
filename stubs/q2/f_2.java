// Stand-in for Firebase components: a component's factory.
package q2;

public interface f_2 {
    Object b(w_2 container);
}
