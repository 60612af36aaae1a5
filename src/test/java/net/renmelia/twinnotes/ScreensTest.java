/*
 * Opens each secondary screen from the play screen's buttons, checks that the started intent names
 * the expected activity, then builds that activity from the same intent. Each test checks the
 * screen's contents and that its OK button finishes it. The statistics test seeds the shared
 * "TwinNotes" preferences first, then checks that reset clears both the screen and the stored
 * values.
 */
package net.renmelia.twinnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();

    <T extends Activity> T open(int button, Class<T> screen) {
        play.findViewById(button).performClick();
        // The shadow records the intent instead of launching anything; it is null when the click
        // started nothing, and the next line then throws.
        Intent intent = shadowOf(play).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes along any extras the play screen put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void closesOn(Activity screen, int ok) {
        screen.findViewById(ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void howToPlayOpensAndClosesOnOK() {
        closesOn(open(R.id.buttonHowToPlay2, HowToPlayActivity.class), R.id.buttonHowToPlayOK);
    }

    @Test
    public void aboutShowsTheManifestsVersionAndClosesOnOK() {
        AboutActivity about = open(R.id.buttonAbout2, AboutActivity.class);
        // The expected text is the about string resource with "1.0" filled in.
        assertEquals(about.getString(R.string.about, "1.0"), text(about, R.id.textviewVersion));
        closesOn(about, R.id.buttonAboutOK);
    }

    @Test
    public void statisticsShowsTheSavedScoresResetsThemAndClosesOnOK() {
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("TwinNotes", Context.MODE_PRIVATE);
        // commit writes synchronously, so the statistics screen reads these values when it is
        // created; "Errors[10]" is pair 10, F in octave 1.
        saved.edit().putInt("GamesPlayed", 3).putInt("BestScore", 500).putInt("Errors[10]", 4).commit();
        StatisticsActivity statistics = open(R.id.buttonStatistics2, StatisticsActivity.class);
        assertEquals("Games Played : 3", text(statistics, R.id.textviewGamesPlayed));
        assertEquals("Best Score : 500", text(statistics, R.id.textviewBestScore));
        TableLayout table = statistics.findViewById(R.id.statisticsTable);
        // The first row comes before the seven note rows, which is why the note index below is
        // offset by one.
        assertEquals(8, table.getChildCount());
        // Row of F, second octave: its staff cell and its error count.
        TableRow row = (TableRow) table.getChildAt(1 + Note.F.getIndex());
        StaffView staff = (StaffView) row.getChildAt(2);
        assertEquals(Note.F, staff.getNote());
        assertEquals(1, staff.getOctave());
        assertTrue(staff.getOnlyNote());
        assertEquals("4", ((TextView) row.getChildAt(3)).getText().toString());

        statistics.findViewById(R.id.buttonStatisticsReset).performClick();
        assertEquals("Games Played : 0", text(statistics, R.id.textviewGamesPlayed));
        assertEquals("Best Score : 0", text(statistics, R.id.textviewBestScore));
        assertEquals("0", ((TextView) row.getChildAt(3)).getText().toString());
        assertEquals(0, saved.getInt("GamesPlayed", -1));
        assertEquals(0, saved.getInt("BestScore", -1));
        // A default of -1 shows the keys are rewritten with 0 rather than left at their seeded
        // values.
        assertEquals(0, saved.getInt("Errors[10]", -1));
        closesOn(statistics, R.id.buttonStatisticsOK);
    }
}
