/*
 * Reads the device's SDK level once, boxed, when the class loads.
 */
package unnamed;

import android.os.Build;

public final class SdkVersionHolder {
    public static final Integer sdkInt = Build.VERSION.SDK_INT;
}
