/*
 * Base for fragments that build their view once and then reuse it. A subclass creates
 * containerView in onCreate with the inflater captured in onAttach, which runs before onCreate.
 * onCreateView detaches that same view from any old parent and returns it, so the view and its
 * state survive being shown again.
 */
package vn.rallerel.batterydoctor.batterysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is built once into containerView (with the inflater set on attach) and
 * handed back on every onCreateView.
 */
public class BaseFragment extends Fragment {
    protected View containerView;
    protected LayoutInflater inflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inflater = LayoutInflater.from(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so it is removed from its old container before being
        // handed back. If containerView is still null, null is returned and no view is shown.
        if (containerView != null && containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }
}
