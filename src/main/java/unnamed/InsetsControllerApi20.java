/*
 * System bar appearance through the decor view's system UI flags: setReady switches light status
 * bar icons (API 23+) and onStateChanged light navigation bar icons (API 26+, see the subclass).
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class InsetsControllerApi20 extends AppUtils {
    public final Window window;

    public InsetsControllerApi20(Window window) {
        this.window = window;
    }

    final void setUiFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void setReady(boolean light) {
        if (Build.VERSION.SDK_INT >= 23) {
            setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }
    }

    @Override
    public Object getResult() {
        return window;
    }

    @Override
    public AppUtils withArgs(String name, OneArg value) {
        return this;
    }
}
