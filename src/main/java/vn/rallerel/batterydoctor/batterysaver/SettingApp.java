/*
 * Binds three switches to boolean preferences. Each switch starts from its stored value or its
 * default, and every toggle is written straight back through Pref, so there is no save step and
 * the back arrow only closes the screen.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/**
 * Settings: the status notification, Wi-Fi off and app closing at low battery, stored for Service8.
 */
public class SettingApp extends AppCompatActivity {
    ImageView img_Back;
    SwitchCompat sw_show_noti;
    SwitchCompat sw_bat_tat_wifi;
    SwitchCompat sw_auto_kill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app);
        // Pref.init must run before bindSwitch, because bindSwitch reads stored values at once.
        Pref.init(this);
        img_Back = findViewById(R.id.img_Back);
        sw_show_noti = findViewById(R.id.sw_show_noti);
        sw_bat_tat_wifi = findViewById(R.id.sw_bat_tat_wifi);
        sw_auto_kill = findViewById(R.id.sw_auto_kill);
        // The notification setting defaults to on and the other two to off until first toggled;
        // the keys must match whatever reads these settings.
        bindSwitch(sw_show_noti, "SETTING_SHOW_NOTI", true);
        bindSwitch(sw_bat_tat_wifi, "SETTING_BAT_TAT_WIFI", false);
        bindSwitch(sw_auto_kill, "rb_auto_kill", false);
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindSwitch(SwitchCompat switchCompat, final String key, boolean def) {
        // The stored state is set before the listener is attached, so restoring it does not write
        // it back.
        switchCompat.setChecked(Pref.getBoolean(key, def));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Pref.putBoolean(key, isChecked);
            }
        });
    }
}
