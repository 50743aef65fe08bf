/*
 * Callback that handles a single Throwable.
 */
package unnamed;

public interface ExceptionHandler {
    void handle(Throwable exception);
}
