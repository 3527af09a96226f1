/*
 * Binds FastChargeActivity's annotated fields and click methods to views found under a source
 * view, and releases them in unbind. The constructor looks up each view by id and casts it to the
 * field's type. For the five clickable ids it also attaches a DebouncingOnClickListener that calls
 * the matching activity method. Those five views are kept here so unbind can detach their
 * listeners. unbind clears the target reference first, so each instance can be unbound only once.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import me.itangqi.waveloadingview.WaveLoadingView;

public class FastChargeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FastChargeActivity target;

  /**
   * Clickable views are held so unbind can remove the listeners set in the constructor;
   * non-clickable views need no such reference.
   */
  private View btnStartView;

  private View lnAntitheftView;

  private View lnChargeAlarmView;

  private View imgBackView;

  private View imgShareView;

  @UiThread
  public FastChargeActivity_ViewBinding(FastChargeActivity target) {
    // Without an explicit root, the lookup starts from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastChargeActivity_ViewBinding(final FastChargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.wave_battery = Utils.findRequiredViewAsType(source, R.id.wave_battery, "field 'wave_battery'", WaveLoadingView.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", CircularProgressBar.class);
    // Clickable ids are found and cast in two steps so the raw View can be both stored and given
    // the listener; the description also names the method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'ClickStart'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", Button.class);
    btnStartView = view;
    // The debouncing listener ignores clicks that arrive in quick succession before it re-enables
    // itself, then forwards to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_antitheft, "field 'ln_antitheft' and method 'ClickAntitheft'");
    target.ln_antitheft = Utils.castView(view, R.id.ln_antitheft, "field 'ln_antitheft'", LinearLayout.class);
    lnAntitheftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickAntitheft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_charge_alarm, "field 'ln_charge_alarm' and method 'ClickChargeAlarm'");
    target.ln_charge_alarm = Utils.castView(view, R.id.ln_charge_alarm, "field 'ln_charge_alarm'", LinearLayout.class);
    lnChargeAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickChargeAlarm();
      }
    });
    target.txtGioSac = Utils.findRequiredViewAsType(source, R.id.txtGioSac, "field 'txtGioSac'", TextView.class);
    target.txtPhutSac = Utils.findRequiredViewAsType(source, R.id.txtPhutSac, "field 'txtPhutSac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'Clickback'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Clickback();
      }
    });
    target.img_intithieft_alarm_status = Utils.findRequiredViewAsType(source, R.id.img_intithieft_alarm_status, "field 'img_intithieft_alarm_status'", ImageView.class);
    target.img_charge_alarm_status = Utils.findRequiredViewAsType(source, R.id.img_charge_alarm_status, "field 'img_charge_alarm_status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'clickShare'");
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    // If the adView id is missing, binding fails here, before onCreate calls loadAd on the field.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastChargeActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds the views.
    target.wave_battery = null;
    target.progressBar2 = null;
    target.btn_start = null;
    target.ln_antitheft = null;
    target.ln_charge_alarm = null;
    target.txtGioSac = null;
    target.txtPhutSac = null;
    target.img_back = null;
    target.img_intithieft_alarm_status = null;
    target.img_charge_alarm_status = null;
    target.img_share = null;
    target.mAdView = null;

    // Listeners are removed from the stored views so clicks stop calling into the activity after
    // unbinding.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    lnAntitheftView.setOnClickListener(null);
    lnAntitheftView = null;
    lnChargeAlarmView.setOnClickListener(null);
    lnChargeAlarmView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}
