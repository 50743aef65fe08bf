/*
 * Callback told whether an event was handled.
 */
package unnamed;

public interface KeyEventResponder {
    void respond(boolean handled);
}
