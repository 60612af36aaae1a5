/*
 * Runs a memory game on a 7 by 4 grid of 28 StaffView cards that hold 14 note-and-octave pairs,
 * where one card of each pair shows its note and the other hides it. A tap on a shown-note card
 * sets firstIndex and a tap on a hidden-note card sets secondIndex, each playing that pitch. Once
 * both are set, checkTask calls handleMessage 300 ms later, which either removes a matched pair
 * and adds to the score or marks the pair red and posts resetMismatchTask to clear it. Score,
 * streak, totals and per-pitch error counts live in the GameScores singleton. onCreate must build
 * the cards before resetGame or restoreState fill them.
 */
package net.renmelia.twinnotes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

@SuppressLint({"NewApi"})
public class PlayActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {
    private AdView adView;
    // Calls handleMessage when posted; it is created in onCreate, so it is null before that.
    TimerTask checkTask;
    int checkCount;
    // Fourteen samples, looked up by note index plus 7 times the octave.
    int[] soundResIds;
    // Sample ids returned by soundPool.load, at the same positions as soundResIds.
    int[] soundIds;
    // Cards in row-major grid order; each card's tag is its position in this array.
    StaffView[] cards;
    Handler handler;
    // Position of the selected shown-note card, or -1 when none is selected.
    int firstIndex;
    // Position of the selected hidden-note card, or -1 when none is selected.
    int secondIndex;
    // Matched pairs so far; 14 means all 28 cards are gone.
    int pairsFound;
    // Set by onClick right after it posts checkTask, and read by handleMessage when that task
    // runs.
    boolean isMatch;
    int clickCount;
    SoundPool soundPool;
    TextView scoreText;
    TableLayout scoreLayout;
    TextView yourScoreText;
    // Posted 1.5 s after a mismatch; it goes through handler, so it runs on the handler's thread
    // rather than a Timer.
    TimerTask resetMismatchTask;

    public PlayActivity() {
        this.soundResIds = new int[]{R.raw.c1, R.raw.d1, R.raw.e1, R.raw.f1, R.raw.g1, R.raw.a1, R.raw.b1, R.raw.c2, R.raw.d2, R.raw.e2, R.raw.f2, R.raw.g2, R.raw.a2, R.raw.b2};
        this.soundIds = new int[this.soundResIds.length];
        this.cards = new StaffView[28];
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // posted tasks run on that thread.
        this.handler = new Handler();
        this.firstIndex = -1;
        this.secondIndex = -1;
        this.pairsFound = 0;
        this.isMatch = false;
        this.checkCount = 0;
        this.clickCount = 0;
        this.resetMismatchTask = new TimerTask() {
            public void run() {
                StaffView c1 = PlayActivity.this.cards[PlayActivity.this.firstIndex];
                StaffView c2 = PlayActivity.this.cards[PlayActivity.this.secondIndex];
                c1.setBorderColor(Color.GRAY);
                c2.setBorderColor(Color.GRAY);
                // After a mismatch the streak drops by 5 while above 15, otherwise by 1 while
                // positive, so 20 falls to 15 and then to 14.
                if (GameScores.instance().streak > 15) {
                    GameScores.instance().streak = GameScores.instance().streak - 5;
                } else if (GameScores.instance().streak > 100) {
                    GameScores.instance().streak = GameScores.instance().streak - 2;
                } else if (GameScores.instance().streak > 0) {
                    GameScores.instance().streak = GameScores.instance().streak - 1;
                }
                // Clearing both indices lets onClick accept taps again.
                PlayActivity.this.firstIndex = -1;
                PlayActivity.this.secondIndex = -1;
            }
        };
    }

    private void resetGame() {
        // INVISIBLE keeps the cell's space, so the grid does not shift.
        this.scoreLayout.setVisibility(View.INVISIBLE);
        this.scoreText.setVisibility(View.VISIBLE);
        GameScores.instance().currentScore = 0;
        // Starting streak; a match adds streak times 7, so an immediate first match scores 140.
        GameScores.instance().streak = 20;
        this.pairsFound = 0;
        this.scoreText.setText(String.format("Score: %d", GameScores.instance().currentScore));
        // Shuffle the numbers 0..27; two cards with the same number / 2 form a pair
        List<Integer> availableNumbers = new ArrayList();
        for (int j = 0; j < 28; j++) {
            availableNumbers.add(Integer.valueOf(j));
        }
        List<Integer> randomNumbers = new ArrayList();
        Random r = new Random();
        for (int j2 = 0; j2 < 28; j2++) {
            // Draw without replacement: each drawn number is removed from the pool, so
            // randomNumbers ends as a permutation of 0 to 27.
            int index = r.nextInt(availableNumbers.size());
            randomNumbers.add(availableNumbers.get(index));
            availableNumbers.remove(index);
        }
        int cardIndex = 0;
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 4; col++) {
                StaffView view = this.cards[cardIndex];
                // Worked example: 19 gives 19 / 2 = 9, so note index 9 % 7 = 2 and octave 9 / 7 =
                // 1, and since 19 is odd the note is hidden; 18 yields the same pitch with the
                // note shown, so each pair has exactly one shown card.
                view.setNote(Note.values()[(randomNumbers.get(cardIndex) / 2) % 7]);
                view.setOctave((randomNumbers.get(cardIndex) / 2) / 7);
                view.setIsNoteVisible(randomNumbers.get(cardIndex) % 2 == 0);
                // The tag lets onClick map a tapped view back to its index in cards.
                view.setTag(Integer.valueOf(cardIndex));
                view.setBorderColor(Color.GRAY);
                // Brings back cards hidden by matches in an earlier round.
                view.setVisibility(View.VISIBLE);
                cardIndex++;
            }
        }
    }

    // Reads the keys written by saveState; cards, scoreText, scoreLayout and yourScoreText must
    // already exist. The selection indices are not restored, so both stay at -1.
    void restoreState(Bundle savedInstanceState) {
        GameScores.instance().currentScore = savedInstanceState.getInt("Score", 0);
        this.scoreText.setText(String.format("Score: %d", GameScores.instance().currentScore));
        // ScoreForMove holds the streak.
        GameScores.instance().streak = savedInstanceState.getInt("ScoreForMove", 0);
        int cardIndex = 0;
        int visibleCards = 0;
        for (int i = 0; i < 28; i++) {
            StaffView card = this.cards[cardIndex];
            // With no default given, a missing Notes or Octaves key reads as 0.
            card.setNote(Note.values()[savedInstanceState.getInt(String.format("Notes[%d]", i))]);
            card.setOctave(savedInstanceState.getInt(String.format("Octaves[%d]", i)));
            card.setIsNoteVisible(savedInstanceState.getBoolean(String.format("NotesVisible[%d]", i), true));
            // A missing CardsVisible key counts as visible.
            card.setVisibility(savedInstanceState.getBoolean(String.format("CardsVisible[%d]", i), true) ? View.VISIBLE : View.INVISIBLE);
            card.setTag(Integer.valueOf(cardIndex));
            if (card.getVisibility() == View.VISIBLE) {
                visibleCards++;
            }
            cardIndex++;
            card.invalidate();
        }
        // Each removed pair hides two cards, e.g. 10 visible cards gives (28 - 10) / 2 = 9 pairs.
        this.pairsFound = (28 - visibleCards) / 2;
        // No visible cards means the game had ended, so the final-score panel is shown again.
        if (visibleCards == 0) {
            this.scoreLayout.setVisibility(View.VISIBLE);
            this.scoreText.setVisibility(View.INVISIBLE);
            this.yourScoreText.setText(String.format("Your Score is %d ", GameScores.instance().currentScore));
        }
    }

    void saveState(Bundle savedInstanceState) {
        savedInstanceState.putInt("Score", GameScores.instance().currentScore);
        savedInstanceState.putInt("BestScore", GameScores.instance().bestScore);
        savedInstanceState.putInt("GamesPlayed", GameScores.instance().gamesPlayed);
        savedInstanceState.putInt("ScoreForMove", GameScores.instance().streak);
        savedInstanceState.putBoolean("Initialized", true);
        for (int i = 0; i < 28; i++) {
            // Stores getIndex(), and restoreState uses that number as a position in Note.values(),
            // so the two must agree for the note to survive recreation.
            savedInstanceState.putInt(String.format("Notes[%d]", i), this.cards[i].getNote().getIndex());
            savedInstanceState.putInt(String.format("Octaves[%d]", i), this.cards[i].getOctave());
            savedInstanceState.putBoolean(String.format("NotesVisible[%d]", i), this.cards[i].getIsNoteVisible());
            // Matched cards are INVISIBLE, so this flag records which pairs are already removed.
            savedInstanceState.putBoolean(String.format("CardsVisible[%d]", i), this.cards[i].getVisibility() == View.VISIBLE);
        }
    }

    // Runs from checkTask 300 ms after both indices were set; the Message is ignored, and both
    // indices must still be valid.
    public boolean handleMessage(Message message) {
        StaffView c1 = this.cards[this.firstIndex];
        StaffView c2 = this.cards[this.secondIndex];
        if (this.isMatch) {
            c1.setVisibility(View.INVISIBLE);
            c2.setVisibility(View.INVISIBLE);
            // Points scale with the current streak, e.g. a streak of 17 adds 119.
            GameScores.instance().currentScore += GameScores.instance().streak * 7;
            this.pairsFound++;
            // All 14 pairs are found: the game is counted, the best score is kept, scores are
            // persisted and the final panel is shown.
            if (this.pairsFound >= 14) {
                GameScores.instance().gamesPlayed++;
                if (GameScores.instance().currentScore > GameScores.instance().bestScore) {
                    GameScores.instance().bestScore = GameScores.instance().currentScore;
                }
                GameScores.instance().saveScores(this);
                this.scoreLayout.setVisibility(View.VISIBLE);
                this.scoreText.setVisibility(View.INVISIBLE);
                this.yourScoreText.setText(String.format("Your Score is %d ", GameScores.instance().currentScore));
            }
            this.scoreText.setText(String.format("Score: %d", GameScores.instance().currentScore));
            setTitle(String.format("Score: %d", GameScores.instance().currentScore));
            // Each match restores the full streak of 20 for the next pair.
            GameScores.instance().streak = 20;
            this.firstIndex = -1;
            this.secondIndex = -1;
        } else {
            // The grey of resetMismatchTask restores the idle border.
            c1.setBorderColor(Color.RED);
            c2.setBorderColor(Color.RED);
            // Both indices stay set during the 1.5 s, so onClick ignores taps until
            // resetMismatchTask clears them.
            this.handler.postDelayed(this.resetMismatchTask, 1500);
        }
        return true;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void onClick(View view) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Taps are ignored while a pair waits for its check or for its mismatch reset.
        if (this.firstIndex == -1 || this.secondIndex == -1) {
            boolean scorePenalty = false;
            StaffView c = (StaffView) view;
            this.clickCount = 0;
            int sound;
            // Sound index: note within the octave plus 7 per octave
            if (c.getIsNoteVisible()) {
                // Picking another shown-note card replaces the earlier choice, turns it grey again
                // and costs one streak point further down.
                if (this.firstIndex != -1) {
                    this.cards[this.firstIndex].setBorderColor(Color.GRAY);
                    scorePenalty = true;
                }
                this.firstIndex = ((Integer) c.getTag()).intValue();
                c.setBorderColor(Color.YELLOW);
                // E.g. note index 3 in octave 1 plays soundIds[3 + 7] = soundIds[10].
                sound = c.getNote().getIndex() + (c.getOctave() * 7);
                // Priority 2, no loop, normal playback rate.
                this.soundPool.play(this.soundIds[sound], volume, volume, 2, 0, 1.0f);
            } else {
                // The same replacement rule applies to the hidden-note side.
                if (this.secondIndex != -1) {
                    this.cards[this.secondIndex].setBorderColor(Color.GRAY);
                    scorePenalty = true;
                }
                this.secondIndex = ((Integer) c.getTag()).intValue();
                c.setBorderColor(Color.YELLOW);
                sound = c.getNote().getIndex() + (c.getOctave() * 7);
                this.soundPool.play(this.soundIds[sound], volume, volume, 2, 0, 1.0f);
            }
            if (this.firstIndex != -1 && this.secondIndex != -1) {
                StaffView c1 = this.cards[this.firstIndex];
                StaffView c2 = this.cards[this.secondIndex];
                // A pair matches only when both the note and the octave are equal.
                if (c1.getNote() == c2.getNote() && c1.getOctave() == c2.getOctave()) {
                    // The check is posted before isMatch is set; this works because the task runs
                    // on the same thread 300 ms later.
                    this.handler.postDelayed(this.checkTask, 300);
                    this.checkCount = 0;
                    this.isMatch = true;
                } else {
                    this.handler.postDelayed(this.checkTask, 300);
                    this.checkCount = 0;
                    this.isMatch = false;
                    // Mismatches count against both pitches, indexed like the sounds as note plus
                    // 7 times octave, from 0 to 13; StatisticsActivity reads the same positions.
                    int idx1 = cards[firstIndex].getNote().getIndex() + cards[firstIndex].getOctave() * 7;
                    int idx2 = cards[secondIndex].getNote().getIndex() + cards[secondIndex].getOctave() * 7;
                    GameScores.instance().errors[idx1]++;
                    GameScores.instance().errors[idx2]++;
                }
            }
            // This penalty never takes the streak below 0.
            if (scorePenalty && GameScores.instance().streak > 0) {
                GameScores.instance().streak--;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        View playLayout = findViewById(R.id.playlayout);
        GameScores.instance().styleBackground(playLayout);
        // These views must be found before resetGame or restoreState, which write to them.
        this.scoreText = (TextView) findViewById(R.id.scoretextview);
        this.scoreText.setText(String.format("Score: %d", GameScores.instance().currentScore));
        this.scoreLayout = (TableLayout) findViewById(R.id.yourScoreIstLinearLayout);
        // Setting a listener makes the panel clickable, so taps on it are consumed here and do
        // nothing.
        this.scoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.yourScoreText = (TextView) findViewById(R.id.yourScoreIs_TextView);
        // Allows up to 16 simultaneous streams. Load results fill soundIds in the same order as
        // soundResIds.
        this.soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < this.soundResIds.length; i++) {
            // SoundPool loads asynchronously, so a tap before a sample is ready may play nothing;
            // the load priority is 1.
            this.soundIds[i] = this.soundPool.load(this, this.soundResIds[i], 1);
        }
        // Wraps handleMessage so it can be posted to handler with a delay.
        this.checkTask = new TimerTask() {
            public void run() {
                PlayActivity.this.handleMessage(new Message());
            }
        };
        int k;
        TableLayout table = (TableLayout) findViewById(R.id.table);
        k = 0;
        // Creates the 28 cards row by row, filling cards in the same order in which resetGame
        // assigns them.
        for (int i2 = 0; i2 < 7; i2++) {
            TableRow row = new TableRow(this);
            row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            for (int j = 0; j < 4; j++) {
                // Each card is built with the application context and no attribute set.
                StaffView view = new StaffView(getApplicationContext(), null);
                view.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                // The activity handles every card tap in onClick.
                view.setOnClickListener(this);
                row.addView(view);
                this.cards[k] = view;
                k++;
            }
            table.addView(row);
        }
        ((Button) findViewById(R.id.buttonPlayAgain)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayActivity.this.scoreLayout.setVisibility(View.INVISIBLE);
                PlayActivity.this.scoreText.setVisibility(View.VISIBLE);
                // Starts a new round with a fresh shuffle and score.
                PlayActivity.this.resetGame();
            }
        });
        ((Button) findViewById(R.id.buttonHowToPlay2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayActivity.this.startActivity(new Intent(PlayActivity.this, HowToPlayActivity.class));
            }
        });
        ((Button) findViewById(R.id.buttonStatistics2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayActivity.this.startActivity(new Intent(PlayActivity.this, StatisticsActivity.class));
            }
        });
        ((Button) findViewById(R.id.buttonAbout2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayActivity.this.startActivity(new Intent(PlayActivity.this, AboutActivity.class));
            }
        });
        // A null bundle means a fresh start; otherwise the board is rebuilt from the saved keys.
        if (savedInstanceState == null) {
            resetGame();
        } else {
            restoreState(savedInstanceState);
        }
        // Stored scores are loaded after the board is set up.
        GameScores.instance().loadScores(this);
        getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView);
        // A default request with no extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The game keys are added after the superclass has written its own state.
        saveState(outState);
    }

    // Frees the native sound pool and its samples, so a recreated screen does not leak one.
    protected void onDestroy() {
        this.soundPool.release();
        super.onDestroy();
    }
}
