/*
 * Shows the About screen. It styles the background through the shared GameScores instance and
 * wires the OK button to close the screen. It then fills a text view with the app's version name,
 * read from the package manager.
 */
package net.renmelia.twinnotes;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {
    /**
     * Set once the window exists. The same override appears in the other screens.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{-292491632, -16744448});
        d.setDither(true);
        d.setCornerRadius(0.0f);
        View aboutLayout = findViewById(R.id.aboutlayout);
        GameScores.instance().styleBackground(aboutLayout);
        ((Button) findViewById(R.id.buttonAboutOK)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        // Fallback text, kept when the package lookup below throws.
        String version = "not available";
        PackageInfo pi = null;
        Context context = getApplicationContext();
        PackageManager man = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            // Flags 0 asks for basic package info only, which already includes versionName.
            pi = man.getPackageInfo(packageName, 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView view = (TextView) findViewById(R.id.textviewVersion);
        // findViewById returns null when the layout lacks this id, and then the text is skipped.
        if (view != null) {
            // The version is passed as the format argument of the about string resource.
            view.setText(getString(R.string.about, new Object[]{version}));
        }
    }
}
