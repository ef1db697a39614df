// Stand-in for the Pushwoosh push SDK's manager: registers with no push server; it logs its start-up under the tag "PushManager".
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private final String appId;
	private final String senderId;

	public PushManager(Context context, String appId, String senderId) {
		this.appId = appId;
		this.senderId = senderId;
	}

	public void onStartup(Context context) {
		Log.i("PushManager", "started for app " + appId + ", sender " + senderId + " in " + context.getPackageName());
	}
}
