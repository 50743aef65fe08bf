/*
 * The reply side of a method call.
 */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void notImplemented();
}
