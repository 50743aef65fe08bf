/*
 * Takes a MethodCall and replies through the given MethodResult, either at once or later.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall methodCall, MethodResult methodResult);
}
