package vn.rallerel.batterydoctor.batterysaver;

import vn.rallerel.batterydoctor.batterysaver.fragments.FileFragment;

/**
 * Folder browser screen: a FileFragment at the storage root, or at the folder given as EXTRA_PATH.
 */
public class FileStoreageActivity extends FileActivity {
    public static final String EXTRA_PATH = "PATH";

    @Override
    protected void show(FileFragment fileFragment) {
        getSupportActionBar().setTitle(R.string.storage);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            fileFragment.goManagerFile(path);
        }
    }
}
