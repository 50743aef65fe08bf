/*
 * Wraps Icon.createWithAdaptiveBitmapContentUri, building an adaptive-bitmap Icon whose image is
 * loaded from the given content Uri.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class AdaptiveIconFactory {
    public static Icon uriToAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
