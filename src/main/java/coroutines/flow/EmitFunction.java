/*
 * Singleton three-argument function whose d call forwards the value and continuation to the
 * collector's a method and returns whatever that method returns.
 */
package coroutines.flow;

import bh.q;

import ch.h_2;

public final class EmitFunction extends h_2 implements q<nh.d_2<? super Object>, Object, vg.d_2<? super tg.h_2>, Object> {
    public static final EmitFunction INSTANCE = new EmitFunction();

    @Override
    public final Object d(nh.d_2<? super Object> collector, Object value, vg.d_2<? super tg.h_2> continuation) {
        return collector.a(value, continuation);
    }

    public EmitFunction() {
        // Passes arity 3, the owning class, the name "emit" and its JVM signature to h_2.
        super(3, nh.d_2.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }
}
