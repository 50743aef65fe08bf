package unnamed;

import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

public final class IconConverter {
    /**
     * The platform icon for the same resource; without a context the package is left empty, so
     * the resource is looked up in the package that shows it.
     */
    public static Icon toIcon(IconCompat icon, Context context) {
        return Icon.createWithResource(context != null ? context.getPackageName() : "", icon.getResId());
    }
}
