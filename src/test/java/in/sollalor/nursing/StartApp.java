// The README's start command (mvn -q test -Dtest=StartApp): starts the app in Robolectric as the phone's launcher
// would and prints what the main screen shows. Not a test: the test command does not run it.
package in.sollalor.nursing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity is looked up from the manifest, so this run follows whichever
		// activity the manifest names.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast requires the launcher activity to be a TabActivity; setup takes it through
		// create, start and resume to visible.
		TabActivity screen = (TabActivity) Robolectric.buildActivity(main, launch).setup().get();
		// Runs the tasks posted to the main looper so the open tab's content is in place before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		StringBuilder shown = new StringBuilder("Tabs:");
		TabWidget tabs = screen.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++)
			shown.append(" [").append(texts(tabs.getChildTabViewAt(i)).trim()).append(i == screen.getTabHost().getCurrentTab() ? "*]" : "]");
		shown.append("\nOpen tab shows:").append(texts(screen.getTabHost().getTabContentView()));
		System.out.println(shown);
	}

	/**
	 * Depth first: a TextView gives its text on a new indented line, a ViewGroup gives the texts
	 * of its children in order, and any other view gives nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView)
			return "\n  " + ((TextView) view).getText();
		String all = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}
}
