/*
 * Exposes the shared EmitFunction instance as a three-argument function typed over collector,
 * value and continuation.
 */
package coroutines.flow;

import ch.q;

import tg.h_2;

public final class ContinuationHolder {
    public static final bh.q<nh.d_2<Object>, Object, vg.d_2<? super h_2>, Object> emitFunction;

    static {
        EmitFunction function = EmitFunction.INSTANCE;
        q.a(3, function);
        emitFunction = (bh.q<nh.d_2<Object>, Object, vg.d_2<? super h_2>, Object>) (bh.q) function;
    }
}
