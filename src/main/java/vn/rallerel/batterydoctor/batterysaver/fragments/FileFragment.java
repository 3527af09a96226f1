/*
 * Hosts one frame that swaps between a file-manager screen and a per-type file list, replacing
 * whatever fragment is shown there. onAttach captures the host activity, then onCreate inflates
 * the layout once and opens the file-manager screen; setTypeFile and the goManagerFile overloads
 * later replace it. Every switch goes through goToFragment, which uses the activity's fragment
 * manager and does nothing while no AppCompatActivity is attached.
 */
package vn.rallerel.batterydoctor.batterysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.utils.TypeFile;

public class FileFragment extends BaseFragment {
    private FrameLayout frameLayout;
    private AppCompatActivity mActivity;

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // containerView and inflater come from BaseFragment; inflating only while containerView is
        // null keeps an existing view and its starting screen instead of rebuilding them.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_file, null);
            initIdView(containerView);
            initValue();
            initView();
            initActionView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initIdView(View view) {
        frameLayout = view.findViewById(R.id.frame_layout);
    }

    private void initActionView() {
    }

    private void initValue() {
    }

    private void initView() {
        goToFragment(new MangerFileFragment(), MangerFileFragment.class.toString());
    }

    public void setTypeFile(TypeFile typeFile) {
        goToFragment(DetailFileTypeFragment.instance(typeFile), DetailFileTypeFragment.class.toString());
    }

    public void goManagerFile(int type) {
        // Types 0 and 1 both open the external storage root; any other value does nothing.
        switch (type) {
            case 0:
            case 1:
                goManagerFile(Environment.getExternalStorageDirectory().getPath());
                break;
        }

    }

    public void goManagerFile(String path) {
        goToFragment(MangerFileFragment.instance(path), MangerFileFragment.class.toString());
    }


    /**
     * Replaces the frame_layout content through the activity's fragment manager, tagged with the
     * class name; commitAllowingStateLoss does not throw after state is saved, though the change
     * can then be lost on restore.
     */
    private void goToFragment(Fragment fragment, String tag) {
        if (mActivity != null) {
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
