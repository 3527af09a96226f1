/*
 * Shows Photo entries as a grid of square thumbnails loaded with Glide, each labelled with its
 * size in megabytes. A selection mode, switched with setSelectionOpen, shows an overlay and a
 * ticked or empty box based on each photo's selected flag. The adapter only reads that flag, and
 * passes taps and long presses out as adapter positions to an OnItemClickListener. Cell size comes
 * from the screen width, read once in the constructor, and from the isTablet resource.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;

public class LargeImageAdapter extends RecyclerView.Adapter<LargeImageAdapter.ViewHolder> {

    /**
     * isSelectionOpen starts false, so the overlay and checkbox stay hidden until selection mode
     * is turned on.
     */
    private boolean isSelectionOpen = false, tabletSize;
    private Context mContext;
    private ArrayList<Photo> photos;
    private DecimalFormat format;
    private DisplayMetrics metrics;

    public LargeImageAdapter(Context context, ArrayList<Photo> photos) {
        this.mContext = context;
        this.photos = photos;
        format = new DecimalFormat("0.0");
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        // Screen metrics are read only here, so a later change in display width is not seen until
        // a new adapter is made.
        wm.getDefaultDisplay().getMetrics(metrics);
        tabletSize = mContext.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_large_image, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        holder.imgPicture.setClickable(false);

        RequestOptions option = new RequestOptions();
        // The placeholder shows while Glide loads the file at photo.getPath().
        option.placeholder(R.drawable.ic_doc_image_dark);

        Glide.with(mContext).load(photo.getPath()).apply(option).into(holder.imgPicture);
        // Bytes are divided by 1024*1024 and rounded to one decimal by the "0.0" format; for
        // example, 1572864 bytes gives "1.5 MB".
        holder.tvSizeImage.setText(format.format(photo.getSize() * 1.0 / (1024 * 1024)) + " MB");

        // Both branches set visibility, so a reused holder never keeps the selection state of an
        // earlier bind.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }

        if (photo.isSelected())
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        else
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);

        if (tabletSize) {
            // Tablets fit three square cells across the width and other devices two, so a
            // 1080-pixel-wide screen gives 360 or 540 pixels. The same params go to the picture
            // and the overlay so the overlay covers the picture exactly; the margins of 8 are in
            // raw pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 3);
            params.setMargins(8, 8, 8, 8);
            holder.imgPicture.setLayoutParams(params);
            holder.imgSelected.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels / 2);
            params.setMargins(8, 8, 8, 8);
            holder.imgPicture.setLayoutParams(params);
            holder.imgSelected.setLayoutParams(params);
        }
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void notifyData(ArrayList<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    public void setSelectionOpen(boolean selectionOpen) {
        this.isSelectionOpen = selectionOpen;
        // Rebinds every row so the overlay and checkbox appear or hide at once.
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPicture, imgSelected, chkImgSelection;
        TextView tvSizeImage;

        ViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.imgPicture);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);
            tvSizeImage = itemView.findViewById(R.id.tv_size_image);

            // Listeners are attached once per holder and call getAdapterPosition at tap time, so
            // they report the row's current position after reuse or moves.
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
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver a click when the finger lifts.
                    return false;
                }
            });
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
