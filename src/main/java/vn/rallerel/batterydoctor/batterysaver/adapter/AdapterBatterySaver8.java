/*
 * RecyclerView adapter that shows AppInfo entries, each with icon, name and formatted package
 * size, inflated from item_battery_8. Its holders are AppManagerAdapter.ViewHolder instances, so
 * that layout must suit that holder class. Row taps and uninstall taps go to a single
 * AppManagerAdapter.OnItemClickListener with the position and entry captured at bind time. The
 * list reference is stored as given, so a caller that changes it must notify the adapter itself.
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

public class AdapterBatterySaver8 extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    /**
     * Package-private and null until set; while null, taps do nothing.
     */
    AppManagerAdapter.OnItemClickListener onItemClickListener ;
    private Context mContext;
    private List<AppInfo> mDataSet;

    public AdapterBatterySaver8(Context context, List<AppInfo> dataSet) {
        this.mContext = context;
        this.mDataSet = dataSet;
    }

    @Override
    public AppManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_battery_8, parent, false);
        return new AppManagerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppManagerAdapter.ViewHolder holder, final int position) {
        // A null entry leaves the row's views as the recycled holder last showed them. The
        // listeners below still attach and would pass null as appInfo.
        final AppInfo appInfo = mDataSet.get(position);
        if (appInfo != null) {
            holder.appIcon.setImageDrawable(appInfo.getAppIcon());
            holder.appName.setText(appInfo.getAppName());
            if (appInfo.isInRom()) {
                // SDCardUtil.convertStorage turns the package size into the displayed text.
                holder.size.setText(SDCardUtil.convertStorage(appInfo.getPkgSize()));
            } else {
                holder.size.setText(SDCardUtil.convertStorage(appInfo.getPkgSize()));
            }
        }

        // position is fixed when the row is bound. If items move without a rebind, this reports
        // the old index.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onClick(position ,appInfo);
                }
            }
        });

        // The uninstall label reports to onUnInstall with the same captured position and entry.
        holder.tvUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onUnInstall(position ,appInfo);
                }
            }
        });

        holder.raidoChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.raidoChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return mDataSet.size();
    }

    /**
     * Each tap reads this field at click time, so replacing the listener also affects rows already
     * bound.
     */
    public void setOnItemClickListener(AppManagerAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_icon)
        ImageView appIcon;
        @BindView(R.id.app_name)
        TextView appName;
        @BindView(R.id.app_size)
        TextView size;
        @BindView(R.id.tvUnInstall)
        TextView tvUnInstall;
        @BindView(R.id.vRoot)
        View vRoot;
        @BindView(R.id.raidoChecked)
        RadioButton raidoChecked;

        public ViewHolder(View view) {
            super(view);
            // Each bound id is required, so the inflated view must contain all six.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onClick and onUnInstall match the calls this adapter makes on
     * AppManagerAdapter.OnItemClickListener, with the same parameters.
     */
    public interface OnItemClickListener{
        void onClick(int pos, AppInfo appInfo);
        void onLongClick(int pos, AppInfo appInfo);
        void onUnInstall(int pos, AppInfo appInfo);
    }

}
