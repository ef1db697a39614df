// Host setting: lets the real TabHost run under Robolectric in place of its stock fake.
package in.sollalor.nursing.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Extending ShadowViewGroup keeps the view-group shadowing for TabHost.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
