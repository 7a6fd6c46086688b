package com.velradex.backgroundchanger.eraser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work that ends on other threads (Rx io(), loader threads), idling the main looper meanwhile. */
public final class Poll {

    private Poll() {
    }

    /** Polls for up to 8 s, running what is due on the main looper between checks. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Like until, but the looper's clock moves with the wait, so delayed runnables come due too. */
    public static boolean untilAdvancing(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        if (condition.getAsBoolean()) {
            return true;
        }
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper's clock forward (posted and delayed runnables). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
