/*
 * Shared screen for large files of one type. onCreate sets up the action bar, picks a list or grid
 * adapter from the saved view-type preference, and calls the subclass's loadFiles, which later
 * hands rows to showFiles. Only one adapter is built, so every adapter call tests listAdapter and
 * otherwise uses gridAdapter. A long press opens selection mode, taps then toggle marks, and the
 * delete bar confirms through a dialog. A successful delete, or an action finished by
 * FileActionHelper, reloads the list.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectlargefile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.FileStoreageActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.helper.FileActionHelper;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.SharedPreferencesUtils;
import vn.rallerel.batterydoctor.batterysaver.view.GeneralDialogCreation;

/**
 * The large-file screen shared by videos, audio and documents: a list or grid with multi-select and delete.
 */
public abstract class BaseSelectLargeFileActivity extends AppCompatActivity {
    /**
     * These are the rows both adapters show. showFiles replaces the reference, so the adapters get
     * the new list through notifyData.
     */
    private ArrayList<FileWithDetail> files = new ArrayList<>();
    /**
     * Only one of these two is non-null, chosen once in initView; the other stays null for the
     * life of the activity.
     */
    private ListLargeFileAdapter listAdapter;
    private ListLargeFileTypeGridAdapter gridAdapter;
    private RelativeLayout relDelete;
    private ProgressBar progressBar;
    private TextView tvEmpty;

    /**
     * The screen title.
     */
    protected abstract int getTitleId();

    /**
     * Starts loading the rows; the result comes back through showFiles on the main thread.
     */
    protected abstract void loadFiles();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_large_file);
        Pref.init(this);
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitleId());
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // initView must run before loadFiles, since showFiles uses the adapter it creates.
        initView();
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        loadFiles();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // When an action on a single file completes, the helper runs this to reload the whole
        // list.
        FileActionHelper fileActionHelper = new FileActionHelper(this, new Runnable() {
            @Override
            public void run() {
                loadFiles();
            }
        });
        // The layout is chosen once at creation, so a changed preference takes effect only the
        // next time the screen opens.
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            listAdapter = new ListLargeFileAdapter(this, files);
            listAdapter.setOnActionListener(fileActionHelper);
            listAdapter.setOnItemClickListener(new ListLargeFileAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int pos) {
                    clickItem(pos);
                }

                @Override
                public void setItemLongClickListener(int pos) {
                    longClickItem(pos);
                }
            });
            listAdapter.setOnItemTagetListener(new ListLargeFileAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {
                    jumpToFolder(fileWithDetail);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(listAdapter);
        } else {
            gridAdapter = new ListLargeFileTypeGridAdapter(this, files);
            gridAdapter.setOnActionListener(fileActionHelper);
            gridAdapter.setOnItemClickListener(new ListLargeFileTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int pos) {
                    clickItem(pos);
                }

                @Override
                public void setItemLongClickListener(int pos) {
                    longClickItem(pos);
                }
            });
            gridAdapter.setOnItemTagetListener(new ListLargeFileTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {
                    jumpToFolder(fileWithDetail);
                }
            });
            // The grid cells are a half (a third on tablets) of the screen wide.
            recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getBoolean(R.bool.isTablet) ? 3 : 2));
            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * Shows the progress while the rows load.
     */
    protected void showLoading() {
        // Only the spinner and the empty text change here; the old rows remain until showFiles
        // replaces them.
        progressBar.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
    }

    /**
     * Replaces the rows (null shows none) and leaves selection mode.
     */
    protected void showFiles(ArrayList<FileWithDetail> fileWithDetails) {
        // Null, as sent after a video load error, becomes an empty list, so the empty text shows
        // instead of a crash.
        files = fileWithDetails == null ? new ArrayList<FileWithDetail>() : fileWithDetails;
        progressBar.setVisibility(View.GONE);
        tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // Hiding the delete bar and closing selection on every load keeps the two in step after
        // any reload, including the one after a delete.
        relDelete.setVisibility(View.GONE);
        if (listAdapter != null) {
            listAdapter.notifyData(files);
            listAdapter.setSelectionOpen(false);
        } else {
            gridAdapter.notifyData(files);
            gridAdapter.setSelectionOpen(false);
        }
    }

    private boolean isSelectionOpen() {
        return listAdapter != null ? listAdapter.isSelectionOpen() : gridAdapter.isSelectionOpen();
    }

    private void setSelectionOpen(boolean selectionOpen) {
        if (listAdapter != null) {
            listAdapter.setSelectionOpen(selectionOpen);
        } else {
            gridAdapter.setSelectionOpen(selectionOpen);
        }
        relDelete.setVisibility(selectionOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * In selection mode a tap toggles the row's mark; otherwise it opens the file.
     */
    private void clickItem(int position) {
        // Negative positions are ignored before files is indexed.
        if (position < 0) {
            return;
        }
        FileWithDetail file = files.get(position);
        if (isSelectionOpen()) {
            file.setSelected(!file.isSelected());
            // Selection stays open even when the last mark is cleared; only a reload closes it.
            setSelectionOpen(true);
        } else {
            // getDesc holds the file path here, as it does in jumpToFolder.
            FileUtils.openFile(new File(file.getDesc()), this);
        }
    }

    /**
     * A long press opens selection mode with the pressed row marked.
     */
    private void longClickItem(int position) {
        // A long press while selection is already open is ignored, so marks change only by
        // tapping.
        if (position < 0 || isSelectionOpen()) {
            return;
        }
        files.get(position).setSelected(true);
        setSelectionOpen(true);
    }

    private void deleteSelected() {
        // Marks are stored on the FileWithDetail rows themselves, so the selection is gathered
        // from files when the button is pressed.
        ArrayList<FileWithDetail> selected = new ArrayList<>();
        for (FileWithDetail file : files) {
            if (file.isSelected()) {
                selected.add(file);
            }
        }
        // With nothing marked, the button does nothing and selection mode stays open.
        if (selected.isEmpty()) {
            return;
        }
        GeneralDialogCreation.deleteFilesDialog(selected, this, new GeneralDialogCreation.DeleteSuccess() {
            @Override
            public void onSuccess() {
                // Only the success callback reloads, and the reload also closes selection mode
                // through showFiles.
                loadFiles();
            }
        });
    }

    private void jumpToFolder(FileWithDetail fileWithDetail) {
        Intent intent = new Intent(this, FileStoreageActivity.class);
        // The target folder is the parent of the file's path, passed to the storage browser under
        // its EXTRA_PATH key.
        intent.putExtra(FileStoreageActivity.EXTRA_PATH, new File(fileWithDetail.getDesc()).getParent());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen like back; any other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
