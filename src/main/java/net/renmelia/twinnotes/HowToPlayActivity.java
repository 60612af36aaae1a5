/*
 * Shows the how-to-play layout with the shared background styling and closes itself when its OK
 * button is tapped, returning to the screen that started it.
 */
package net.renmelia.twinnotes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class HowToPlayActivity extends AppCompatActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howtoplay);
        View howToPlayLayout = findViewById(R.id.howtoplaylayout);
        GameScores.instance().styleBackground(howToPlayLayout);
        ((Button) findViewById(R.id.buttonHowToPlayOK)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only closes this screen; no result is set for the caller.
                HowToPlayActivity.this.finish();
            }
        });
    }
}
