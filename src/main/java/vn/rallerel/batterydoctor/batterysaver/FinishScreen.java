package vn.rallerel.batterydoctor.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The finish screens' shared setup: the check mark grows in over 900 ms, the banner loads, back
 * finishes and the more button (where one is given) opens the settings.
 */
class FinishScreen {

    static void show(final Activity activity, ImageView ivBlink, AdView adView, View back, View more) {
        Glide.with(activity).load(R.drawable.thanhcong_doctor).into(ivBlink);
        adView.loadAd(new AdRequest.Builder().build());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        if (more != null) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, SettingApp.class));
                    activity.finish();
                }
            });
        }
        ivBlink.setAlpha(0f);
        ivBlink.setScaleX(0f);
        ivBlink.setScaleY(0f);
        ivBlink.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(900).start();
    }
}
