/*
 * Builds the pager from the Photo list and start index passed in the intent, keeping only paths
 * that RootHelper can turn into a file entry, each wrapped as a FileWithDetail with an icon and a
 * size. position tracks the visible page and indexes fileWithDetails, while listPath keeps every
 * passed photo. The toolbar buttons share, show properties for, or delete the file on the current
 * page. A delete removes it from both lists and rebuilds the pager, and the back paths return
 * listPath as the result.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.adapter.PreviewPagerAdapter;
import vn.rallerel.batterydoctor.batterysaver.helper.RootHelper;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.HybridFileParcelable;
import vn.rallerel.batterydoctor.batterysaver.model.Icons;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.view.GeneralDialogCreation;

/**
 * Full-screen pager over the images passed in "listImage". The current list of photos is handed
 * back to the caller on exit, so deletions made here are reported.
 */
public class PreviewActivity extends AppCompatActivity {
    private PreviewPagerAdapter previewPagerAdapter;
    private ViewPager viewPager;
    private Drawable lockBitmapDrawable = null;
    private int position = 0;
    private ImageButton actionBack;
    private ImageButton actionShare;
    private ImageButton actionInfor;
    private ImageButton actionDelete;
    private RelativeLayout actionBar;
    private LinearLayout bottomBar;
    private boolean isShowActionView = true;

    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private ArrayList<Photo> listPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        // The order matters: views must be found before the values are set up, and the adapter in
        // initView needs the list that initValue fills.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                Intent intent = new Intent();
                // Returns the possibly shortened photo list so the caller can drop deleted entries.
                intent.putExtra("listImage", listPath);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("listImage", listPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initIdView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        actionBack = (ImageButton) findViewById(R.id.action_back);
        actionShare = (ImageButton) findViewById(R.id.action_share);
        actionInfor = (ImageButton) findViewById(R.id.action_infor);
        actionDelete = (ImageButton) findViewById(R.id.action_delete);
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
    }

    private void initValue() {
        listPath = (ArrayList<Photo>) getIntent().getExtras().getSerializable("listImage");
        for (Photo photo : listPath) {
            // A path is left out of the pager when generateBaseFile returns null for it, and also
            // when no detail entry can be built from it.
            HybridFileParcelable hybridFileParcelable = RootHelper.generateBaseFile(new File(photo.getPath()), false);
            if (hybridFileParcelable != null) {
                FileWithDetail fileWithDetail = createListParcelables(hybridFileParcelable);
                if (fileWithDetail != null)
                    fileWithDetails.add(fileWithDetail);
            }
        }
        position = getIntent().getExtras().getInt("position");
        // "position" indexes listPath, so each skipped path before it moves its page down by one.
        for (int i = Math.min(position, listPath.size()) - 1; i >= 0; i--) {
            // Example: with five paths where index 1 does not resolve and position 3, the loop
            // lowers position to 2, which is the page showing listPath[3].
            if (RootHelper.generateBaseFile(new File(listPath.get(i).getPath()), false) == null) position--;
        }
    }

    private void initView() {
        previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fileWithDetails);
        viewPager.setAdapter(previewPagerAdapter);
        // Up to five pages on each side of the current one stay loaded.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(position);
        // The pager keeps the item within its pages (a skipped last path leaves the last page).
        position = viewPager.getCurrentItem();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Keeps position on the page the user swiped to, so the action buttons act on that
                // file.
                position = page;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void deleteFile(final FileWithDetail fileWithDetail) {
        ArrayList<FileWithDetail> filesToDelete = new ArrayList<FileWithDetail>();
        // The dialog takes a list, so the single file is wrapped in one.
        filesToDelete.add(fileWithDetail);
        GeneralDialogCreation.deleteFilesDialog(filesToDelete, this, new GeneralDialogCreation.DeleteSuccess() {
            @Override
            public void onSuccess() {
                // listPath may hold skipped paths, so its entry is found by the deleted file's path.
                // Stepping back one page means deleting page 3 of 5 (position 2) lands on position
                // 1, and deleting the first page stays at 0.
                fileWithDetails.remove(position);
                for (int i = 0; i < listPath.size(); i++) {
                    if (new File(listPath.get(i).getPath()).equals(new File(fileWithDetail.getDesc()))) {
                        listPath.remove(i);
                        break;
                    }
                }
                if (position != 0)
                    position--;
                else position = 0;
                // A new adapter over the shortened list replaces the old one, so the pager reloads
                // its pages without the removed file.
                previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fileWithDetails);
                viewPager.setAdapter(previewPagerAdapter);
                viewPager.setCurrentItem(position);
            }
        });

    }

    // SHOW / HIDE ACTION BAR
    public void setActionBar() {
        // The bars start visible, so the first call hides both and the next shows them again.
        isShowActionView = !isShowActionView;
        if (isShowActionView) {
            actionBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void initActionView() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share and properties do nothing once every page has been deleted, since there is
                // no current file to read.
                if (fileWithDetails.isEmpty()) return;
                ArrayList<File> listFile = new ArrayList<>();
                listFile.add(new File(fileWithDetails.get(position).getDesc()));
                FileUtils.shareFiles(listFile, PreviewActivity.this);
            }
        });

        actionInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileWithDetails.isEmpty()) return;
                GeneralDialogCreation.showPropertiesDialogWithPermissions(fileWithDetails.get(position),
                        fileWithDetails.get(position).getPermissions(), PreviewActivity.this,
                        false);
            }
        });

        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fileWithDetails != null && !fileWithDetails.isEmpty()) {

                     position = position < 0 ? 0 : position;
                    // Clamps position into 0 to size − 1 before the delete: with three pages, a
                    // stale position of 5 becomes 2.
                    position = position >= fileWithDetails.size() ? fileWithDetails.size() - 1 : position;
                    deleteFile(fileWithDetails.get(position));
                }

            }
        });
    }

    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {

        Drawable icon;
        String size = "";
        long longSize = 0;
        if (baseFile.isDirectory()) {

            // The lock icon is loaded once and reused for each later directory.
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            icon = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            // Folders whose names end in ".kfm" get the lock icon instead of the plain folder
            // icon.
            if (baseFile.getName().endsWith(".kfm")) icon = lockBitmapDrawable;

            // Directories carry no size, both as text and as a number.
            size = "";
            longSize = 0;
        } else {

            // A size of −1 is shown as blank text with 0 as the numeric size; any other value is
            // turned into readable text by Formatter.
            if (baseFile.getSize() != -1) {
                try {
                    longSize = baseFile.getSize();
                    size = Formatter.formatFileSize(this, longSize);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else size = "";

            icon = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());
        }
        FileWithDetail fileWithDetail = new FileWithDetail(icon, baseFile.getPath(), baseFile.getPermission(),
                baseFile.getLink(), size, longSize, baseFile.isDirectory(), false, "" + baseFile.getDate());
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;

    }
}
