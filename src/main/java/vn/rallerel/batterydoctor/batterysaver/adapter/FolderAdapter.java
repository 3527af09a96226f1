/*
 * Shows albums as rows, each with a name and up to four preview thumbnails. Each bind first clears
 * all four image slots, then loads the album's first images from their file paths through Glide. A
 * tap on a row passes the album at the holder's current position to the listener. notifyData
 * replaces the album list and rebinds every row.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.AlbumImage;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private OnItemClickListener  mOnItemClickListener;
    private Context              mContext;
    /**
     * Kept by reference, and the ViewHolder click handler reads it at tap time, so the album
     * passed is taken from whatever list is stored then.
     */
    private ArrayList<AlbumImage> albumImages;

    public FolderAdapter(Context mContext, ArrayList<AlbumImage> albumImages) {
        this.mContext = mContext;
        this.albumImages = albumImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so layout params on the row's root in XML are not applied.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_folder_image, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // An album whose image list is null throws in the loop below, where the list's size is
        // read.
        AlbumImage albumImage = albumImages.get(position);
        viewHolder.nameFolder.setText(albumImage.getName());

        RequestOptions options = new RequestOptions();
        // The placeholder shows in a slot while its image loads.
        options.placeholder(R.drawable.ic_doc_image_dark);

        // A recycled holder's slots are emptied first, so with fewer than four images the unused
        // slots show nothing rather than another album's images.
        for (ImageView imageView : new ImageView[]{viewHolder.image1, viewHolder.image2, viewHolder.image3, viewHolder.image4}) {
            // Clearing cancels any pending load into this view, so a slow earlier request cannot
            // land on the new album's row.
            Glide.with(mContext).clear(imageView);
            imageView.setImageDrawable(null);
        }
        // Only the first four images fill image1 to image4, and later indexes do nothing.
        for (int i = 0; i < albumImage.getImages().size(); i++) {
            if (i == 0) {
                // Each image's path is loaded as a file URI at 120x120 pixels.
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext).setDefaultRequestOptions(options)
                     .load(uri)
                     .apply(new RequestOptions().override(120,
                             120))
                     .into(viewHolder.image1);
            } else if (i == 1) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext).setDefaultRequestOptions(options)
                     .load(uri)
                     .apply(new RequestOptions().override(120,
                             120))
                     .into(viewHolder.image2);
            } else if (i == 2) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext).setDefaultRequestOptions(options)
                     .load(uri)
                     .apply(new RequestOptions().override(120,
                             120))
                     .into(viewHolder.image3);
            } else if (i == 3) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext).setDefaultRequestOptions(options)
                     .load(uri)
                     .apply(new RequestOptions().override(120,
                             120))
                     .into(viewHolder.image4);
            }
        }
    }

    /**
     * Stores the new reference and rebinds every row.
     */
    public void notifyData(ArrayList<AlbumImage> albumImages) {
        this.albumImages = albumImages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null.
        return albumImages.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void setItemClickListener(AlbumImage albumImage);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  nameFolder;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;

        public ViewHolder(View itemView) {
            super(itemView);
            nameFolder = itemView.findViewById(R.id.name_folder);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            image4 = itemView.findViewById(R.id.image4);

            // Set once per holder; it reads getAdapterPosition at tap time, so the album passed is
            // the one at this row's current position in the adapter's list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemClickListener(albumImages.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
