/*
 * Shows a grid of photos handed over in the launching intent and lets the user select some and
 * delete them from storage and from the media index. A selection mode, kept as a flag in the
 * adapter, decides what a tap does: it toggles the photo's selected flag when the mode is on, and
 * opens PreviewActivity when it is off. The select_all menu item, a long press and the delete
 * dialog each switch that mode on or off, and they keep the menu title and the delete bar
 * relDelete in step with it. When PreviewActivity finishes with RESULT_OK, the photo list it
 * returns replaces the current one.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.adapter.LargeImageAdapter;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;

public class LargeImageActivity extends AppCompatActivity {
    private RecyclerView recycleLarge;
    private LargeImageAdapter largeImageAdapter;
    /**
     * Starts empty but initValue replaces it with the list from the intent, and the adapter is
     * built on that same list object; onActivityResult later swaps in a new list and passes it to
     * the adapter through notifyData.
     */
    private ArrayList<Photo> photoArrayList = new ArrayList<>();
    private RelativeLayout relDelete;
    /**
     * Stays null until onCreateOptionsMenu runs, and the long-press and delete handlers use it to
     * retitle the select_all item.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.large);
        // The order matters: the views must be looked up before initView attaches the adapter, and
        // initValue must create the adapter before initActionView sets listeners on it.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // select_all works as a toggle based on the adapter's selection mode: turning it on
        // selects every photo and shows the delete bar, and turning it off clears every selection
        // and hides the bar.
        if (item.getItemId() == R.id.select_all) {
            if (largeImageAdapter != null) {
                if (!largeImageAdapter.isSelectionOpen()) {
                    for (Photo photo : photoArrayList) {
                        photo.setSelected(true);
                        largeImageAdapter.notifyData(photoArrayList);
                    }
                    largeImageAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    item.setTitle("Deselect All");
                } else {
                    for (Photo photo : photoArrayList) {
                        photo.setSelected(false);
                        largeImageAdapter.notifyData(photoArrayList);
                    }
                    largeImageAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setTitle("Select All");
                }
            }
        }
        // Also reached after handling select_all, so that item returns whatever the superclass
        // returns rather than true.
        return super.onOptionsItemSelected(item);
    }

    private void initIdView() {
        recycleLarge = (RecyclerView) findViewById(R.id.recycle_large);
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);


    }

    private void initValue() {
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry a serializable ArrayList of Photo under the key
        // "largeImages".
        photoArrayList = (ArrayList<Photo>) bundle.getSerializable("largeImages");
        largeImageAdapter = new LargeImageAdapter(this, photoArrayList);

    }

    private void initView() {
        RecyclerView.LayoutManager layoutManager;
        // Uses three columns when the isTablet resource is true and two columns otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(this, 3);
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }
        recycleLarge.setLayoutManager(layoutManager);
        recycleLarge.setAdapter(largeImageAdapter);

    }

    private void initActionView() {
        largeImageAdapter.setOnItemClickListener(new LargeImageAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                // In selection mode a tap only flips that photo's selected flag, and the delete
                // bar stays visible even when no photo is left selected.
                if (largeImageAdapter.isSelectionOpen()) {
                    photoArrayList.get(position).setSelected(!photoArrayList.get(position).isSelected());
                    largeImageAdapter.notifyData(photoArrayList);
                } else {
                    // Outside selection mode, PreviewActivity receives the whole list and the
                    // tapped index, and its result comes back through onActivityResult under
                    // REQUEST_CODE_PREVIEW_IMAGE.
                    Intent intent = new Intent(LargeImageActivity.this, PreviewActivity.class);
                    intent.putExtra("listImage", photoArrayList);
                    intent.putExtra("position", position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        startActivityForResult(intent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                    } else {
                        startActivityForResult(intent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                    }
                }

            }

            @Override
            public void setItemLongClickListener(int position) {
                // A long press only enters selection mode; during selection it does nothing, so
                // single taps are what change the selection.
                if (!largeImageAdapter.isSelectionOpen()) {
                    largeImageAdapter.setSelectionOpen(true);
                    photoArrayList.get(position).setSelected(true);
                    largeImageAdapter.notifyData(photoArrayList);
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
        if (requestCode == Constans.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces the local reference, so any changes PreviewActivity made
            // to the photos appear in the grid.
            photoArrayList = (ArrayList<Photo>) data.getSerializableExtra("listImage");
            largeImageAdapter.notifyData(photoArrayList);
        }
    }

    private void showDeleteAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete alert");
        builder.setMessage("All selected photos will be deleted permanently.\nAre you sure you want to delete selected photos?");
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                int count = photoArrayList.size();
                boolean failed = false;
                // The loop walks backwards so that remove(j) shifts only entries that have already
                // been visited. For example, with three photos where indices 0 and 2 are selected,
                // j=2 is removed first and then j=0; a forward loop would shift index 2 down to 1
                // and skip it.
                for (int j = count - 1; j >= 0; j--) {
                    if (photoArrayList.get(j).isSelected()) {
                        File file = new File(photoArrayList.get(j).getPath());
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            // The MediaStore row whose DATA column equals the path is deleted even
                            // when the file was already missing, so the gallery index does not
                            // keep an entry for it.
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A photo whose file could not be deleted stays listed.
                        if (file.exists()) failed = true;
                        else photoArrayList.remove(j);
                    }
                }
                largeImageAdapter.notifyData(photoArrayList);
                // The toast reports failure if at least one selected file still exists after its
                // delete attempt.
                Toast.makeText(LargeImageActivity.this, failed ? getString(R.string.failed) : "Photos deleted successfully.", Toast.LENGTH_LONG).show();
                // After deleting, every remaining photo is deselected and selection mode ends, so
                // the grid returns to the state it had before selection began.
                for (Photo photo : photoArrayList) {
                    photo.setSelected(false);
                    largeImageAdapter.notifyData(photoArrayList);
                }
                largeImageAdapter.setSelectionOpen(false);
                relDelete.setVisibility(View.GONE);
                menu.findItem(R.id.select_all).setTitle("Select All");
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }

        });
        builder.create().show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.selection_menu, menu);
        // Keeps a reference to the menu so that other handlers can change the select_all title
        // later.
        this.menu = menu;
        return true;
    }


}
