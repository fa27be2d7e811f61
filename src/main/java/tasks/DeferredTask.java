package tasks;

/** A deferred action of the given kind on its target; only constructed, nothing runs it. */
public final class DeferredTask {
    /**
     * kind selects the action; target is a plain Object with no type check.
     */
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
