/*
 * Links a BaseActivityJunk to its toolbar and app bar views and later releases them. The
 * one-argument constructor searches the window's decor view. Both lookups are optional, so a
 * missing view leaves its field null rather than failing. unbind clears both fields and may run
 * only once.
 */
package vn.rallerel.batterydoctor.batterysaver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.rallerel.batterydoctor.batterysaver.R;

public class BaseActivityJunk_ViewBinding implements Unbinder {
	private BaseActivityJunk target;

	@UiThread
	public BaseActivityJunk_ViewBinding(BaseActivityJunk target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BaseActivityJunk_ViewBinding(BaseActivityJunk target, View source) {
		this.target = target;

		target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbarApp, "field 'mToolbar'", Toolbar.class);
		target.appbarLayout = Utils.findOptionalViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseActivityJunk target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target first makes a second unbind fail the null check above.
		this.target = null;

		target.mToolbar = null;
		target.appbarLayout = null;
	}
}
