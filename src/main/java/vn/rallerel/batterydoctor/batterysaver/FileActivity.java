package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import vn.rallerel.batterydoctor.batterysaver.fragments.FileFragment;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnBackPressedListener;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.TypeFile;

/**
 * One file category ("TYPEFILE", a TypeFile name) under the title "NAME", shown by a FileFragment;
 * home finishes, back goes to the fragment.
 */
public class FileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        Pref.init(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FileFragment fileFragment = FileFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fileFragment, FileFragment.class.toString()).commitNow();
        show(fileFragment);
    }

    /**
     * Titles the screen and points the fragment at what it shows.
     */
    protected void show(FileFragment fileFragment) {
        Bundle bundle = getIntent().getExtras();
        getSupportActionBar().setTitle(bundle.getString("NAME"));
        fileFragment.setTypeFile(TypeFile.valueOf(bundle.getString("TYPEFILE")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment instanceof OnBackPressedListener) {
            ((OnBackPressedListener) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
