/*
 * Lists Package entries in cards showing an icon, an app label and two traffic totals, and passes
 * a tapped entry to an OnPackageClickListener. The label is looked up live from PackageManager at
 * bind time, falling back to the stored name. Byte counts are formatted by humanReadableByteCount.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnPackageClickListener;
import vn.rallerel.batterydoctor.batterysaver.model.Package;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

    private Context context;
    /**
     * Called without a null check on every tap, so it must be set through the constructor.
     */
    OnPackageClickListener mListener ;
    /**
     * The caller's list itself, returned as-is by getData. It must be non-null, because
     * getItemCount and addItem call it directly.
     */
    List<Package> mPackageList;


    public PackageAdapter(Context context, List<Package> list, OnPackageClickListener listener) {
        mPackageList = list ;
        mListener = listener ;
        this.context = context;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_package_card_data, parent, false);
        return new PackageViewHolder(view);
    }

    public List<Package> getData() {
        return mPackageList;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<Package> list) {
        mPackageList = list;
        notifyDataSetChanged();
    }

    public void addItem(Package item) {
        mPackageList.add(item);
        notifyItemInserted(mPackageList.size() - 1);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        Package packageItem = mPackageList.get(position);
        holder.icon.setImageDrawable(packageItem.getAppIcon());

        // The application context's PackageManager resolves the label for each row on every bind.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            // Shows the installed app's label. If the package is no longer installed, the
            // exception is logged and the row shows the name stored in its Package.
            String name = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageItem.getPackageName(), PackageManager.GET_META_DATA));
            holder.name.setText(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.name.setText(packageItem.getAppname());
        }
        // The down field shows getMobileWifiTx and the up field shows getMobileWifiRx, both
        // formatted with decimal units.
        holder.data_use_down.setText(humanReadableByteCount(packageItem.getMobileWifiTx(), true));
        holder.data_use_up.setText(humanReadableByteCount(packageItem.getMobileWifiRx(), true));
    }

    @SuppressLint("DefaultLocale")
    public static String humanReadableByteCount(long bytes, boolean si) {
        // decimal units are always used
        int unit = 1000;
        if (bytes < unit) return bytes + " B";
        double result = bytes;
        // The exponent is the number of whole thousands in the value. For example, 1,500,000 gives
        // log ratio about 2.18, so exp is 2.
        int exp = (int) (Math.log(result) / Math.log(unit));
        // The letter index is exp minus 1, so 2 selects 'M'. The largest long, about 9.2 × 10^18,
        // gives exp 6 and 'E', the last letter.
        String pre = "" + ("kMGTPE").charAt(exp - 1);
        result /= Math.pow(unit, exp  );
        // Formats with one decimal in the default locale, so 1,500,000 becomes "1.5 MB". Values
        // under 1000, negatives included, come out as "<n> B" from the early return.
        return String.format("%.1f %sB", result, pre);
    }

    @Override
    public int getItemCount() {
        return this.mPackageList.size();
    }

    /**
     * Empties the shared list without notifying the adapter, so the rows on screen change only
     * after the caller notifies.
     */
    public void clear() {
        mPackageList.clear();
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView icon ;
        TextView name, data_use_down, data_use_up ;

        public PackageViewHolder(View view) {

            super(view);
            // The row's own context is kept here, separate from the adapter's.
            context = view.getContext();
            data_use_down = (TextView) view.findViewById(R.id.data_use_down);
            data_use_up = (TextView) view.findViewById(R.id.data_use_up);
            name = (TextView) view.findViewById(R.id.name);
            icon = (ImageView) view.findViewById(R.id.icon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener is called without a null check, so the constructor must get a
                    // listener. A tap on a row that is being removed or not yet laid out
                    // (NO_POSITION) is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onClick(mPackageList.get(getAdapterPosition()));
                }

            });
        }
    }
}
