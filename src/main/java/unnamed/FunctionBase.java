/*
 * Base class keeping the int arity passed by its subclass.
 */
package unnamed;

public abstract class FunctionBase {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }
}
