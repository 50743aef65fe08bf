/*
 * Keeps one ClassLoader, given at construction, in a public field.
 */
package unnamed;

public final class ClassLoaderHolder {
    public final ClassLoader classLoader;

    public ClassLoaderHolder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
