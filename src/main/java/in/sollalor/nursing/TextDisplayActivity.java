/*
 * Shows one text category as swipeable pages. onCreate places two banner ads, wires the share and
 * help buttons, and reads the category list with openFile. It takes the line at the CAT extra's
 * index as a file name and starts DownloadTask with it. The task's background step, getData, loads
 * that file from the content server, or from the bundled assets if the URL cannot be opened, and
 * splits it into pages at lines beginning with '#'; onPostExecute shows the first page.
 * SwipeDetector then moves count through dataList with wrap-around, and the share button sends the
 * current page text.
 */
package in.sollalor.nursing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class TextDisplayActivity extends Activity {
	// default of the setting nursing.content.url, the server that topics are read from first
	static final String CONTENT_SERVER = "http://203.0.113.10:8080/miapps/NurseTest/";
	/**
	 * Holds category file names after openFile, then is replaced by getData with the pages of the
	 * chosen category.
	 */
	ArrayList<String> dataList = null;
	/**
	 * count is the zero-based index of the page on screen, totalSize is the page count once the
	 * task finishes, and position is the CAT extra.
	 */
	int count, anypage, position, colorCode, totalSize;
	TextView content;
	/**
	 * data is the text of the page on screen, which the share button sends.
	 */
	String category, currentpage, data;
	TextView pagenumber;
	Button help, share;
	String help_content = "⇒ Slide Right to Left to view next page.\n⇒ Slide Left to Right to view previous page.\n";
	/**
	 * Set only when the content server could not be opened, so a non-null value tells
	 * onPostExecute to show the offline toast.
	 */
	EditText toastText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Starts on the first page, because onPostExecute shows dataList.get(count).
		count = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textdisplay);
		isTabletDevice(this);

		// AdMob Banner
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.admob_top);

		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Add the adView to it
		rl.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// AdMob Banner
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.admob);

		// Create the adView
		AdView adView1 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Add the adView to it
		rl1.addView(adView1);

		// Initiate a generic request to load it with an ad
		adView1.loadAd(new AdRequest());

		content = (TextView) findViewById(R.id.content);
		content.setOnTouchListener(new SwipeDetector());
		content.setMovementMethod(new ScrollingMovementMethod());
		share = (Button) findViewById(R.id.share);
		share.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_btn_red));
		help = (Button) findViewById(R.id.help);
		help.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_btn_red));
		pagenumber = (TextView) findViewById(R.id.pagenumber);

		Intent i = getIntent();
		position = i.getIntExtra("CAT", -1);
		// Only categories 2 and 4 show the help button and page counter; the others hide them but
		// keep their space, since INVISIBLE is used rather than GONE.
		if (position == 2) {
			help.setVisibility(View.VISIBLE);
			pagenumber.setVisibility(View.VISIBLE);
		} else if (position == 4) {
			help.setVisibility(View.VISIBLE);
			pagenumber.setVisibility(View.VISIBLE);
		} else {
			help.setVisibility(View.INVISIBLE);
			pagenumber.setVisibility(View.INVISIBLE);
		}
		// Must run before the next line, because it fills dataList with one category file name per
		// line and the CAT index selects among those lines; the extra therefore has to be a valid
		// line index.
		openFile();
		category = dataList.get(position);

		// Loading runs off the main thread, so the pages appear only in onPostExecute.
		new DownloadTask().execute(category);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(TextDisplayActivity.this);
				dialog.setContentView(R.layout.help_dialog);
				TextView text = (TextView) dialog.findViewById(R.id.help_text);
				text.setText(help_content);
				Button ok = (Button) dialog.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});
				dialog.show();

			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				// Reads data at tap time, so the shared text follows swipes.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, data);

				startActivity(Intent.createChooser(emailIntent, "Share Using"));
			}
		});

	}

	/**
	 * Classifies a touch as a swipe by its horizontal travel between down and up. With down at 300
	 * and up at 150, deltaX is 150, which exceeds MIN_DISTANCE and is positive, so nextPage runs;
	 * down at 150 and up at 300 gives -150 and previousPage.
	 */
	public class SwipeDetector implements View.OnTouchListener {

		final int MIN_DISTANCE = 100;
		int downX = 0, upX = 0, deltaX = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = (int) event.getX();

				break;
			}
			case MotionEvent.ACTION_UP: {
				upX = (int) event.getX();

				deltaX = downX - upX;

				if (Math.abs(deltaX) > MIN_DISTANCE) {

					// left or right
					if (deltaX < 0)
						previousPage();
					else if (deltaX > 0)
						nextPage();

				}

				break;
			}

			default:
				break;
			}
			// Returning false lets the TextView still handle the event, so its scrolling keeps
			// working.
			return false;
		}
	}

	private void nextPage() {

		// Resets the scroll so each page starts at its top. The index wraps, so with 5 pages,
		// moving on from count 4 shows "1/5".
		content.scrollTo(0, 0);
		count++;
		if (count >= dataList.size())
			count = 0;
		data = dataList.get(count);
		currentpage = ((count + 1) + "/" + totalSize);
		content.setText(data);
		pagenumber.setText(currentpage);

	}

	/**
	 * Mirrors nextPage in the other direction: from count 0 with 5 pages it shows "5/5".
	 */
	private void previousPage() {

		content.scrollTo(0, 0);
		count--;
		if (count < 0)
			count = dataList.size() - 1;// wrap around to the last index
		data = dataList.get(count);
		currentpage = ((count + 1) + "/" + totalSize);
		content.setText(data);
		pagenumber.setText(currentpage);

	}

	/**
	 * Reads about_category.txt line by line into dataList. It tries the server base first, taken
	 * from the nursing.content.url system property with CONTENT_SERVER as the default, and falls
	 * back to the app's assets if that URL cannot be opened. If both fail, the exception is
	 * printed and dataList stays empty.
	 */
	private void openFile() {
		BufferedReader br = null;
		try {
			dataList = new ArrayList<String>();
			try {
				URL url = new URL(System.getProperty("nursing.content.url", CONTENT_SERVER) + "about_category.txt");
				br = new BufferedReader(new InputStreamReader(url.openStream()));

			} catch (Exception ex) {
				// fall back to the bundled copy
				InputStream inputStream = getAssets().open("about_category.txt");
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				br = new BufferedReader(inputStreamReader);

			}

			String datacat = "";
			while ((datacat = br.readLine()) != null) {
				dataList.add(datacat);
			}

		} catch (Exception ex) {
			System.out.println("Exception in getting jokes as: " + ex);
		} finally {
			// close the reader and its stream or connection, also when reading fails
			try {
				if (br != null)
					br.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Same test as TabHostActivity's: landscape only for an extra-large screen at one of the
	 * listed densities, portrait otherwise; onCreate ignores the returned flag.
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
				System.out.println("Yes, this is a tablet!");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				return true;
			}
		}
		// No, this is not a tablet!
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return false;

	}

	/**
	 * Appends each line, with a newline, to the current page, and a line beginning with '#' closes
	 * that page. Text after the last '#' line is never added, so a file with lines a, b, #, c
	 * yields the single page "a\nb\n". The fallback reads the asset whose name equals the path
	 * used below the server base.
	 */
	public void getData(String category) {
		BufferedReader br = null;
		try {
			String datastr = "";
			dataList = new ArrayList<String>();

			try {
				URL url = new URL(System.getProperty("nursing.content.url", CONTENT_SERVER) + category);
				br = new BufferedReader(new InputStreamReader(url.openStream()));

			} catch (Exception ex) {
				// Created only when the URL fails; this EditText just carries the message to
				// onPostExecute.
				toastText = new EditText(getApplicationContext());
				toastText.setText("You are not connected to Internet or Your Internet services are slow!");

				AssetManager am = getAssets();
				InputStream inputStream = am.open(category);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				br = new BufferedReader(inputStreamReader);

			}

			String dataline = "";
			while ((dataline = br.readLine()) != null) {
				// a line starting with '#' ends the current page
				if (dataline.startsWith("#")) {
					dataList.add(datastr);
					datastr = "";
				} else
					datastr += dataline + "\n";

			}

		} catch (Exception ex) {
			System.out.println("Exception in getData() function as: " + ex);
		} finally {
			// close the reader and its stream or connection, also when reading fails
			try {
				if (br != null)
					br.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, so the modal
	 * dialog covers the whole load and the views are touched only after it ends.
	 */
	class DownloadTask extends AsyncTask<String, Integer, Void> {
		Context context;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(TextDisplayActivity.this, "", "Loading ",

			true);
		}

		@Override
		protected Void doInBackground(String... data) {
			getData(data[0]);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Void unused) {
			progressDialog.cancel();
			// the server could not be reached: tell the user
			if (toastText != null)
				Toast.makeText(TextDisplayActivity.this, toastText.getText(), Toast.LENGTH_LONG).show();

			// totalSize is fixed here; later page changes only move count.
			totalSize = dataList.size();

			data = dataList.get(count);
			currentpage = ((count + 1) + "/" + totalSize);
			content.setText(data);
			pagenumber.setText(currentpage);
		}
	}

}
