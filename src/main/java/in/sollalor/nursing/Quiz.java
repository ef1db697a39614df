/*
 * Runs a four-answer quiz from the bundled quiz.txt asset. onCreate fills questions and shows the
 * first, and each button passes its number 1 to 4 to answer, which scores it and moves current on.
 * After the last question a dialog shows score over question count, and its OK button sets both
 * back to zero and starts again.
 */
package in.sollalor.nursing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Quiz extends Activity {
	// each question: the question, its four answers, the number (1-4) of the right one
	ArrayList<String[]> questions = new ArrayList<String[]>();
	int current, score;
	TextView question, scoreText;
	Button[] options = new Button[4];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game);
		question = (TextView) findViewById(R.id.tvQuestion);
		scoreText = (TextView) findViewById(R.id.tvScore);
		int[] ids = { R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4 };
		for (int i = 0; i < options.length; i++) {
			// A final copy for each pass, since the anonymous listener cannot capture the changing
			// i.
			final int choice = i + 1;
			options[i] = (Button) findViewById(ids[i]);
			options[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					answer(choice);
				}
			});
		}
		// showQuestion reads questions.get(current), so the list must be filled first and hold at
		// least one question.
		readQuestions();
		showQuestion();
	}

	private void readQuestions() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("quiz.txt")));
			ArrayList<String> block = new ArrayList<String>();
			String line;
			while ((line = br.readLine()) != null) {
				// a line starting with '#' ends the current question
				if (line.startsWith("#")) {
					// A question needs six lines before its '#' line, since showQuestion reads
					// indices 0 to 4 and answer reads 5; lines after the last '#' are never added.
					questions.add(block.toArray(new String[0]));
					block.clear();
				} else
					block.add(line);
			}
			br.close();
		} catch (Exception ex) {
			System.out.println("Exception in reading questions as: " + ex);
		}
	}

	private void showQuestion() {
		String[] q = questions.get(current);
		question.setText(q[0]);
		for (int i = 0; i < options.length; i++)
			options[i].setText(q[i + 1]);
		scoreText.setText("Score: " + score);
	}

	private void answer(int choice) {
		// The sixth line is trimmed before parsing, so "2 " still counts a click on the second
		// button as right.
		if (choice == Integer.parseInt(questions.get(current)[5].trim()))
			score++;
		current++;
		if (current < questions.size()) {
			showQuestion();
			return;
		}
		// After the last answer showQuestion is not called, so the final score is written here.
		scoreText.setText("Score: " + score);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.success_dialog);
		TextView result = (TextView) dialog.findViewById(R.id.tvCongratulations);
		result.setText(score + "/" + questions.size());
		Button ok = (Button) dialog.findViewById(R.id.btnOk);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				current = 0;
				score = 0;
				showQuestion();
			}
		});
		dialog.show();
	}
}
