// Stand-in for the Vserv ad SDK: asks no server and shows no ad; it logs each ad the app asks for under the tag "VservManager".
package mobi.vserv.android.ads;

import android.content.Context;
import android.util.Log;

public class VservManager {
	private static VservManager instance;
	private String showAt;

	public static synchronized VservManager getInstance(Context context) {
		if (instance == null)
			instance = new VservManager();
		return instance;
	}

	public void setShowAt(String showAt) {
		this.showAt = showAt;
	}

	public void displayAd(String zoneId) {
		Log.i("VservManager", "ad for zone " + zoneId + " at " + showAt);
	}
}
