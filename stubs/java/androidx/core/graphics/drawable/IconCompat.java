/*
 * Stand-in for the AndroidX icon holder: a resource icon and its resource id.
 */
package androidx.core.graphics.drawable;

import android.content.Context;

public final class IconCompat {
    public final int resId;

    private IconCompat(int resId) {
        this.resId = resId;
    }

    public static IconCompat createWithResource(Context context, int resId) {
        return new IconCompat(resId);
    }

    public int getResId() {
        return resId;
    }
}
