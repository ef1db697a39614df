/*
 * Drives the Quiz tab of the tab host under Robolectric, answering all six bundled questions with
 * four right and two wrong, then checking the result dialog and the restart its OK button makes.
 */
package in.sollalor.nursing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static in.sollalor.nursing.TextDisplayActivityTest.text;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	static final String FIRST_QUESTION = "What is the normal resting heart rate of an adult?";

	@Test
	public void quizTabCountsRightAndWrongAnswersThenOkStartsAgain() {
		// Tab 1 holds Quiz; getCurrentActivity gives the activity embedded in that tab.
		TabHostActivity screen = TabHostActivityTest.start(null);
		screen.getTabHost().setCurrentTab(1);
		Quiz quiz = (Quiz) screen.getCurrentActivity();
		assertEquals(FIRST_QUESTION, text(quiz.getWindow(), R.id.tvQuestion));
		assertEquals("40 to 60 beats per minute", text(quiz.getWindow(), R.id.btnOption1));
		assertEquals("60 to 100 beats per minute", text(quiz.getWindow(), R.id.btnOption2));
		assertEquals("100 to 140 beats per minute", text(quiz.getWindow(), R.id.btnOption3));
		assertEquals("140 to 180 beats per minute", text(quiz.getWindow(), R.id.btnOption4));
		assertEquals("Score: 0", text(quiz.getWindow(), R.id.tvScore));

		// right answers are 2, 1, 3, 4, 2, 3: four right, then two wrong
		int[] chosen = { R.id.btnOption2, R.id.btnOption1, R.id.btnOption3, R.id.btnOption4, R.id.btnOption1, R.id.btnOption4 };
		for (int button : chosen)
			quiz.findViewById(button).performClick();

		// The dialog that answer opened after the sixth click, the last one Robolectric saw.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("4/6", text(dialog.getWindow(), R.id.tvCongratulations));

		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		// OK's showQuestion rewrote question and score after both were reset, hence the first
		// question and 0.
		assertEquals(FIRST_QUESTION, text(quiz.getWindow(), R.id.tvQuestion));
		assertEquals("Score: 0", text(quiz.getWindow(), R.id.tvScore));
	}
}
