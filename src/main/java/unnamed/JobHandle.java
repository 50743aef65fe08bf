/*
 * A job that reports whether it is active and supplies a CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobHandle {
    boolean isActive();

    CancellationException getCancellationException();
}
