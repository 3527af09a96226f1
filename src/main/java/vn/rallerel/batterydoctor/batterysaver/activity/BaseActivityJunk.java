/*
 * Abstract base for screens: onCreate inflates the layout that getLayoutResource returns and binds
 * the optional toolbar and app bar views, so subclasses must return a valid layout id. A
 * storage-permission check records its outcome in permisstionStorageGranted, both right away and
 * later from the permission result callback. startActivity(Intent) runs a right-to-left transition
 * after launching and finish runs a left-to-right one after closing. Fragment transactions passed
 * to commitFragmentTransaction are committed only while the activity is not finishing.
 */
package vn.rallerel.batterydoctor.batterysaver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.interfaces.ConstantsJunk;
import vn.rallerel.batterydoctor.batterysaver.utils.AnimationUtilsJunk;
import vn.rallerel.batterydoctor.batterysaver.utils.PermissionUtilsJunk;

public abstract class BaseActivityJunk extends AppCompatActivity implements ConstantsJunk {

    /**
     * Nullable because a layout may lack this id; setupToolbar then does nothing.
     */
    @Nullable
    @BindView(R.id.toolbarApp)
    protected Toolbar mToolbar;

    @Nullable
    @BindView(R.id.appbarLayout)
    protected AppBarLayout appbarLayout;

        /**
         * The same code is passed to requestPermissions and matched in onRequestPermissionsResult,
         * so the two must stay equal.
         */
        protected static final int REQUEST_PERMISSTION_STORAGE = 0;
        /**
         * requestPermisstionStorage checks entries 0 and 1 by index, so it relies on this order
         * and count.
         */
        protected static String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Starts false. requestPermisstionStorage sets it when both permissions are already held.
     */
    protected boolean permisstionStorageGranted = false;
    protected boolean permisstionRecentAppsGranted = false;

    public abstract int getLayoutResource();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, because the binding looks up views in
        // the inflated layout.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * title is a string resource id. getSupportActionBar is non-null here because
     * setSupportActionBar has just run. With isFull true, the app bar background is removed.
     */
    protected void setupToolbar(int title, boolean isFull) {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(isFull){
                appbarLayout.setBackground(null);
            }
        }
    }

    /**
     * If either permission is missing on API 23 or later, both are requested and the flag stays
     * false until the result callback arrives. That callback is asynchronous, so the flag is not
     * final when this method returns. Below API 23 the flag is set true without a request.
     */
    public void requestPermisstionStorage(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permisstionStorageGranted = false;
                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSTION_STORAGE);
            }
            else {
                permisstionStorageGranted = true;
            }
        } else {
            permisstionStorageGranted = true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("grantResults", "" + grantResults.length);
        switch (requestCode) {
            case REQUEST_PERMISSTION_STORAGE:
                // A denial leaves the flag as it was; it is never reset to false here.
                if (PermissionUtilsJunk.verifyPermissions(grantResults)) {
                    permisstionStorageGranted = true;
                }
                break;
        }

    }

    /**
     * Goes through the overridden startActivity(Intent), so this shortcut gets the same
     * transition.
     */
    protected void startActivity(Context context, Class<?> clazz) {
        startActivity(new Intent(context, clazz));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch through this override, whether direct or via the Context and Class
        // shortcut, is followed by the right-to-left animation helper.
        AnimationUtilsJunk.animationRightToLeftActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses the opposite direction from opening, applied after super.finish.
        AnimationUtilsJunk.animationLeftToRightActivity(this);
    }

    protected void commitFragmentTransaction(FragmentTransaction transaction) {
        // A transaction passed while the activity is finishing is dropped without being committed.
        if (!isFinishing()) {
            transaction.commit();
        }
    }

}
