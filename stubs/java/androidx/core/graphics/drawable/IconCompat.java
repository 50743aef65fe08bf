/*
 * Stand-in for the AndroidX icon holder: a resource icon and its resource id.
 */
package androidx.core.graphics.drawable;

public final class IconCompat {
    public final int resId;

    private IconCompat(int resId) {
        this.resId = resId;
    }

    public static IconCompat b(int resId) {
        return new IconCompat(resId);
    }

    public int c() {
        return resId;
    }
}
