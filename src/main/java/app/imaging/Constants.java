/*
 * Holds DEFAULT_VALUE, a shared integer constant of zero.
 */
package app.imaging;

import java.util.concurrent.atomic.AtomicInteger;

public final class Constants {

    public static final int DEFAULT_VALUE = 0;

    static {
        new AtomicInteger(1);
    }
}
