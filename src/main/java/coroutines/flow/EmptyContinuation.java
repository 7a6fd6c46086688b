/*
 * Provides one shared instance that reports g_2.a as its context and has an empty resumeWith, so
 * resuming it has no effect.
 */
package coroutines.flow;

import vg.d_2;
import vg.f_2;
import vg.g_2;

// Continuation that ignores its result
public final class EmptyContinuation implements d_2<Object> {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final f_2 getContext() {
        return g_2.a;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
