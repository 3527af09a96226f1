/*
 * Fills the six view fields of an AdapterBatterySaver8.ViewHolder from an item view and clears
 * them again in unbind. Every lookup is required, so a layout that lacks any of these ids makes
 * the constructor throw instead of leaving a field null. The holder is kept until unbind, which
 * nulls each field and throws IllegalStateException on a second call.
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

public class AdapterBatterySaver8$ViewHolder_ViewBinding implements Unbinder {
	private AdapterBatterySaver8.ViewHolder target;

	@UiThread
	public AdapterBatterySaver8$ViewHolder_ViewBinding(AdapterBatterySaver8.ViewHolder target, View source) {
		this.target = target;

		target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
		target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
		target.size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'size'", TextView.class);
		target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tvUnInstall, "field 'tvUnInstall'", TextView.class);
		// Looked up as a plain View with no type check, matching the holder's declared View type.
		target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
		target.raidoChecked = Utils.findRequiredViewAsType(source, R.id.raidoChecked, "field 'raidoChecked'", RadioButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AdapterBatterySaver8.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling the target before clearing the fields is what makes a repeated unbind hit the
		// exception above.
		this.target = null;

		target.appIcon = null;
		target.appName = null;
		target.size = null;
		target.tvUnInstall = null;
		target.vRoot = null;
		target.raidoChecked = null;
	}
}
