/*
 * Browses folders, starting at a path from the arguments or, when none is given, at the external
 * storage root. currentPath is the folder on show. Tapping a folder sets it and reloads. Back
 * moves it to the parent while it lies under the storage root, and otherwise finishes the
 * activity. Each load sorts the task's result with FileListSorter, then refreshes whichever of the
 * list or grid adapters exists. A FileActionHelper handles the row menu: after copy or cut it
 * holds the file, and the paste button, shown only while a file is held, pastes it into
 * currentPath.
 */
package vn.rallerel.batterydoctor.batterysaver.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.adapter.ListRootFileAdapter;
import vn.rallerel.batterydoctor.batterysaver.adapter.ListRootFileTypeGridAdapter;
import vn.rallerel.batterydoctor.batterysaver.asynctasks.LoadFilesListTask;
import vn.rallerel.batterydoctor.batterysaver.helper.FileActionHelper;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnAsyncTaskFinished;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnBackPressedListener;
import vn.rallerel.batterydoctor.batterysaver.model.FileListSorter;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.SharedPreferencesUtils;

/**
 * Folder browser: lists a folder (the external storage root by default), goes into a tapped
 * folder, back goes up to the storage root, and the row menu's actions work on the files.
 */
public class MangerFileFragment extends BaseFragment implements OnBackPressedListener {
    private static final String ARG_PATH = "path";
    /**
     * Storage root; going back upward stops here.
     */
    private String rootPath;
    /**
     * Folder on show; openItem, onBackPressed, the paste button and loadFiles all read or move it.
     */
    private String currentPath;
    private ArrayList<FileWithDetail> files = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private Button btnPaste;
    private ListRootFileAdapter listAdapter;
    private ListRootFileTypeGridAdapter gridAdapter;
    /**
     * Kept in a field because loadFiles checks its held file and the paste button calls it.
     */
    private FileActionHelper fileActionHelper;

    public MangerFileFragment() {
    }

    public static MangerFileFragment instance(String path) {
        MangerFileFragment fragment = new MangerFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check builds the view and starts the first load only once per instance.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_list_file, null);
            rootPath = Environment.getExternalStorageDirectory().getPath();
            // Without arguments, or without a path in them, the browser opens at the storage root.
            currentPath = getArguments() == null ? rootPath : getArguments().getString(ARG_PATH, rootPath);
            initView();
            loadFiles();
        }
    }

    private void initView() {
        recyclerView = containerView.findViewById(R.id.recycler_view);
        tvEmpty = containerView.findViewById(R.id.tv_empty);
        btnPaste = containerView.findViewById(R.id.btn_paste);
        // Every file action ends in a reload of the current folder; copy and cut reload too, so
        // the paste button appears.
        fileActionHelper = new FileActionHelper(getActivity(), new Runnable() {
            @Override
            public void run() {
                loadFiles();
            }
        });
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pastes into the folder on show at the moment of the click.
                fileActionHelper.paste(new File(currentPath));
            }
        });
        // Only one adapter is created; loadFiles checks listAdapter to pick which one to refresh.
        if (SharedPreferencesUtils.isShowViewTypeList(getActivity())) {
            listAdapter = new ListRootFileAdapter(getActivity(), files);
            listAdapter.setOnActionListener(fileActionHelper);
            listAdapter.setOnItemClickListener(new ListRootFileAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    openItem(position);
                }

                @Override
                public void setItemLongClickListener(int position) {
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(listAdapter);
        } else {
            gridAdapter = new ListRootFileTypeGridAdapter(getActivity(), files);
            gridAdapter.setOnActionListener(fileActionHelper);
            gridAdapter.setOnItemClickListener(new ListRootFileTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int index) {
                    openItem(index);
                }

                @Override
                public void setItemLongClickListener(int index) {
                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * A negative position, such as -1, is ignored instead of being used as a list index.
     */
    private void openItem(int position) {
        if (position < 0) {
            return;
        }
        FileWithDetail file = files.get(position);
        if (file.isDirectory()) {
            // Entering a folder only moves currentPath and reloads; back later walks up from here.
            currentPath = file.getDesc();
            loadFiles();
        } else {
            FileUtils.openFile(new File(file.getDesc()), getActivity());
        }
    }

    /**
     * Goes up one folder while inside the storage root; at the root (or outside it) closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // The added "/" makes the root itself fail this test. With root /storage/emulated/0,
        // /storage/emulated/0/DCIM goes up to the root, while the root itself, or
        // /storage/emulated/01, closes the screen.
        if (currentPath.startsWith(rootPath + "/")) {
            currentPath = new File(currentPath).getParent();
            loadFiles();
        } else if (getActivity() != null) {
            // getActivity() is null once the fragment is detached, hence the check.
            getActivity().finish();
        }
    }

    private void loadFiles() {
        // This runs on every load, including the reload after copy or cut, so the paste button
        // tracks whether a file is held.
        btnPaste.setVisibility(fileActionHelper.getHeldFile() == null ? View.GONE : View.VISIBLE);
        new LoadFilesListTask(getActivity(), currentPath, OpenMode.FILE, new OnAsyncTaskFinished() {
            @Override
            public void onAsyncTaskFinished(ArrayList<FileWithDetail> modelArray) {
                // The result is sorted with FileListSorter on the main thread before display, so
                // the list and grid layouts show the same order.
                Collections.sort(modelArray, new FileListSorter(0, 0, 1));
                files = modelArray;
                if (listAdapter != null) {
                    listAdapter.notifyData(files);
                } else {
                    gridAdapter.notifyData(files);
                }
                // The empty-state text shows only when the folder has no entries.
                tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).execute();
    }
}
