/*
 * Binds the six view fields of an Adapterboost.ViewHolder from an item view and releases them in
 * unbind. Each lookup is required, so a missing id makes the constructor throw rather than leave a
 * field null. After unbind nulls every field, any further unbind call throws
 * IllegalStateException.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.rallerel.batterydoctor.batterysaver.R;

public class Adapterboost$ViewHolder_ViewBinding implements Unbinder {
	private Adapterboost.ViewHolder target;

	@UiThread
	public Adapterboost$ViewHolder_ViewBinding(Adapterboost.ViewHolder target, View source) {
		this.target = target;

		target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
		target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
		target.size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'size'", TextView.class);
		target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tvUnInstall, "field 'tvUnInstall'", TextView.class);
		// vRoot is taken as an untyped View, matching its declaration in the holder.
		target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
		target.raidoChecked = Utils.findRequiredViewAsType(source, R.id.raidoChecked, "field 'raidoChecked'", RadioButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		Adapterboost.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target first is what lets the null check catch a repeated unbind.
		this.target = null;

		target.appIcon = null;
		target.appName = null;
		target.size = null;
		target.tvUnInstall = null;
		target.vRoot = null;
		target.raidoChecked = null;
	}
}
