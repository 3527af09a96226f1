/*
 * RecyclerView adapter over its own list of Item objects, showing each item's icon, name and cache
 * size. setData replaces the contents and addData appends, and both then redraw the whole list.
 * clear empties the list without notifying, so callers must notify afterwards unless they go
 * through setData. Row taps report the tapped view and the holder's current adapter position to
 * one OnClickItem listener.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.Item;

public class AdapterClean extends RecyclerView.Adapter<AdapterClean.ViewHolder> {
    /**
     * setData and addData copy elements into this list, so later changes to the caller's list are
     * not seen here.
     */
    ArrayList<Item> mItems = new ArrayList<>();
    Context mContext;
    OnClickItem mOnClickItem;
    public AdapterClean(Context context){
        this.mContext = context;
    }
    public void clear(){
        mItems.clear();
    }
    public void setData(ArrayList<Item> apps){
        clear();
        mItems.addAll(apps);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Item> apps){
        mItems.addAll(apps);
        notifyDataSetChanged();
    }

    public Item getItem(int pos){
        // A position outside 0 to size minus 1 throws IndexOutOfBoundsException.
        return mItems.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = getItem(position);
        holder.image.setImageDrawable(item.getApplicationIcon());
        holder.tv_title.setText(item.getApplicationName());
        // Adds a unit to the byte count; for example, 1536 bytes shows as about 1.5 kB, with exact
        // text depending on locale and platform.
        String size = Formatter.formatShortFileSize(mContext, item.getCacheSize());
        holder.tv_size.setText(size);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * An inner class so the click handler can read the adapter's mOnClickItem at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_size;
        ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_name);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnClickItem != null){
                        // getAdapterPosition is read at tap time, so it follows item moves. It can
                        // be NO_POSITION (-1) while a layout update is pending, and that value is
                        // passed on unchanged.
                        mOnClickItem.OnClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnClickItem(OnClickItem onClickItem){
        mOnClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClick(View v, int pos);
    }
}
