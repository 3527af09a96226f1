/*
 * Shows a grid of duplicate photos passed in by the launching intent, and lets the user preview
 * them, select several and permanently delete the selected files. The photo list is shared state.
 * The adapter draws it, taps and the select-all menu item flip each Photo's selected flag, the
 * preview screen can hand back a replacement list, and deletion removes entries from it. The
 * adapter holds selection mode: turning it on shows the delete bar and relabels the menu item, and
 * each path that ends it hides the bar and restores Select All.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.adapter.DuplicateImageAdapter;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;
import vn.rallerel.batterydoctor.batterysaver.utils.SharedPreferencesUtils;

public class DuplicateImageActivity extends AppCompatActivity {
    private RecyclerView recycleDuplicate;
    /**
     * Replaced by initValue and by a preview result; the adapter receives each new list.
     */
    private ArrayList<Photo> photoArrayList=new ArrayList<>();

    private DuplicateImageAdapter duplicateImageAdapter;
    private RelativeLayout relDelete;
    /**
     * Kept from onCreateOptionsMenu so the long-click and delete handlers can relabel the
     * select-all item; it is null until the menu has been created.
     */
    private Menu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.duplicate);
        // Views are looked up before the adapter is built and before listeners are attached, since
        // initView and initActionView use both.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Toggles on the adapter's selection mode rather than on how many photos are selected,
            // so after a long click it deselects everything.
            case R.id.select_all:
                if (duplicateImageAdapter != null) {
                    if(!duplicateImageAdapter.isSelectionOpen()) {
                        for (Photo photo : photoArrayList) {
                            photo.setSelected(true);
                            duplicateImageAdapter.notifyData(photoArrayList);
                        }
                        duplicateImageAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setTitle("Deselect All");
                    }else {
                        for (Photo photo : photoArrayList) {
                            photo.setSelected(false);
                            duplicateImageAdapter.notifyData(photoArrayList);
                        }
                        duplicateImageAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setTitle("Select All");
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIdView() {
        recycleDuplicate = findViewById(R.id.recycle_duplicate);
        relDelete = findViewById(R.id.rel_delete);
    }

    private void initValue() {
        // The launching intent must carry a serializable list under duplicateImages; without
        // extras, getExtras() returns null and this line throws.
        photoArrayList = (ArrayList<Photo>) getIntent().getExtras().getSerializable("duplicateImages");
        duplicateImageAdapter = new DuplicateImageAdapter(this,photoArrayList);
    }

    private void initView() {

        SharedPreferencesUtils.isShowViewTypeList(this);
        GridLayoutManager layoutManager = null;
        // The isTablet boolean resource chooses the column count: 3 on tablets, 2 otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(this, 3);
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }
        recycleDuplicate.setLayoutManager(layoutManager);
        recycleDuplicate.setAdapter(duplicateImageAdapter);
    }

    private void initActionView() {
        duplicateImageAdapter.setOnItemClickListener(new DuplicateImageAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                // In selection mode a tap flips that photo's flag; otherwise it opens the preview
                // with the whole list and the tapped index, and expects an edited list back.
                if(duplicateImageAdapter.isSelectionOpen()) {
                    photoArrayList.get(position).setSelected(!photoArrayList.get(position).isSelected());
                    duplicateImageAdapter.notifyData(photoArrayList);
                } else {
                    Intent previewIntent = new Intent(DuplicateImageActivity.this, PreviewActivity.class);
                    previewIntent.putExtra("listImage", photoArrayList);
                    previewIntent.putExtra("position", position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        DuplicateImageActivity.this.startActivityForResult(previewIntent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                    } else {
                        startActivityForResult(previewIntent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                    }
                }
            }

            @Override
            public void setItemLongClickListener(int position) {
                // A long click only opens selection mode; while it is open, further long clicks do
                // nothing and taps do the toggling.
                if(!duplicateImageAdapter.isSelectionOpen()){
                    duplicateImageAdapter.setSelectionOpen(true);
                    photoArrayList.get(position).setSelected(true);
                    duplicateImageAdapter.notifyData(photoArrayList);
                    // menu is read here, so this relies on the options menu already having been
                    // created.
                    menu.findItem(R.id.select_all).setTitle("Deselect All");
                    relDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAlert();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the preview replaces the list; the adapter's selection mode stays
        // as it was.
        if (requestCode == Constans.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            photoArrayList = (ArrayList<Photo>) data.getSerializableExtra("listImage");
            duplicateImageAdapter.notifyData(photoArrayList);
        }
    }

    private void showDeleteAlert() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Delete alert");
        alert.setMessage("All selected photos will be deleted permanently.\nAre you sure you want to delete selected photos?");
        alert.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                boolean failed = false;
                // Walks from the end so that remove(j) only shifts entries already visited: with
                // photos 0 and 2 selected in a list of three, j=2 is removed, j=1 is skipped, then
                // j=0 is removed, which leaves the old index 1.
                for (int j = photoArrayList.size()-1; j >=0 ; j--) {
                    if (photoArrayList.get(j).isSelected()) {
                        File file = new File(photoArrayList.get(j).getPath());
                        try {

                            if (file.exists()) {
                                file.delete();
                            }
                            // The MediaStore row whose DATA column equals the file path is also
                            // deleted, whether or not the file existed.
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A photo whose file could not be deleted stays listed.
                        if (file.exists()) failed = true;
                        else photoArrayList.remove(j);
                    }
                }
                duplicateImageAdapter.notifyData(photoArrayList);
                // One failed file switches the toast to the failure string; the other selected
                // photos are still removed.
                Toast.makeText(DuplicateImageActivity.this, failed ? getString(R.string.failed) : "Photos deleted successfully.", Toast.LENGTH_LONG).show();

                // Remaining photos, any failed ones included, are deselected and selection mode
                // closes, the same as on the deselect-all path.
                for (Photo photo : photoArrayList) {
                    photo.setSelected(false);
                    duplicateImageAdapter.notifyData(photoArrayList);
                }
                duplicateImageAdapter.setSelectionOpen(false);
                relDelete.setVisibility(View.GONE);
                menu.findItem(R.id.select_all).setTitle("Select All");
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true shows the menu; the reference is saved for later relabelling.
        getMenuInflater().inflate(R.menu.selection_menu, menu);
        this.menu = menu;
        return true;
    }
}
