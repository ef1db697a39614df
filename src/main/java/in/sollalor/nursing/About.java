/*
 * Shows a grid of topic titles read from the bundled about_category.txt asset and, when one is
 * tapped, starts TextDisplayActivity with the tapped position in the "CAT" extra.
 */
package in.sollalor.nursing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class About extends Activity {
	/**
	 * Filled once in onCreate and then handed to the adapter, so its order is the grid's order and
	 * gives the positions sent on a tap.
	 */
	ArrayList<String> titles = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);

		// one topic file a line; its name, without ".txt" and with spaces for '_', is the title
		try {
			// If opening or reading the asset fails, the exception is only printed and the grid
			// shows the titles read before it, or none.
			BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("about_category.txt")));
			String line;
			while ((line = br.readLine()) != null)
				titles.add(line.replace(".txt", "").replace('_', ' '));
			br.close();
		} catch (Exception ex) {
			System.out.println("Exception in reading topics as: " + ex);
		}

		GridView grid = (GridView) findViewById(R.id.more_grid);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(About.this, TextDisplayActivity.class);
				// Only the position goes to TextDisplayActivity, not the title: tapping the third
				// cell sends 2, the index of the asset's third line.
				i.putExtra("CAT", position);
				startActivity(i);
			}
		});
	}
}
