/*
 * Wraps a Class as a ClassHandle and returns it through javaClass().
 */
package unnamed;

public final class JavaClassHolder implements ClassHandle {
    private final Class<?> cls;

    public JavaClassHolder(Class<?> cls) {
        this.cls = cls;
    }

    public Class<?> javaClass() {
        return cls;
    }
}
