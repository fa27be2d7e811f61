// Stand-in for Firebase components: the factory of a fixed instance.
package q2;

public final class a_2 implements f_2 {
    private final Object instance;

    public a_2(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object b(w_2 container) {
        return instance;
    }
}
