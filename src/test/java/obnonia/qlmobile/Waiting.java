package obnonia.qlmobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * How tests wait: the main looper runs, its clock stepping on with the real one, while the state a
 * test expects is polled, up to a bound generous enough for a loaded machine.
 */
public final class Waiting {

    private static final long BOUND_MS = 20000;

    private Waiting() {
    }

    /** Whether done came to hold within the bound. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + BOUND_MS;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }
}
