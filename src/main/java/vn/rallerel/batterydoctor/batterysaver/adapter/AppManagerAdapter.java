/*
 * Shows a list of AppInfo entries as rows with an icon, a name, a formatted package size, an
 * uninstall label and a radio button. ViewHolder binds its views through ButterKnife when it is
 * created. onBindViewHolder fills those views from mDataSet and attaches click handlers that pass
 * the row's position and AppInfo to the listener given to setOnItemClickListener. The list is kept
 * by reference and not copied, so changes to it show only after the caller notifies the adapter.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.SDCardUtil;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    private Context mContext;
    private List<AppInfo> mDataSet;
    /**
     * This field may be null, and every handler checks it before calling, so clicks that come
     * before setOnItemClickListener do nothing.
     */
    OnItemClickListener onItemClickListener;

    public AppManagerAdapter(Context context, List<AppInfo> dataSet) {
        this.mContext = context;
        this.mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to add the row.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app, viewGroup, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A null entry leaves the holder's views showing whatever an earlier row set, while the
        // click handlers below are still attached and pass null.
        final AppInfo appInfo = mDataSet.get(position);
        if (appInfo != null) {
            viewHolder.appIcon.setImageDrawable(appInfo.getAppIcon());
            viewHolder.appName.setText(appInfo.getAppName());
            if (appInfo.isInRom()) {
                viewHolder.size.setText(SDCardUtil.convertStorage(appInfo.getPkgSize()));
            } else {
                viewHolder.size.setText(SDCardUtil.convertStorage(appInfo.getPkgSize()));
            }
        }

        // Listeners are replaced on every bind, and position and appInfo are captured from this
        // bind, so if items move without a rebind the callback reports the old position.
        viewHolder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, appInfo);
                }
            }
        });


        //for un install
        viewHolder.tvUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onUnInstall(position, appInfo);
                }

            }
        });
        viewHolder.raidoChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.raidoChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return mDataSet.size();
    }

    public void setOnItemClickListener(AppManagerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks receive the position and the AppInfo that the row held when it was last bound.
     */
    public interface OnItemClickListener {
        /**
         * click item
         *
         * @param position
         * @param appInfo  AppInfo
         */
        void onClick(int position, AppInfo appInfo);

        void onLongClick(int position, AppInfo appInfo);

        void onUnInstall(int position, AppInfo appInfo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_icon)
        ImageView appIcon;
        @BindView(R.id.app_name)
        TextView  appName;
        @BindView(R.id.tvUnInstall)
        TextView  tvUnInstall;
        @BindView(R.id.app_size)
        TextView  size;
        @BindView(R.id.vRoot)
        View      vRoot;
        @BindView(R.id.raidoChecked)
        RadioButton raidoChecked;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
