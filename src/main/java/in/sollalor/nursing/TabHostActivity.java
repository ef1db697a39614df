/*
 * Hosts two tabs, About and Quiz, each running its own activity, and connects the screen to a
 * push-notification service and an interstitial ad manager. onCreate builds the tabs, selects the
 * one named by the launching intent's tab_name extra, colours them, shows a start ad when a
 * network is up, registers the two push receivers and starts the push manager. Receivers are
 * registered in onCreate and onResume and dropped in onPause. Push events arrive as intent extras,
 * either through the registration receiver or through onNewIntent, and checkMessage clears them
 * from the activity's intent after handling. finish shows an end ad before closing.
 */
package in.sollalor.nursing;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

import mobi.vserv.android.ads.VservManager;

public class TabHostActivity extends TabActivity {

    /**
     * Registration broadcasts from the push library are passed to checkMessage, so their event
     * extras take the same path as intents that deliver push messages.
     */
    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
		@Override
		public void onRegisterActionReceive(Context context, Intent intent) {
			checkMessage(intent);
		}
	};

    /**
     * Registered in registerReceivers for the package-prefixed PUSH_MESSAGE_RECEIVE action.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		@Override
		protected void onMessageReceive(Intent intent) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Called only for its side effect, which locks the orientation to landscape or portrait
		// before the tabs are built; the returned flag is ignored.
		isTabletDevice(this);
		final TabHost tabHost = getTabHost();
		// Recolours on every switch so the highlight follows the selected tab.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				setTabColors(tabHost);
			}
		});

		// The tab_name extra must match these tag strings, not the visible labels, for
		// setCurrentTabByTag to select a tab.
		TabHost.TabSpec textspec = tabHost.newTabSpec("Text");
		textspec.setIndicator("About", getResources().getDrawable(R.drawable.icon_about_tab));
		Intent textIntent = new Intent(this, About.class);
		textspec.setContent(textIntent);
		// adding text menu

		TabHost.TabSpec audiospec = tabHost.newTabSpec("Audio");
		audiospec.setIndicator("Quiz", getResources().getDrawable(R.drawable.icon_quiz_tab));
		// Get the intent
		Intent audioIntent = new Intent(this, Quiz.class);
		audiospec.setContent(audioIntent);
		// adding all TabSpec to TabWidget
		tabHost.addTab(textspec);
		tabHost.addTab(audiospec);
		// Must come after both addTab calls, since it can only select a tab that is already
		// registered.
		tabHost.setCurrentTabByTag(getIntent().getStringExtra("tab_name"));
		// Colours the initial selection; setTabColors reads getCurrentTab, so the tabs must exist
		// by this point.
		setTabColors(tabHost);


		// The start ad is requested only when mobile or wifi is connected or connecting.
		if (isInternetOn()) {
			VservManager vservManager = VservManager.getInstance(this);
			vservManager.setShowAt("start");// end or start
			vservManager.displayAd("YOUR_VSERV_ZONE_ID");
		}
		registerReceivers();
		String APP_ID = "YOUR_PUSHWOOSH_APP_ID";
		String SENDER_ID = "YOUR_GCM_SENDER_ID";
		PushManager mPushManager = new PushManager(this, APP_ID, SENDER_ID);
		mPushManager.onStartup(this);

		// Handle push notification message
		checkMessage(getIntent());

	}

	/**
	 * Returns true as soon as either network type is CONNECTED or CONNECTING; every other
	 * combination, including both types being absent, yields false. For example, a device with no
	 * mobile radio whose wifi is CONNECTING returns true.
	 */
	public boolean isInternetOn() {

		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
			return true;
		} else if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			return false;
		}
		return false;

	}

	// a network type that the device lacks (no mobile radio, no wifi) has no NetworkInfo: it counts as disconnected
	private static NetworkInfo.State state(ConnectivityManager connec, int networkType) {
		NetworkInfo info = connec.getNetworkInfo(networkType);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}

	void setTabColors(TabHost tabHost) {

		// Set the tab margins and background colors here
		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Every tab first gets 2-pixel side margins and the unselected colour, and the current tab
		// is then repainted below; the params cast holds because TabWidget is a LinearLayout.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabWidget.getChildAt(i);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
			params.setMargins( 2, 0, 2,0);
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#0D506F"));
		}

		// getCurrentTab indexes the same child list, so this overwrites exactly one of the colours
		// set in the loop.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#61C2CB"));

	}

	/**
	 * Returns true, and forces landscape, only for an extra-large screen whose densityDpi equals
	 * one of the listed constants; anything else, such as an extra-large screen at 213 dpi, is
	 * forced to portrait. On an extra-large screen the context must be an Activity because of the
	 * cast below.
	 */
	public boolean isTabletDevice(Context activityContext) {
		// Verifies if the Generalized Size of the device is XLARGE to be
		// considered a Tablet
		boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		// If XLarge, checks if the Generalized Density is one of the
		// densities listed below
		if (xlarge) {
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) activityContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160,
			// DENSITY_TV=213, DENSITY_XHIGH=320
			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				// Yes, this is a tablet!
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				Log.d("device", "this is tablet");
				return true;
			}
		}
		// No, this is not a tablet!
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return false;

	}

	public void registerReceivers() {
		// onCreate and onResume both register: drop an earlier registration so that each broadcast is handled once
		unregisterReceivers();
		// Both action names are prefixed with the package name, so only this app's
		// package-specific actions are delivered.
		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter);

		registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "."
				+ "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * swallowing it lets this run before the first registration, or twice in a row.
	 */
	public void unregisterReceivers() {
		// Unregister receivers on pause
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// pass.
		}

		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			// pass through
		}

	}

	/**
	 * resetIntentValues works on getIntent, not on the argument, which is why onNewIntent installs
	 * the new intent first; a null argument skips both steps.
	 */
	private void checkMessage(Intent intent) {
		if (null != intent) {
			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
			} else if (intent.hasExtra("REGISTER_EVENT")) {
			} else if (intent.hasExtra("UNREGISTER_EVENT")) {
			} else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
			} else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {

			}

			resetIntentValues();
		}
	}

	/**
	 * Removes at most one event extra, the first one found in the same order that checkMessage
	 * tests them, and then stores the intent back.
	 */
	private void resetIntentValues() {
		Intent mainAppIntent = getIntent();

		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		setIntent(mainAppIntent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Makes the new intent current so that resetIntentValues clears its event extra.
		setIntent(intent);

		checkMessage(intent);

		// Then replaces it with an empty intent, so later getIntent calls see neither event nor
		// tab_name extras.
		setIntent(new Intent());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Pairs with onPause, so the receivers are active only while the activity is in the
		// foreground.
		registerReceivers();
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceivers();
	}

	@Override
	public void finish() {
		// The end ad is requested before super.finish, under the same connectivity check as the
		// start ad.
		if (isInternetOn()) {
			VservManager vservManager = VservManager.getInstance(this);
			vservManager.setShowAt("end");
			vservManager.displayAd("YOUR_VSERV_ZONE_ID");
		}
		super.finish();
	}

}
