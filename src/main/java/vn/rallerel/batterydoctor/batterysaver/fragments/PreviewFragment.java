/*
 * Shows a preview of the image file whose path arrives in the arguments, loading it with Glide.
 * onViewCreated finds the ImageView and turns the path into a FileWithDetail via RootHelper and
 * createListParcelables. It then loads the image from that record's desc and makes a tap call
 * setActionBar on the host PreviewActivity.
 */
package vn.rallerel.batterydoctor.batterysaver.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import vn.rallerel.batterydoctor.batterysaver.PreviewActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.helper.RootHelper;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.HybridFileParcelable;
import vn.rallerel.batterydoctor.batterysaver.model.Icons;

public class PreviewFragment extends Fragment {
    private ImageView imgPreview;
    private FileWithDetail fileWithDetail;
    private String path;
    private Drawable lockBitmapDrawable;

    /**
     * The lock icon is loaded on first use for a directory and then kept for later calls.
     */
    public PreviewFragment() {
        this.lockBitmapDrawable = null;
    }

    public static PreviewFragment getInstance(String path) {
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in initValue.
        bundle.putString("pathImage", path);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView needs both imgPreview and fileWithDetail, which the two calls
        // before it set.
        initIdView(view);
        initValue();
        initView();
        initActionView();
    }

    private void initIdView(View view) {
        imgPreview = view.findViewById(R.id.imgPreview);
    }

    private void initActionView() {
        // Each tap calls setActionBar on the host, which must be a PreviewActivity or the cast
        // throws ClassCastException.
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreviewActivity) getActivity()).setActionBar();
            }
        });
    }

    private void initValue() {
        if (getArguments() != null) {
            path = getArguments().getString("pathImage");
            // When generateBaseFile returns null, or there are no arguments, fileWithDetail stays
            // unset for initView.
            HybridFileParcelable hybridFileParcelable = RootHelper.generateBaseFile(new File(path), false);
            if (hybridFileParcelable != null) {
                FileWithDetail file = createListParcelables(hybridFileParcelable);
                if (file != null) {
                    fileWithDetail = file;
                }
            }
        }
    }

    private void initView() {
        // Relies on initValue having set fileWithDetail; the Uri is built from its desc value.
        Uri uri = Uri.fromFile(new File(fileWithDetail.getDesc()));
        Glide.with(getContext()).load(uri).into(imgPreview);
    }

    /**
     * Builds the display record for one file: a directory gets a folder icon, size 0 and an empty
     * size string, while a file gets an icon from its MIME type and a formatted size. Both copy
     * path, permission, link, directory flag, date as text and mode from baseFile.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        String sizeStr = "";
        long size = 0L;
        if (baseFile.isDirectory()) {
            Drawable drawable;
            if (this.lockBitmapDrawable == null)
                this.lockBitmapDrawable = this.getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            // The default folder icon is swapped for the cached lock icon when the name ends in
            // ".kfm".
            drawable = this.getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm"))
                drawable = lockBitmapDrawable;
            final FileWithDetail fileWithDetail = new FileWithDetail(drawable,
                    baseFile.getPath(), baseFile.getPermission(), baseFile.getLink(), sizeStr, size, baseFile.isDirectory(),
                    false, baseFile.getDate()+"");
            fileWithDetail.setMode(baseFile.getMode());
            return fileWithDetail;
        } else {
            if (!baseFile.isDirectory()) {
                // When getSize returns -1, size stays 0 and the size string stays empty.
                if (baseFile.getSize() != -1) {
                    try {
                        size = baseFile.getSize();
                        // Formatter turns the byte count into a short localized string with a
                        // unit.
                        sizeStr = Formatter.formatFileSize(this.getContext(), size);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            final FileWithDetail fileWithDetail = new FileWithDetail(
                    Icons.loadMimeIcon(baseFile.getPath(), false,
                            this.getResources()),
                    baseFile.getPath(), baseFile.getPermission(), baseFile.getLink(), sizeStr, size, baseFile.isDirectory(),
                    false, baseFile.getDate() + "");
            fileWithDetail.setMode(baseFile.getMode());
            return fileWithDetail;
        }
    }
}
