/*
 * Shows the network settings screen from the setting_network XML and keeps its titles in step with
 * the stored cycle and limit values. onCreate registers the activity as a shared-preference
 * listener and builds the screen through refresh, and onDestroy unregisters it. When limit
 * changes, the listener rewrites the stored number, clears force if the limit is zero and rebuilds
 * the screen. As a result, the force checkbox is enabled only while a nonzero limit is stored.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import vn.rallerel.batterydoctor.batterysaver.utils.NumberEditTextPreference;

public class SettingNetwork extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Created once in onCreate and reused for every write. Each write is committed synchronously.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        refresh();
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    private void refresh() {
        // Clearing the current screen before inflating again stops addPreferencesFromResource from
        // appending a second copy of every preference.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.setting_network);
        ListPreference listPreference = (ListPreference) findPreference("cycle");
        listPreference.setTitle("Cycle start date: " + prefs.getString("cycle", "0"));
        NumberEditTextPreference numberEditTextPreference = (NumberEditTextPreference) findPreference("limit");
        numberEditTextPreference.setTitle("Limit Data Usage: " + prefs.getString("limit", "0") + " MB");
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("force");
        // The check compares text, so a limit of "0" disables force and also stores false for it.
        // This keeps the checkbox and the stored flag in agreement.
        if (prefs.getString("limit", "0").equals("0")) {
            checkBoxPreference.setEnabled(false);
            editor.putBoolean("force", false);
            editor.commit();
        } else checkBoxPreference.setEnabled(true);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("cycle")) {
            ListPreference listPreference = (ListPreference) findPreference("cycle");
            listPreference.setTitle("Cycle start date: " + sharedPreferences.getString("cycle", "0"));
        } else if (key.equals("limit")) {
            NumberEditTextPreference numberEditTextPreference = (NumberEditTextPreference) findPreference("limit");
            numberEditTextPreference.setTitle("Limit Data Usage: " + sharedPreferences.getString("limit", "0") + " MB");
            // Passing the limit through Long.parseLong drops leading zeros, so "007" is stored as
            // "7". An empty or non-numeric value throws NumberFormatException here.
            editor.putString("limit", String.valueOf(Long.parseLong(sharedPreferences.getString("limit", "0"))));
            editor.commit();
            if (prefs.getString("limit", "0").equals("0")) {
                editor.putBoolean("force", false);
                editor.commit();
            }
            refresh();
        }
    }
}
