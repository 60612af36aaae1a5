/*
 * Keeps one shared, eagerly created set of game counters and moves best score, games played and
 * the error counts to and from the app's private "TwinNotes" preferences. Streak and current score
 * are kept only in memory. loadScores fills the fields from storage, the game updates them, and
 * saveScores writes them back.
 */
package net.renmelia.twinnotes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class GameScores
{
    int gamesPlayed;
    
    int bestScore;
    
    int streak;
    
    int currentScore;
   
    /**
     * The length of 14 drives both the save and load loops, so the keys run from "Errors[0]" to
     * "Errors[13]".
     */
    int errors[] = new int[14];
    
    private static GameScores INSTANCE = new GameScores();
    
    private GameScores()
    {
    }
    
    static GameScores instance()
    {
        return INSTANCE;
    }
    
    /**
     * Writes through instance(), which is the same object as this because the private constructor
     * allows only INSTANCE to exist.
     */
    void saveScores(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("TwinNotes", Context.MODE_PRIVATE).edit();
 
        editor.putInt("BestScore", instance().bestScore);
        editor.putInt("GamesPlayed", instance().gamesPlayed);
        
        for(int i = 0; i < instance().errors.length; i++)
        {
            editor.putInt(String.format("Errors[%d]", i), instance().errors[i]);
        }
        
        // commit writes synchronously, so the call blocks until the preferences are stored.
        editor.commit();
    }
    
    void styleBackground(View view)
    {
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.BR_TL, 
                 new int[] {0xff77ccaa, 0xff22cc44});
		grad.setDither(true);
		grad.setCornerRadius(0.0f);

		view.setBackgroundDrawable(grad);        
    }
    
    void loadScores(Activity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences("TwinNotes", Context.MODE_PRIVATE);
        
        // Missing keys default to 0, so a first launch starts every counter at zero.
        instance().bestScore = preferences.getInt("BestScore", 0);
        instance().gamesPlayed = preferences.getInt("GamesPlayed", 0);
        
        for(int i = 0; i < instance().errors.length; i++)
        {
            instance().errors[i] = preferences.getInt(String.format("Errors[%d]", i), 0);
        }
    }
}
