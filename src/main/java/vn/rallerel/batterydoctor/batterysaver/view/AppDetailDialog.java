/*
 * Shows a dialog that fills a fixed layout from one AppInfo and reports the user's choice to a
 * ReportListenner. The owner supplies the app and the listener at construction. The views are
 * filled once in onCreate, and each button calls the listener before dismissing.
 */
package vn.rallerel.batterydoctor.batterysaver.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.SDCardUtil;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

/**
 * Shows one app's icon, name, version, size and dates, and offers to uninstall it.
 */
public class AppDetailDialog extends Dialog {
    private AppInfo appInfo;
    private ReportListenner listenner;

    public AppDetailDialog(Activity activity, AppInfo appInfo, ReportListenner listenner) {
        super(activity);
        this.appInfo = appInfo;
        this.listenner = listenner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_detail);

        // Computed once so that both date lines compare against the same year, which drops the
        // year from dates in the current year.
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        ((ImageView) findViewById(R.id.img_app_icon)).setImageDrawable(appInfo.getAppIcon());
        ((TextView) findViewById(R.id.tv_app_name)).setText(appInfo.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText(getContext().getString(R.string.detail_version, appInfo.getVersion()));
        ((TextView) findViewById(R.id.tv_size)).setText(getContext().getString(R.string.detail_size, SDCardUtil.convertStorage(appInfo.getPkgSize())));
        ((TextView) findViewById(R.id.tv_first_install)).setText(getContext().getString(R.string.detail_first_install, Utils.getDate(appInfo.getFirstInstall(), currentYear)));
        ((TextView) findViewById(R.id.tv_last_update)).setText(getContext().getString(R.string.detail_last_update, Utils.getDate(appInfo.getLastupdate(), currentYear)));

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still showing.
                listenner.onCancel();
                dismiss();
            }
        });
        findViewById(R.id.btn_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same AppInfo the dialog was built with, so the caller knows which
                // package to remove.
                listenner.onUninstall(appInfo);
                dismiss();
            }
        });
    }

    /**
     * Callback for the dialog's two buttons; each method is called from a click handler on the
     * main thread.
     */
    public interface ReportListenner {
        void onCancel();

        void onUninstall(AppInfo appInfo);
    }
}
