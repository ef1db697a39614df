// Host setting: lets the real TabActivity run under Robolectric in place of its stock fake.
package in.sollalor.nursing.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Extending ShadowActivity keeps Activity's shadowed behaviour and shadowOf working here.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
