/*
 * ListView adapter listing apps with icon, label, installed file size and a random percentage bar.
 * The row count comes from the ResolveInfo list, while sizes come from the ApplicationInfo list at
 * the same index, so the two lists are read entry for entry. Row views are reused through a tag
 * that holds a ViewHolder.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.R;

public class AdapterCooler extends BaseAdapter {


    /**
     * Bounds for the bar value: nextInt((max - min) + 1) is nextInt(56), which gives 0 to 55, and
     * adding min gives 3 to 58 inclusive.
     */
    int min = 3;
    int max = 58;
    Random random = new Random();
    private Context context;
    private LayoutInflater infater = null;
    private List<ResolveInfo> resInfo;
    private List<ApplicationInfo> applicationInfo;
    /**
     * Holds the entry bound most recently and is overwritten on every getView call.
     */
    private ResolveInfo res;
    private PackageManager mPackageManager;

    public AdapterCooler(Context context, List<ResolveInfo> mAllApps, final PackageManager pm, List<ApplicationInfo> appList) {
        this.context = context;
        this.resInfo = mAllApps;
        this.applicationInfo = appList;
        this.mPackageManager = pm;
        infater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return resInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not an app entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view without a tag is inflated fresh instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = infater.inflate(R.layout.item_cooler, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        res = resInfo.get(position);
        holder.appIcon.setImageDrawable(res.loadIcon(mPackageManager));
        holder.tvAppLabel.setText(res.loadLabel(mPackageManager).toString());
        // If the ApplicationInfo list is shorter, the exception is printed and the size and bar
        // keep their recycled values; the icon and label are already updated.
        try {
            File file = new File(applicationInfo.get(position).sourceDir);
            // File.length returns 0 for a missing or unreadable file, which shows as a zero size.
            double fileLength = file.length();
            holder.tv_size.setText(Formatter.formatShortFileSize(context, (long) fileLength));
            // A new value is drawn on every bind, so a row shows a different percentage each time
            // it scrolls back into view.
            int randomPer = random.nextInt((max - min) + 1) + min;
            holder.SeekBar_percent.setProgress(randomPer);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvAppLabel, tv_size;
        ImageView appIcon;
        ProgressBar SeekBar_percent;
        public ViewHolder(View view) {
            appIcon = (ImageView) view.findViewById(R.id.app_icon);
            tvAppLabel = (TextView) view.findViewById(R.id.app_name);
            tv_size = (TextView) view.findViewById(R.id.app_size);
            SeekBar_percent = (ProgressBar) view.findViewById(R.id.SeekBar_percent);
        }
    }

}
