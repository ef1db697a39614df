/*
 * Checks TabHostActivity under Robolectric through its views, the log and shadow state: the two
 * tabs and their colours, which tab opens, push start-up and receivers across pause and resume,
 * removal of push event extras, ad requests by network state, and orientation by screen size and
 * density. start is shared with QuizTest and TextDisplayActivityTest.
 */
package in.sollalor.nursing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {
	static final int OPEN = Color.parseColor("#61C2CB"), CLOSED = Color.parseColor("#0D506F");
	/**
	 * hasReceiverForIntent matches on the action, so these strings must equal the actions the
	 * receivers are registered for.
	 */
	static final String REGISTER_ACTION = "in.sollalor.nursing.com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
	static final String PUSH_ACTION = "in.sollalor.nursing.action.PUSH_MESSAGE_RECEIVE";

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup takes the activity through create, start and resume to visible; a null intent lets
	 * Robolectric supply a default one.
	 */
	static TabHostActivity start(Intent intent) {
		return Robolectric.buildActivity(TabHostActivity.class, intent).setup().get();
	}

	private static String label(TabHostActivity screen, int tab) {
		return ((TextView) screen.getTabWidget().getChildTabViewAt(tab).findViewById(android.R.id.title)).getText().toString();
	}

	private static int colour(TabHostActivity screen, int tab) {
		return ((ColorDrawable) screen.getTabWidget().getChildTabViewAt(tab).getBackground()).getColor();
	}

	@Test
	public void startShowsAboutThenChoosingQuizStartsItAndRecolours() {
		TabHostActivity screen = start(null);
		assertEquals(2, screen.getTabWidget().getTabCount());
		assertEquals("About", label(screen, 0));
		assertEquals("Quiz", label(screen, 1));
		assertTrue(screen.getCurrentActivity() instanceof About);
		assertEquals(OPEN, colour(screen, 0));
		assertEquals(CLOSED, colour(screen, 1));

		// Clicking the indicator goes through the tab widget as a tap would, and both colours must
		// follow the change.
		screen.getTabWidget().getChildTabViewAt(1).performClick();
		assertTrue(screen.getCurrentActivity() instanceof Quiz);
		assertEquals(CLOSED, colour(screen, 0));
		assertEquals(OPEN, colour(screen, 1));
	}

	@Test
	public void tabNameAudioOpensOnQuiz() {
		// The extra value "Audio" opens tab 1, the one labelled Quiz.
		TabHostActivity screen = start(new Intent(app, TabHostActivity.class).putExtra("tab_name", "Audio"));
		assertTrue(screen.getCurrentActivity() instanceof Quiz);
		assertEquals(OPEN, colour(screen, 1));
		assertEquals(CLOSED, colour(screen, 0));
	}

	@Test
	public void pushManagerStartsAndReceiversFollowTheLifecycle() {
		// create alone must start the push manager, giving one "PushManager" log line, and
		// register both receivers.
		ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).create();
		assertEquals(1, ShadowLog.getLogsForTag("PushManager").size());
		ShadowApplication shadowApp = shadowOf(app);
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(PUSH_ACTION)));
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(REGISTER_ACTION)));

		// pause must unregister both receivers, and the resume that follows must register them
		// again.
		controller.start().resume().pause();
		assertFalse(shadowApp.hasReceiverForIntent(new Intent(PUSH_ACTION)));
		assertFalse(shadowApp.hasReceiverForIntent(new Intent(REGISTER_ACTION)));

		controller.resume();
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(PUSH_ACTION)));
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(REGISTER_ACTION)));
	}

	@Test
	public void pushEventExtrasAreTakenOffAtLaunchOnRegisterBroadcastAndOnNewIntent() {
		ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class,
				new Intent(app, TabHostActivity.class).putExtra("PUSH_RECEIVE_EVENT", "message")).setup();
		TabHostActivity screen = controller.get();
		assertFalse(screen.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

		// The test expects the register receiver to strip the extra from the activity's current
		// intent, so that intent is set before broadcasting.
		screen.setIntent(new Intent().putExtra("REGISTER_EVENT", "registered"));
		app.sendBroadcast(new Intent(REGISTER_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.getIntent().hasExtra("REGISTER_EVENT"));

		for (String event : new String[] { "UNREGISTER_EVENT", "REGISTER_ERROR_EVENT", "UNREGISTER_ERROR_EVENT" }) {
			Intent intent = new Intent().putExtra(event, "x");
			// The assertion looks at the very Intent passed in, so the extra must be removed from
			// the delivered intent itself.
			controller.newIntent(intent);
			assertFalse(event, intent.hasExtra(event));
		}
	}

	@Test
	public void adsAreAskedAtStartAndFinishWhenConnected() {
		start(null).finish();
		// The stub logs "ad for zone <id> at <showAt>", so the two lines mean one ad asked with a
		// start setting and then one with an end setting.
		assertEquals(2, ShadowLog.getLogsForTag("VservManager").size());
		assertTrue(ShadowLog.getLogsForTag("VservManager").get(0).msg.endsWith("at start"));
		assertTrue(ShadowLog.getLogsForTag("VservManager").get(1).msg.endsWith("at end"));
	}

	@Test
	public void connectingCountsAsOnlineAndDisconnectedAsksNoAd() {
		// Connecting Wi-Fi with mobile down still counts as online, so start asks for one ad.
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING);
		TabHostActivity screen = start(null);
		assertEquals(1, ShadowLog.getLogsForTag("VservManager").size());

		// With both down before finish, no end ad is asked and the count stays 1.
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		screen.finish();
		assertEquals(1, ShadowLog.getLogsForTag("VservManager").size());
	}

	@Test
	public void deviceWithoutMobileRadioStartsAndAsksAnAdOverWifi() {
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
		// getNetworkInfo gives null for a network type the device lacks; start must cope with
		// that, and connected Wi-Fi still gives one ad.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		start(null);
		assertEquals(1, ShadowLog.getLogsForTag("VservManager").size());
	}

	private void network(NetworkInfo.State mobile, NetworkInfo.State wifi) {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// Both entries are marked available, with no detailed state and subtype 0; only their
		// state differs between tests.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi));
	}

	@Test
	@Config(qualifiers = "xlarge-mdpi")
	public void extraLargeScreenAtListedDensityTurnsLandscape() {
		// Extra-large at mdpi turns landscape, while the next test keeps xlarge at xxhdpi and
		// normal at mdpi in portrait, so both size and density count.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start(null).getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "xlarge-xxhdpi")
	public void otherScreensStayPortrait() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start(null).getRequestedOrientation());
		// Changes the configuration for the next activity started in this test.
		RuntimeEnvironment.setQualifiers("normal-mdpi");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start(null).getRequestedOrientation());
	}
}
