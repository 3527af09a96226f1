package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.Photo;

/**
 * An album's pictures ("listImage" paths) in the large-photo grid, titled "folderName"; going back answers OK.
 */
public class ListImageActivity extends LargeImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The grid screen reads its photos from "largeImages": the album's paths become photos there.
        ArrayList<Photo> photos = new ArrayList<>();
        for (String path : getIntent().getStringArrayListExtra("listImage")) {
            File file = new File(path);
            Photo photo = new Photo();
            photo.setPath(path);
            photo.setName(file.getName());
            photo.setSize(file.length());
            photos.add(photo);
        }
        getIntent().putExtra("largeImages", photos);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("folderName"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
