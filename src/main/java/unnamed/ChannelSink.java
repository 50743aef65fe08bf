/*
 * Holds one View, fixed at construction, in a public field.
 */
package unnamed;

import android.view.View;

public final class ChannelSink {
    public final View view;

    public ChannelSink(View view) {
        this.view = view;
    }
}
