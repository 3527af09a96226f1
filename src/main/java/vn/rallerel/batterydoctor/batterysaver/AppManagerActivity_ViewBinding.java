/*
 * Connects the view fields of AppManagerActivity to views in its layout, and later clears them.
 * The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id in the given source view and stores the result in the matching
 * field, failing if a view is missing or of the wrong type. unbind sets every field back to null.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the lookup fails.
    target.recyclerApp = Utils.findRequiredViewAsType(source, R.id.recyclerApp, "field 'recyclerApp'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ln_list = Utils.findRequiredViewAsType(source, R.id.ln_list, "field 'ln_list'", LinearLayout.class);
    target.ln_loading = Utils.findRequiredViewAsType(source, R.id.ln_loading, "field 'ln_loading'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'imgBack'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.ln_banner = Utils.findRequiredViewAsType(source, R.id.ln_banner, "field 'ln_banner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerApp = null;
    target.loading = null;
    target.tvProgress = null;
    target.ln_list = null;
    target.ln_loading = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.mAdView = null;
    target.ln_banner = null;
  }
}
