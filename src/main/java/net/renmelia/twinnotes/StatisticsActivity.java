/*
 * Shows the statistics screen: games played and best score from the GameScores singleton, plus a
 * table of per-pitch error counts with two note-and-count pairs per row, one for each octave.
 * Stored scores are loaded before any value is displayed. The reset button zeroes the error
 * counts, games played and best score, refreshes the labels held in countTexts and the two text
 * views, and persists the result.
 */
package net.renmelia.twinnotes;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class StatisticsActivity extends AppCompatActivity {
    /**
     * Error-count labels by pitch position, note index plus 7 times octave; the table fills
     * positions 0 to 13.
     */
    TextView[] countTexts = new TextView[28];

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        View statisticsLayout = findViewById(R.id.statisticslayout);
        GameScores.instance().styleBackground(statisticsLayout);
        ((Button) findViewById(R.id.buttonStatisticsOK)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsActivity.this.finish();
            }
        });
        // Declared final so the reset listener can update these two views.
        final TextView gamesPlayedText = (TextView) findViewById(R.id.textviewGamesPlayed);
        final TextView bestScoreText = (TextView) findViewById(R.id.textviewBestScore);
        ((Button) findViewById(R.id.buttonStatisticsReset)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each counter is zeroed and its label refreshed in the same pass, so the display
                // matches the data.
                for (int i = 0; i < GameScores.instance().errors.length; i++) {
                    GameScores.instance().errors[i] = 0;
                    StatisticsActivity.this.countTexts[i].setText(Integer.toString(GameScores.instance().errors[i]));
                }
                GameScores.instance().gamesPlayed = 0;
                GameScores.instance().bestScore = 0;
                gamesPlayedText.setText(String.format("Games Played : %d", GameScores.instance().gamesPlayed));
                bestScoreText.setText(String.format("Best Score : %d", GameScores.instance().bestScore));
                // Persisted right away, so later loads see the cleared values.
                GameScores.instance().saveScores(StatisticsActivity.this);
            }
        });
        // Loaded before the labels and the table read the counters.
        GameScores.instance().loadScores(this);
        gamesPlayedText.setText(String.format("Games Played : %d", GameScores.instance().gamesPlayed));
        bestScoreText.setText(String.format("Best Score : %d", GameScores.instance().bestScore));
        TableLayout table = (TableLayout) findViewById(R.id.statisticsTable);
        TableRow rowHeader = new TableRow(this);
        // Two Note/Errors header pairs, one per octave column.
        for (int i = 0; i < 2; i++) {
            TextView noteHeaderView = new TextView(this);
            noteHeaderView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            noteHeaderView.setText("Note");
            noteHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            noteHeaderView.setTextColor(Color.BLACK);
            noteHeaderView.setGravity(Gravity.CENTER);
            rowHeader.addView(noteHeaderView);
            TextView errorHeaderView = new TextView(this);
            errorHeaderView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            errorHeaderView.setText("Errors");
            errorHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            errorHeaderView.setTextColor(Color.BLACK);
            errorHeaderView.setGravity(Gravity.CENTER);
            rowHeader.addView(errorHeaderView);
        }
        // The header row is added first so the pitch rows follow it.
        table.addView(rowHeader);
        // Counts cells across the grid; it advances twice per row.
        int cellIndex = 0;
        for (int i2 = 0; i2 < 7; i2++) {
            TableRow row = new TableRow(this);
            row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            for (int j = 0; j < 2; j++) {
                StaffView view = new StaffView(getApplicationContext(), null);
                view.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                // cellIndex / 2 equals the row number, e.g. row 3 holds cells 6 and 7, both with
                // note index 3; the two columns share the note and differ only by octave j.
                view.setNote(Note.values()[(cellIndex / 2) % 7]);
                view.setOctave(j);
                view.setOnlyNote(true);
                row.addView(view);
                TextView errorView = new TextView(this);
                errorView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                // Same position that PlayActivity uses: row 3 in octave 1 reads errors[1 * 7 + 3]
                // = errors[10].
                errorView.setText(Integer.toString(GameScores.instance().errors[(j * 7) + i2]));
                errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                errorView.setTextColor(Color.BLACK);
                errorView.setGravity(Gravity.CENTER);
                row.addView(errorView);
                // Kept so the reset handler can update this label in place.
                this.countTexts[(j * 7) + i2] = errorView;
                cellIndex++;
            }
            table.addView(row);
        }
    }
}
