/*
 * Shows the files of one category, named by a TypeFile in the arguments, as a list or a
 * three-column grid depending on a saved preference. onCreate maps the category to a
 * LoadFilesListTask mode number, builds the view once and starts loading. The task's result
 * replaces files and refreshes whichever adapter was created. Tapping a folder hands its path to
 * the FileFragment in R.id.container, and tapping a file opens it. The target action starts
 * FileStoreageActivity at the file's parent folder. Menu actions go through a FileActionHelper,
 * which reloads the list after each change.
 */
package vn.rallerel.batterydoctor.batterysaver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.FileStoreageActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.adapter.ListFileAdapter;
import vn.rallerel.batterydoctor.batterysaver.adapter.ListFileTypeGridAdapter;
import vn.rallerel.batterydoctor.batterysaver.asynctasks.LoadFilesListTask;
import vn.rallerel.batterydoctor.batterysaver.helper.FileActionHelper;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnAsyncTaskFinished;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.SharedPreferencesUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.TypeFile;

/**
 * Lists the files of one category (LoadFilesListTask's CUSTOM modes); a file opens, a folder
 * opens in the folder browser here, and "jump to path" opens the file's folder.
 */
public class DetailFileTypeFragment extends BaseFragment {
    /**
     * Argument key; the category is stored as its enum name and turned back into the enum with
     * TypeFile.valueOf.
     */
    private static final String ARG_TYPE = "TYPEFILE";
    private ArrayList<FileWithDetail> files = new ArrayList<>();
    private TextView tvEmpty;
    private ListFileAdapter listAdapter;
    private ListFileTypeGridAdapter gridAdapter;
    /**
     * Mode number chosen by modeOf; it is passed to the loading task as a string.
     */
    private int mode;

    public static DetailFileTypeFragment instance(TypeFile typeFile) {
        DetailFileTypeFragment fragment = new DetailFileTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, typeFile.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The LoadFilesListTask CUSTOM mode that lists the category.
     */
    private static int modeOf(TypeFile typeFile) {
        // Each listed category has its own number; archive, and any category not listed, falls
        // back to 7. For example, doc gives 3, which loadFiles passes as "3".
        switch (typeFile) {
            case video:
                return 1;
            case audio:
                return 2;
            case doc:
                return 3;
            case apk:
                return 4;
            case recent:
                return 5;
            case recently:
                return 6;
            case archive:
            default:
                return 7;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check builds the view, reads the mode and starts the first load only once per
        // instance.
        if (containerView == null) {
            // inflater is set in onAttach, so this relies on attach having run first. No parent is
            // given because BaseFragment.onCreateView hands the view out later.
            containerView = inflater.inflate(R.layout.fragment_list_file, null);
            mode = modeOf(TypeFile.valueOf(getArguments().getString(ARG_TYPE)));
            initView();
            loadFiles();
        }
    }

    private void initView() {
        RecyclerView recyclerView = containerView.findViewById(R.id.recycler_view);
        tvEmpty = containerView.findViewById(R.id.tv_empty);
        // One helper serves both layouts, and its callback reloads the category after any file
        // action.
        FileActionHelper fileActionHelper = new FileActionHelper(getActivity(), new Runnable() {
            @Override
            public void run() {
                loadFiles();
            }
        });
        // Only one of listAdapter and gridAdapter is ever created; loadFiles checks listAdapter to
        // know which one to refresh.
        if (SharedPreferencesUtils.isShowViewTypeList(getActivity())) {
            listAdapter = new ListFileAdapter(getActivity(), files);
            listAdapter.setOnActionListener(fileActionHelper);
            listAdapter.setOnItemClickListener(new ListFileAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int pos) {
                    openItem(pos);
                }

                // A long press does nothing in this screen.
                @Override
                public void setItemLongClickListener(int pos) {
                }
            });
            listAdapter.setOnItemTagetListener(new ListFileAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {
                    jumpToFolder(fileWithDetail);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(listAdapter);
        } else {
            gridAdapter = new ListFileTypeGridAdapter(getActivity(), files);
            gridAdapter.setOnActionListener(fileActionHelper);
            gridAdapter.setOnItemClickListener(new ListFileTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int index) {
                    openItem(index);
                }

                @Override
                public void setItemLongClickListener(int index) {
                }
            });
            gridAdapter.setOnItemTagetListener(new ListFileTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail rowItem) {
                    jumpToFolder(rowItem);
                }
            });
            // The grid layout shows three items per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(gridAdapter);
        }
    }

    private void openItem(int position) {
        // A negative position, such as -1, is ignored instead of being used as a list index.
        if (position < 0) {
            return;
        }
        FileWithDetail file = files.get(position);
        if (file.isDirectory()) {
            // The folder is opened by the FileFragment shown in R.id.container; when another
            // fragment is there, the tap does nothing.
            Fragment host = getFragmentManager().findFragmentById(R.id.container);
            if (host instanceof FileFragment) {
                ((FileFragment) host).goManagerFile(file.getDesc());
            }
        } else {
            FileUtils.openFile(new File(file.getDesc()), getActivity());
        }
    }

    private void jumpToFolder(FileWithDetail fileWithDetail) {
        Intent intent = new Intent(getActivity(), FileStoreageActivity.class);
        // getParent gives the folder that holds the file; e.g. /sdcard/Music/a.mp3 opens
        // /sdcard/Music.
        intent.putExtra(FileStoreageActivity.EXTRA_PATH, new File(fileWithDetail.getDesc()).getParent());
        startActivity(intent);
    }

    private void loadFiles() {
        // The mode number goes to the task as a string, together with OpenMode.CUSTOM, and the
        // task calls back with the files it found.
        new LoadFilesListTask(getActivity(), String.valueOf(mode), OpenMode.CUSTOM, new OnAsyncTaskFinished() {
            @Override
            public void onAsyncTaskFinished(ArrayList<FileWithDetail> modelArray) {
                // The task's list replaces the field, so both openItem and the adapter work with
                // the newest result.
                files = modelArray;
                if (listAdapter != null) {
                    listAdapter.notifyData(files);
                } else {
                    gridAdapter.notifyData(files);
                }
                // The empty-state text shows only when the category has no files.
                tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).execute();
    }
}
