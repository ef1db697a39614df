// Host setting: lets the real TabHost.TabSpec run under Robolectric in place of its stock fake.
package in.sollalor.nursing.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Extends no shadow, as TabSpec itself extends only Object.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
