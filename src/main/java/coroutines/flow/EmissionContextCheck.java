/*
 * A fold step run over each element of an emission context. It counts elements that match the
 * collector's own context in collector.b. For the element under key f1_2.b_2.a, it walks
 * getParent() through t_2 instances and throws IllegalStateException unless it reaches the
 * collector's element. Any other element that differs from the collector's element drops the count
 * to Integer.MIN_VALUE.
 */
package coroutines.flow;

import bh.p_2;

import ch.j_2;

import kh.f1_2;

import coroutines.flow.c_2;

import ph.t_2;

import vg.f_2;

public final class EmissionContextCheck extends j_2 implements p_2 {
    public final c_2<?> collector;

    @Override
    public final Object invoke(Object accumulated, Object item) {
        int count = ((Number) accumulated).intValue();
        f_2.b_2 element = (f_2.b_2) item;
        f_2.c_2 key = element.getKey();
        f_2.b_2 collectElement = collector.b.e(key);
        int jobField = f1_2.k;
        if (key == f1_2.b_2.a) {
            f1_2 collectJob = (f1_2) collectElement;
            f1_2 emissionParent = (f1_2) element;
            // Walk up through scope coroutines until the collecting job is reached
            while (true) {
                // Running out of parents ends the walk with null, which passes the check only when
                // the collector's context has no element under this key.
                if (emissionParent == null) {
                    emissionParent = null;
                    break;
                }
                if (emissionParent == collectJob || !(emissionParent instanceof t_2)) {
                    break;
                }
                emissionParent = emissionParent.getParent();
            }
            if (emissionParent != collectJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + emissionParent + ", expected child of " + collectJob
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                        .toString());
            }
            // This key counts only when the collector's context holds an element for it, so a null
            // match adds nothing.
            if (collectJob != null) {
                count++;
            }
        } else if (element != collectElement) {
            // Any later increments start from Integer.MIN_VALUE, so the total stays negative and
            // can never equal a real element count.
            count = Integer.MIN_VALUE;
        } else {
            count++;
        }
        return count;
    }

    public EmissionContextCheck(c_2<?> collector) {
        super(2);
        this.collector = collector;
    }
}
