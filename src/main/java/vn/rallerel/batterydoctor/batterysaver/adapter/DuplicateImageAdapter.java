/*
 * Shows photos as a grid of square thumbnails with optional selection marks. The constructor reads
 * the default display's metrics and the tablet flag once, and each bind sizes the tiles from that
 * width: a third of it on tablets and half of it otherwise. setSelectionOpen shows or hides the
 * selection overlay and check icon on every tile by rebinding all rows, and each check icon
 * follows its Photo's selected flag. Taps and long presses report the holder's current adapter
 * position to the listener.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;

public class DuplicateImageAdapter extends RecyclerView.Adapter<DuplicateImageAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context             mContext;
    private ArrayList<Photo> photos;
    /**
     * Filled only once in the constructor, so a later rotation or window resize does not change
     * the tile size.
     */
    private DisplayMetrics metrics;
    /**
     * Read from a boolean resource, so its value depends on which resource qualifiers the device
     * matches.
     */
    private boolean        tabletSize;
    private boolean        isSelectionOpen = false;

    public DuplicateImageAdapter(Context mContext, ArrayList<Photo> photos) {
        this.mContext = mContext;
        this.photos = photos;

        WindowManager mWindowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();

        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        tabletSize = this.mContext.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so layout params on the row's root in XML are dropped and
        // RecyclerView applies its defaults.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_duplicate_image, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Photo photo = photos.get(position);
        viewHolder.imgPicture.setClickable(false);

        // The placeholder shows while the thumbnail loads, and Glide decodes each image at 160 by
        // 160 pixels whatever the tile size.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_doc_image_dark);

        Glide.with(mContext)
             .setDefaultRequestOptions(options)
             .load(photo.getPath())
             .apply(new RequestOptions().override(160, 160))
             .into(viewHolder.imgPicture);

        // Both branches set both views, so a recycled holder never keeps the visibility left from
        // an earlier mode.
        if (isSelectionOpen) {
            viewHolder.imgSelected.setVisibility(View.VISIBLE);
            viewHolder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgSelected.setVisibility(View.GONE);
            viewHolder.chkImgSelection.setVisibility(View.GONE);
        }

        // The icon is set even while it is hidden, so it is already correct when selection opens.
        if (photo.isSelected()) {
            viewHolder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            viewHolder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        // Example: on a 1080-pixel-wide display a tablet tile is 360 by 360 pixels and a phone
        // tile is 540 by 540, each with 8-pixel margins; the picture and the overlay share one
        // params object, so they stay the same size.
        if (tabletSize) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 3);
            layoutParams.setMargins(8, 8, 8, 8);
            viewHolder.imgPicture.setLayoutParams(layoutParams);
            viewHolder.imgSelected.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels / 2);
            layoutParams.setMargins(8, 8, 8, 8);
            viewHolder.imgPicture.setLayoutParams(layoutParams);
            viewHolder.imgSelected.setLayoutParams(layoutParams);
        }

    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void notifyData(ArrayList<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, because onBindViewHolder decides the visibility of the overlay and the
     * check icon.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {

        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * Listeners are set once per holder rather than on each bind, and they read getAdapterPosition
     * at click time, so they report the current position, which can be RecyclerView.NO_POSITION
     * while the item is being removed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPicture;
        ImageView imgSelected;
        ImageView chkImgSelection;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.imgPicture);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);

            imgPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            imgPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so releasing the press
                    // also delivers a tap to the click listener.
                    return false;
                }
            });
        }
    }
}
