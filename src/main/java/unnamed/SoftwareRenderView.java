/*
 * A view drawn by the engine, which may render in software; Engine, Renderer and Jni are plain
 * stand-ins of the Flutter engine's parts that hold that setting.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class SoftwareRenderView extends View {
    public final Engine engine = new Engine();

    public SoftwareRenderView(Context context) {
        super(context);
    }

    public static final class Engine {
        public final Renderer renderer = new Renderer();
    }

    public static final class Renderer {
        public final Jni jni = new Jni();
    }

    public static final class Jni {
        public boolean softwareRendering;

        public boolean getIsSoftwareRenderingEnabled() {
            return softwareRendering;
        }
    }
}
