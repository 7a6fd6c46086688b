/*
 * Forwards each combine, fold, key-removal and element-lookup call straight to parent, so it
 * behaves as the parent context in every one of them. The failure is kept only in a public field,
 * and none of the four overridden methods read it.
 */
package coroutines.flow;

import bh.p_2;

import vg.f_2;

// Delegates to a parent context and carries a failure
public final class FailedContext implements f_2 {
    public final Throwable failure;

    public final f_2 parent;

    public FailedContext(f_2 parent, Throwable failure) {
        this.failure = failure;
        this.parent = parent;
    }

    @Override
    public final f_2 C0(f_2 context) {
        return this.parent.C0(context);
    }

    @Override
    public final <R> R O(R initial, p_2<? super R, ? super f_2.b_2, ? extends R> operation) {
        return this.parent.O(initial, operation);
    }

    @Override
    public final f_2 U(f_2.c_2<?> key) {
        return this.parent.U(key);
    }

    @Override
    public final <E extends f_2.b_2> E e(f_2.c_2<E> key) {
        return this.parent.e(key);
    }
}
