/*
 * Computes a value chosen by kind. Kind 0 uses reflection to report whether the target's class
 * loader offers a public WindowExtensionsProvider.getWindowExtensions that returns
 * WindowExtensions; any other kind packs a VersionTriple into one BigInteger.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

public final class WindowExtensionsCheck extends FunctionBase implements ValueProducer {
    public final int kind;
    public final Object target;

    public WindowExtensionsCheck(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object computeValue() {
        switch (this.kind) {
            case 0:
                try {
                    ClassLoader classLoader = ((ClassLoaderHolder) this.target).classLoader;
                    Class<?> providerClass = classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    Method getWindowExtensions = providerClass.getDeclaredMethod("getWindowExtensions");
                    Class<?> extensionsClass = classLoader.loadClass("androidx.window.extensions.WindowExtensions");
                    // A missing class or method throws instead of returning false, and sneakyThrow
                    // passes the checked exception on unwrapped.
                    return Boolean.valueOf(getWindowExtensions.getReturnType().equals(extensionsClass) && Modifier.isPublic(getWindowExtensions.getModifiers()));
                } catch (ReflectiveOperationException e) {
                    throw sneakyThrow(e);
                }
            default:
                VersionTriple version = (VersionTriple) this.target;
                // Major, minor and patch each take a 32-bit slot: 1.2.3 gives 2^64 + 2·2^32 + 3.
                // Comparing results then orders versions by major, then minor, then patch,
                // provided each part is non-negative and below 2^32.
                return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32).or(BigInteger.valueOf(version.patch));
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure leaves this cast unchecked at run time, so the original Throwable
        // propagates unchanged.
        throw (T) thrown;
    }
}
