/*
 * Shows a full-screen privacy screen. Its button records acceptance under the "privacy" key in
 * Pref, opens the main screen and closes this one, so Back does not return here. Tapping the
 * privacy text opens the policy page in a browser through an ACTION_VIEW intent.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivity;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

public class PrivacyActivity extends BaseActivity {
Context mContext;
    private int TIME = 1500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy);
        // Pref is initialised here so the button's putBoolean can write to it.
        Pref.init(this);
        // The activity is kept as a context so the click listener can build its intent.
        mContext=this;

        Button button = (Button) findViewById(R.id.btnoptimizer);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Pref.putBoolean("privacy", true);
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        TextView tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page opens in whatever app handles a view intent for the address, outside
                // this app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy"));
                startActivity(browserIntent);
            }
        });

    }

}
