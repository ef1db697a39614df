// Host setting: lets the real ActivityGroup run under Robolectric in place of its stock fake.
package in.sollalor.nursing.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Extending ShadowActivity keeps Activity's shadowed behaviour and shadowOf working for these
 * activities.
 */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
