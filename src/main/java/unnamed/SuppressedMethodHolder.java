package unnamed;

import java.lang.reflect.Method;

public final class SuppressedMethodHolder {
    /**
     * Throwable.addSuppressed looked up once, or null where the platform lacks it.
     */
    public static final Method method = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
