/*
 * The activity kind that AppUtils.getIntentExtraSafe reads its intent from.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityHost extends Activity {
}
