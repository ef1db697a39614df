/*
 * Checks the reading screen TextDisplayActivity and the About grid that opens it: the topic the
 * "CAT" extra picks, page text and "page/total" numbering, swipes that wrap at both ends, help,
 * sharing, a content server named by the nursing.content.url system property with the bundled copy
 * as fallback, and the two banners. open waits for the screen's background load before any check,
 * and text is also used by QuizTest.
 */
package in.sollalor.nursing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextDisplayActivityTest {
	/**
	 * The starts of topic 2's three pages, in order.
	 */
	static final String INFECTION_PAGE_1 = "Infection Control: hand hygiene";
	static final String INFECTION_PAGE_2 = "Infection Control: standard precautions";
	static final String INFECTION_PAGE_3 = "Infection Control: transmission-based precautions";

	static TextDisplayActivity open(int cat) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextDisplayActivity.class).putExtra("CAT", cat);
		TextDisplayActivity reader = Robolectric.buildActivity(TextDisplayActivity.class, intent).setup().get();
		// the pages load in an AsyncTask: wait until the serial executor has run it, then deliver its result
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(10, TimeUnit.SECONDS);
		// Runs the result delivery that the finished task posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return reader;
	}

	static String text(Window window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	static void swipe(TextDisplayActivity reader, float fromX, float toX) {
		View content = reader.findViewById(R.id.content);
		long now = SystemClock.uptimeMillis();
		// Only a down and an up 100 ms apart, with no moves, both at y 50: from 300 to 100 is a
		// 200-pixel right-to-left swipe to the next page, and 100 to 300 goes back.
		content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void aboutListsTopicsAndTappingOneOpensItsReadingScreen() throws Exception {
		About about = (About) TabHostActivityTest.start(null).getCurrentActivity();
		GridView grid = (GridView) about.findViewById(R.id.more_grid);
		// Five lines in about_category.txt give five titles; the third, at index 2, is Infection
		// Control.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Vital Signs", grid.getAdapter().getItem(0));
		assertEquals("Infection Control", grid.getAdapter().getItem(2));

		grid.performItemClick(null, 2, 2);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TextDisplayActivity.class.getName(), started.getComponent().getClassName());
		// The grid sends the tapped position, 2, as "CAT".
		assertEquals(2, started.getIntExtra("CAT", -1));
	}

	@Test
	public void firstPageShowsAndHelpAndPageNumberOnlyForTopicsTwoAndFour() throws Exception {
		TextDisplayActivity reader = open(2);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith(INFECTION_PAGE_1));
		assertEquals("1/3", text(reader.getWindow(), R.id.pagenumber));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.help).getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.pagenumber).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());

		reader = open(4);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith("Medication Administration: the rights"));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.help).getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.pagenumber).getVisibility());

		reader = open(0);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith("Vital Signs: normal adult ranges"));
		// Topic 0 hides help and page number as INVISIBLE, which keeps their space, not GONE.
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.help).getVisibility());
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.pagenumber).getVisibility());
	}

	@Test
	public void swipesPageThroughAndWrapAtBothEnds() throws Exception {
		TextDisplayActivity reader = open(2);
		swipe(reader, 300, 100);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith(INFECTION_PAGE_2));
		assertEquals("2/3", text(reader.getWindow(), R.id.pagenumber));

		swipe(reader, 100, 300);
		// Two swipes back from page 2 go to page 1 and then wrap to page 3.
		swipe(reader, 100, 300);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith(INFECTION_PAGE_3));
		assertEquals("3/3", text(reader.getWindow(), R.id.pagenumber));

		// Forward from the last page wraps to page 1.
		swipe(reader, 300, 100);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith(INFECTION_PAGE_1));
		assertEquals("1/3", text(reader.getWindow(), R.id.pagenumber));

		// A 100-pixel swipe leaves the page as it is, while 200 pixels turned it above.
		swipe(reader, 300, 200);
		assertTrue(text(reader.getWindow(), R.id.content).startsWith(INFECTION_PAGE_1));
		assertEquals("1/3", text(reader.getWindow(), R.id.pagenumber));
	}

	@Test
	public void helpOpensDialogThatOkCloses() throws Exception {
		TextDisplayActivity reader = open(2);
		reader.findViewById(R.id.help).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(text(dialog.getWindow(), R.id.help_text).startsWith("⇒ Slide Right to Left to view next page."));

		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareOffersCurrentPageAsPlainText() throws Exception {
		TextDisplayActivity reader = open(2);
		swipe(reader, 300, 100);
		reader.findViewById(R.id.share).performClick();

		// The reader was built on its own, not in the tab host, so its own shadow records the
		// chooser.
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The whole shown page is sent, which is page 2 after one swipe.
		assertEquals(text(reader.getWindow(), R.id.content), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(INFECTION_PAGE_2));
	}

	@Test
	public void contentServerIsReadFirstAndBundledCopyWhenItIsDown() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve(server, "/NurseTest/about_category.txt", "Served_Topic.txt\n");
		// A '#' line ends a page, so this topic has two pages, each keeping its line's newline:
		// hence "Served page one\n" and "1/2".
		serve(server, "/NurseTest/Served_Topic.txt", "Served page one\n#\nServed page two\n#\n");
		server.start();
		// Kept so that finally can restore it and other tests see the property as before.
		String before = System.getProperty("nursing.content.url");
		System.setProperty("nursing.content.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/NurseTest/");
		try {
			// Topic 0 is the first line of the served list, so the screen fetches Served_Topic.txt
			// from the same base URL instead of reading the bundled topic.
			TextDisplayActivity reader = open(0);
			assertEquals("Served page one\n", text(reader.getWindow(), R.id.content));
			assertEquals("1/2", text(reader.getWindow(), R.id.pagenumber));

			server.stop(0);
			// With the server stopped, the same topic comes from the bundled copy, Vital Signs,
			// which also has two pages.
			reader = open(0);
			assertTrue(text(reader.getWindow(), R.id.content).startsWith("Vital Signs: normal adult ranges"));
			assertEquals("1/2", text(reader.getWindow(), R.id.pagenumber));
		} finally {
			server.stop(0);
			if (before == null)
				System.clearProperty("nursing.content.url");
			else
				System.setProperty("nursing.content.url", before);
		}
	}

	private static void serve(HttpServer server, String path, String body) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the byte count of the UTF-8 body, which can differ from its
			// character count.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	@Test
	public void bannersGoAboveAndBelowThePage() throws Exception {
		TextDisplayActivity reader = open(1);
		// Each banner must be the first child of its container, one above the page and one below
		// it.
		assertTrue(((ViewGroup) reader.findViewById(R.id.admob_top)).getChildAt(0) instanceof AdView);
		assertTrue(((ViewGroup) reader.findViewById(R.id.admob)).getChildAt(0) instanceof AdView);
	}
}
