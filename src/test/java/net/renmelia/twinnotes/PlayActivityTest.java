/*
 * Drives the play screen under Robolectric by clicking its cards and checking border colours,
 * sound-pool playbacks, visibility, score text, the window title and saved preferences. The
 * helpers scan the board table for visible cards and split them by whether they show their note.
 * They pair a card with the twin of the other half that has the same note and octave, and map a
 * card to its raw sound resource. Delayed effects run only when idle moves the main looper's clock
 * forward. GameScores is a singleton that outlives any one activity, so tests read and overwrite
 * its fields directly.
 */
package net.renmelia.twinnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * JUnit makes a new test object for each test, so each test starts from a freshly created,
     * started and resumed activity.
     */
    ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
    PlayActivity activity = controller.get();

    /**
     * Runs whatever the activity posted with a delay that falls due within the next millis, so
     * timed steps happen only where a test calls this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Casts every cell to StaffView, so the table must hold nothing else; invisible, already taken
     * cards are skipped, and shown picks the half whose note is visible.
     */
    List<StaffView> cards(boolean shown) {
        List<StaffView> found = new ArrayList<>();
        TableLayout table = activity.findViewById(R.id.table);
        for (int row = 0; row < table.getChildCount(); row++) {
            TableRow cells = (TableRow) table.getChildAt(row);
            for (int col = 0; col < cells.getChildCount(); col++) {
                StaffView card = (StaffView) cells.getChildAt(col);
                if (card.getIsNoteVisible() == shown && card.getVisibility() == View.VISIBLE) {
                    found.add(card);
                }
            }
        }
        return found;
    }

    /**
     * Searches only the opposite half, so a card never matches itself; it fails the test when no
     * twin remains, which is why calling it also serves as an assertion.
     */
    StaffView twinOf(StaffView card) {
        for (StaffView other : cards(!card.getIsNoteVisible())) {
            if (other.getNote() == card.getNote() && other.getOctave() == card.getOctave()) {
                return other;
            }
        }
        throw new AssertionError("no twin");
    }

    /**
     * Gives the first card of the opposite half that is not the twin, so it needs at least two
     * cards left in that half.
     */
    StaffView otherThanTwin(StaffView card) {
        StaffView twin = twinOf(card);
        for (StaffView other : cards(!card.getIsNoteVisible())) {
            if (other != twin) {
                return other;
            }
        }
        throw new AssertionError("no other card");
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int soundOf(StaffView card) {
        // The name is the lower-case note followed by the octave plus one, so C in octave 0 looks
        // up "c1" and F in octave 1 looks up "f2"; getIdentifier gives 0 when no such raw resource
        // exists.
        String name = card.getNote().name().toLowerCase() + (card.getOctave() + 1);
        return activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
    }

    void playPair(StaffView shown) {
        StaffView hidden = twinOf(shown);
        // Clearing the recorded playbacks makes the count of two below mean this pair's two taps
        // only.
        shadowOf(activity.soundPool).clearPlayed();
        shown.performClick();
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(soundOf(shown)));
        hidden.performClick();
        assertEquals(2, shadowOf(activity.soundPool).getResourcePlaybacks(soundOf(shown)).size());
        // Waits out the 300 ms removal so the next call sees the pair gone.
        idle(300);
    }

    @Test
    public void opensWithFourteenPairsEachShownOnceAndHiddenOnce() {
        assertEquals(7, ((TableLayout) activity.findViewById(R.id.table)).getChildCount());
        List<StaffView> shown = cards(true);
        assertEquals(14, shown.size());
        assertEquals(14, cards(false).size());
        boolean[] dealt = new boolean[14];
        for (StaffView card : shown) {
            // The pair number is note index plus 7 times octave, giving 0 to 13 for octaves 0 and
            // 1; F in octave 1 gives 3 + 7 = 10. A second shown card with the same number fails
            // assertFalse.
            int pair = card.getNote().getIndex() + 7 * card.getOctave();
            assertFalse(dealt[pair]);
            dealt[pair] = true;
            twinOf(card);
        }
        assertEquals("Score: 0", text(R.id.scoretextview));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.yourScoreIstLinearLayout).getVisibility());
    }

    @Test
    public void aShownCardAndItsTwinAreSelectedPlayedAndTakenAfter300ms() {
        StaffView shown = cards(true).get(0), hidden = twinOf(shown);
        shown.performClick();
        assertEquals(Color.YELLOW, shown.getBorderColor());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(soundOf(shown)));
        hidden.performClick();
        assertEquals(Color.YELLOW, hidden.getBorderColor());
        assertEquals(2, shadowOf(activity.soundPool).getResourcePlaybacks(soundOf(shown)).size());
        // At 299 ms the twin is still on the board, and one more millisecond removes both, so the
        // removal is timed at exactly 300 ms.
        idle(299);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        idle(1);
        assertEquals(View.INVISIBLE, shown.getVisibility());
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        // The window title mirrors the score text.
        assertEquals("Score: 140", text(R.id.scoretextview));
        assertEquals("Score: 140", activity.getTitle().toString());
    }

    @Test
    public void fourteenPairsFinishTheGameKeepTheOverlayOnRecreateAndPlayAgainDealsAnew() {
        for (int pair = 0; pair < 14; pair++) {
            // Always taking the first shown card works because taken cards drop out of
            // cards(true).
            playPair(cards(true).get(0));
        }
        View overlay = activity.findViewById(R.id.yourScoreIstLinearLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 14 clean pairs at 140 each give 14 × 140 = 1960.
        assertEquals("Your Score is 1960 ", text(R.id.yourScoreIs_TextView));
        SharedPreferences saved = activity.getSharedPreferences("TwinNotes", Context.MODE_PRIVATE);
        assertEquals(1, saved.getInt("GamesPlayed", 0));
        assertEquals(1960, saved.getInt("BestScore", 0));

        // recreate hands back a new activity object, so the field is reassigned for the helpers;
        // the overlay and its text must survive the restart.
        activity = controller.recreate().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yourScoreIstLinearLayout).getVisibility());
        assertEquals("Your Score is 1960 ", text(R.id.yourScoreIs_TextView));

        activity.findViewById(R.id.buttonPlayAgain).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.yourScoreIstLinearLayout).getVisibility());
        assertEquals("Score: 0", text(R.id.scoretextview));
        // Play again deals all 14 pairs back onto the board, 14 + 14 = 28 cards.
        assertEquals(28, cards(true).size() + cards(false).size());
    }

    @Test
    public void recreatingKeepsEveryCardAndTheScore() {
        playPair(cards(true).get(0));
        // The second click moves the selection to another shown card, which costs a streak point,
        // so the saved state holds a live selection and a changed streak.
        cards(true).get(0).performClick();
        cards(true).get(1).performClick();
        // The clone keeps references to the old views, so they can still be compared after the new
        // activity replaces them.
        StaffView[] before = activity.cards.clone();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Zeroing the singleton proves the score and streak checked below come from the bundle and
        // not from memory.
        GameScores.instance().currentScore = 0;
        GameScores.instance().streak = 0;
        // A separate controller given the saved bundle makes onCreate restore from it, as after
        // the process is killed.
        activity = Robolectric.buildActivity(PlayActivity.class).setup(state).get();
        for (int i = 0; i < 28; i++) {
            assertEquals(before[i].getNote(), activity.cards[i].getNote());
            assertEquals(before[i].getOctave(), activity.cards[i].getOctave());
            assertEquals(before[i].getIsNoteVisible(), activity.cards[i].getIsNoteVisible());
            assertEquals(before[i].getVisibility(), activity.cards[i].getVisibility());
        }
        // 28 cards minus the one taken pair leaves 26.
        assertEquals(26, cards(true).size() + cards(false).size());
        assertEquals("Score: 140", text(R.id.scoretextview));
        assertEquals(19, GameScores.instance().streak);
    }

    @Test
    public void backClosesThePlayScreen() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Destroying runs the activity's teardown, where the sound pool is released.
        controller.destroy();
        // PlayerBase's state 0 is PLAYER_STATE_RELEASED: the closed screen frees its sound pool.
        assertEquals(0, (int) ReflectionHelpers.getField(activity.soundPool, "mState"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShownCardDrawsItsNoteAndItsHiddenTwinOnlyTheCard() {
        StaffView shown = cards(true).get(0);
        assertTrue(darkPixels(shown) > 20);
        assertEquals(0, darkPixels(twinOf(shown)));
    }

    static int darkPixels(View card) {
        // The bitmap takes the card's laid-out size, so the card must already have a nonzero width
        // and height.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as dark when mostly opaque and its channels sum below 150: black
                // (0, 0, 0) counts, mid grey (128, 128, 128) sums to 384 and does not.
                if (Color.alpha(pixel) > 128 && Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 150) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void aMismatchTurnsRedCountsBothNotesIgnoresTapsAndCutsTheStreak() {
        // Each mismatch lowers the streak by one from its starting value, and it never drops below
        // zero, so the sixteenth and seventeenth mismatches both leave 0.
        int[] streaks = {15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 0};
        for (int streak : streaks) {
            // Mismatched cards stay on the board, so every round still finds a shown card with a
            // wrong partner.
            StaffView shown = cards(true).get(0), wrong = otherThanTwin(shown);
            int[] errors = GameScores.instance().errors.clone();
            shown.performClick();
            wrong.performClick();
            idle(300);
            assertEquals(Color.RED, shown.getBorderColor());
            assertEquals(Color.RED, wrong.getBorderColor());
            // Errors use the same numbering as the pairs, and both notes of the mismatch are
            // counted.
            errors[shown.getNote().getIndex() + 7 * shown.getOctave()]++;
            errors[wrong.getNote().getIndex() + 7 * wrong.getOctave()]++;
            assertEquals(Arrays.toString(errors), Arrays.toString(GameScores.instance().errors));

            StaffView ignored = twinOf(shown);
            // A tap while the pair is shown in red is ignored and leaves the tapped card grey
            // rather than yellow.
            ignored.performClick();
            assertEquals(Color.GRAY, ignored.getBorderColor());
            // A further 1500 ms, 1800 ms after the second tap, returns both red borders to grey.
            idle(1500);
            assertEquals(Color.GRAY, shown.getBorderColor());
            assertEquals(Color.GRAY, wrong.getBorderColor());
            assertEquals(streak, GameScores.instance().streak);
        }
    }

    @Test
    public void anotherCardOfTheSameHalfMovesTheSelectionAndCostsAStreakPoint() {
        StaffView first = cards(true).get(0), second = cards(true).get(1);
        first.performClick();
        second.performClick();
        // The first selection is dropped rather than kept, so only the second card's twin
        // completes a pair.
        assertEquals(Color.GRAY, first.getBorderColor());
        assertEquals(Color.YELLOW, second.getBorderColor());
        twinOf(second).performClick();
        idle(300);
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
        // Moving the selection costs 7 points: 140 − 7 = 133.
        assertEquals("Score: 133", text(R.id.scoretextview));
    }
}
