/*
 * Feeds a ViewPager one PreviewFragment per file, built from the file's path.
 * FragmentStatePagerAdapter creates each page on demand through getItem and keeps saved state for
 * pages that go off screen.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.fragments.PreviewFragment;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<FileWithDetail> photoArrayList = new ArrayList<>();

    /**
     * Instantiates a new Preview pager adapter.
     *
     * @param fm                 the fragment manager
     * @param photoArrayFileList the files to preview
     */
    public PreviewPagerAdapter(FragmentManager fm, ArrayList<FileWithDetail> photoArrayFileList) {
        super(fm);
        // Replaces the default empty list with the caller's. A null argument would make getCount
        // throw NullPointerException.
        this.photoArrayList = photoArrayFileList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every fragment is reported at position 0, whichever file it shows.
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the path (getDesc) is handed to the fragment, not the whole FileWithDetail.
        return PreviewFragment.getInstance(photoArrayList.get(position).getDesc());
    }

    @Override
    public int getCount() {
        return photoArrayList.size();
    }

}
