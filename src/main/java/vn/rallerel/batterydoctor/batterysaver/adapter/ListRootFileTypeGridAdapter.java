/*
 * Shows a list of files as grid cells, each with a thumbnail or tinted icon, a title, a size or
 * date line and a popup menu of file actions. onBindViewHolder derives a file type from the item's
 * path (getDesc) and maps it to a thumbnail kind. Pictures and videos go through Universal Image
 * Loader's shared instance, and apk icons come from FileUtils. Other kinds keep the item's own
 * drawable, tinted by type. Menu choices either run here (open, share, bookmark, properties) or go
 * to the OnActionFileListener. Cell clicks and long clicks report the adapter position to
 * OnItemClickListener.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnActionFileListener;
import vn.rallerel.batterydoctor.batterysaver.model.Bookmark;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.Icons;
import vn.rallerel.batterydoctor.batterysaver.utils.DataUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.MimeTypes;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;
import vn.rallerel.batterydoctor.batterysaver.view.GeneralDialogCreation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Adapter for customized gridview layout.
 */

public class ListRootFileTypeGridAdapter extends RecyclerView.Adapter<ListRootFileTypeGridAdapter.ViewHolder> {

    /**
     * Held for the adapter's lifetime and used for colours, drawables, the popup menu, toasts,
     * file actions and animations.
     */
    private Context context;
    /**
     * Stores the caller's list reference, not a copy. It may be null, which getItemCount treats as
     * empty, but addItem calls add on it, so it must be non-null there.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Colour ints resolved once in the constructor, so binding reads fields instead of looking
     * these up per cell.
     */
    private int goBackColor, primaryPink,
            videoColor, audioColor, pdfColor, codeColor, textColor, archiveColor, whiteColor, genericColor;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    int lastPosition = -1;

    /**
     * Receives copy, cut, delete, rename, extract, compress, encrypt and decrypt requests. While
     * it is null, those menu items are still consumed but do nothing.
     */
    private OnActionFileListener onActionListener;

    public ListRootFileTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        this.goBackColor = Utils.getColor(context, R.color.goback_item);
        this.primaryPink = Utils.getColor(context, R.color.primary_pink);

        this.videoColor = Utils.getColor(context, R.color.video_item);
        this.audioColor = Utils.getColor(context, R.color.audio_item);
        this.pdfColor = Utils.getColor(context, R.color.pdf_item);
        this.codeColor = Utils.getColor(context, R.color.code_item);
        this.textColor = Utils.getColor(context, R.color.text_item);
        this.archiveColor = Utils.getColor(context, R.color.archive_item);
        this.genericColor = Utils.getColor(context, R.color.generic_item);

        this.whiteColor = Utils.getColor(context, R.color.vectors_white);

    }

    /**
     * Maps an Icons file type to the thumbnail kind handled in onBindViewHolder. File types VIDEO,
     * GENERIC, APK and PICTURE map to video, other, apk and image. ENCRYPTED maps to encrypted (4),
     * except for directories, which get no thumbnail. Every other type returns -1.
     */
    private int getTypeOfThumb(int typeOfFile, boolean isDirectory) {
        int tumbType;
        // determine the type of thumb to be extracted:
        // 0 image, 1 apk, 2 video, 3 other, 4 encrypted, -1 none
        switch (typeOfFile) {
            case Icons.VIDEO:
                tumbType = 2;
                break;
            case Icons.GENERIC:
                tumbType = 3;
                break;
            case Icons.APK:
                tumbType = 1;
                break;
            case Icons.PICTURE:
                tumbType = 0;
                break;
            case Icons.ENCRYPTED:
                tumbType = isDirectory ? -1 : 4;
                break;
            default:
                tumbType = -1;
                break;
        }
        return tumbType;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so the XML layout params apply, but not attached, because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_file_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getDesc is used as the file's path everywhere in this method: for type detection,
        // thumbnails, opening and sharing.
        FileWithDetail rowItem = fileWithDetails.get(position);

        // The same type value drives both the thumbnail kind here and the tint switch further
        // down.
        int typeOfFile = Icons.getTypeOfFile(rowItem.getDesc());
        int tumbType = getTypeOfThumb(typeOfFile, rowItem.isDirectory());

        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Holders are reused, so visibility and icon are reset first and each thumbnail case then
        // sets its own state.
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.iconThumb.setVisibility(View.INVISIBLE);

        holder.checkIconGrid.setVisibility(View.INVISIBLE);

        switch (tumbType) {
            case 0: {
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // The placeholder is shown first and stays until the image loader delivers the
                // decoded picture.
                holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_grid));

                // Uri.fromFile gives a file: URI string, which is the form the image loader is
                // given for local paths.
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                // A 100 by 100 target size bounds how large the loaded bitmap is for a grid cell.
                ImageSize imageSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), holder.iconThumb, imageSize);
                break;
            }
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // A picture or video still loading into this recycled view would cover the app icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.iconThumb);
                holder.iconThumb.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2: {
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));

                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize imageSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), holder.iconThumb, imageSize);
                break;
            }
            case 3: {
                // Directories skip the extension lookup, so they always take the else branch.
                String extension = rowItem.isDirectory() ? null : MimeTypes.getExtension(rowItem.getTitle());
                if (extension != null && extension.trim().length() != 0) {
                    holder.genericIcon.setImageDrawable(null);
                } else {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                break;
            }
            case 4: {
                // The lock bitmap is decoded from resources on every bind of an encrypted file.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(bitmapDrawable);
                break;
            }
            // Kind -1 (no thumbnail) shows only the generic icon.
            default:
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }

        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkIconGrid.setVisibility(View.GONE);
        // Only kinds 0, 1 and 2 keep the thumbnail view. Everything else falls back to the generic
        // icon on a goBackColor circle, which the tint switch below overwrites for directories and
        // for the file types it lists.
        if (tumbType != 0 && tumbType != 1 && tumbType != 2) {
            holder.iconThumb.setVisibility(View.GONE);
            holder.genericIcon.setVisibility(View.VISIBLE);
            // The cast needs the layout to give generic_icon a GradientDrawable background, or
            // binding throws ClassCastException.
            GradientDrawable drawable = (GradientDrawable) holder.genericIcon.getBackground();
            drawable.setColor(goBackColor);
        }

        // Selected is set false above and true here, so every bound cell ends up selected.
        holder.rl.setSelected(true);

        // Cleared on every bind so text from a recycled holder does not show through.
        holder.perm.setText("");
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        // The lock set for encrypted files above stays. The grid has no extension text, so a
        // cleared kind-3 icon gets its drawable back.
        if (tumbType != 4) holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Encrypted files have no tint below, so a recycled holder's tint is cleared first.
        holder.genericIcon.setColorFilter(null);

        // Files show their size in the date field. Directories show getDateText() instead.
        if (!rowItem.isDirectory()) {
            holder.date.setText(rowItem.getSize());
            // File types not listed here keep the null filter set above and the background from
            // the earlier step.
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(videoColor);
                    break;
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(audioColor);
                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(pdfColor);
                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                holder.genericIcon.setColorFilter(codeColor);
                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(textColor);
                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(archiveColor);
                    break;
                case Icons.GENERIC:
                    //other
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(genericColor);
                    break;
                // Falls through to PICTURE, so apk and image share the untinted style and their
                // drawables keep their own colours.
                case Icons.APK:
                    //apk
                case Icons.PICTURE:
                    //image
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
            }


        } else {
            // Concatenating with an empty string turns getDateText() into text whatever its type.
            holder.date.setText(rowItem.getDateText() + "");
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
            // Directories always get a white circle with a pink tint, whatever their type.
            holder.genericIcon.setColorFilter(primaryPink);
        }
        // The white colour background set here replaces the ripple background set above.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));

        // A new listener is made on each bind, capturing this bind's rowItem, so the menu always
        // acts on the item currently shown in the cell.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PopupMenu popup = new PopupMenu(context, holder.about);
                popup.inflate(R.menu.item_extras);

                // Lower-casing makes the extension checks case-insensitive; for example
                // "Backup.TAR.GZ" still shows the extract item.
                String lowerPath = rowItem.getDesc().toLowerCase();

                // Directories lose open-with and share; files lose bookmark.
                if (rowItem.isDirectory()) {
                    popup.getMenu().findItem(R.id.open_with).setVisible(false);
                    popup.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popup.getMenu().findItem(R.id.book).setVisible(false);
                }

                // Listed archive and package extensions, .apk included, make the extract item
                // visible.
                if (lowerPath.endsWith(".zip") || lowerPath.endsWith(".jar") || lowerPath.endsWith(".apk")
                        || lowerPath.endsWith(".rar") || lowerPath.endsWith(".tar") || lowerPath.endsWith(".tar.gz")) {
                    popup.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // This item is hidden for every cell, and its click case below does nothing.
                popup.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                //check support method encryption & decryption
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // On API 18 and above, a ".kfm" path offers decrypt and any other path offers
                    // encrypt. Below that, this code makes neither visible.
                    if (lowerPath.endsWith(".kfm"))
                        popup.getMenu().findItem(R.id.decrypt).setVisible(true);
                    else
                        popup.getMenu().findItem(R.id.encrypt).setVisible(true);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each handled id returns true so the click counts as consumed, even when
                        // no action listener is set.
                        switch (item.getItemId()) {
                            // open_with1 goes through FileUtils.openFile, while open_with below
                            // goes through FileUtils.openWith.
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.copy:
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                return true;
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.book:
                                // Stores a bookmark made of the display title and the path in the
                                // DataUtils singleton, then confirms it with a long toast.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();

                                return true;
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.share:
                                // FileUtils.shareFiles takes a list, so the single file is wrapped
                                // in one.
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
                                return true;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            // These two ids are consumed with no action.
                            case R.id.return_select:
                                return true;
                            case R.id.lujintiaozhuan:
                                return true;
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            // Unknown ids return false, leaving the click unhandled by this
                            // listener.
                            default:
                                return false;
                        }

                    }
                });
                popup.show();
            }
        });
        // Animates only positions beyond the furthest one reached. For example, after positions 0
        // to 5 are bound, rebinding 3 does not animate, and binding 6 animates and sets
        // lastPosition to 6. notifyData does not reset it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Swaps in a new list reference and redraws every cell.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and notifies only the new last index. For example, with 4 items
     * the new one is inserted at index 4.
     */
    public void addItem(FileWithDetail item) {
        this.fileWithDetails.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    /**
     * Looks up each child view once and attaches the cell's click and long-click handlers.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public View rl;
        public TextView perm, date, txtDesc;
        public ImageButton about;
        public ImageView checkIconGrid, genericIcon, iconThumb;

        public ViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.firstline);
            iconThumb = v.findViewById(R.id.icon_thumb);

            rl = v.findViewById(R.id.second);
            perm = v.findViewById(R.id.permis);
            date = v.findViewById(R.id.date);
            txtDesc = v.findViewById(R.id.secondLine);
            about = v.findViewById(R.id.properties);

            checkIconGrid = v.findViewById(R.id.check_icon_grid);
            genericIcon = v.findViewById(R.id.generic_icon);

            // handling grid item click
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after holders
                    // exist still gets clicks. getAdapterPosition can return
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unfiltered.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            // handling grid item long-click
            v.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so a normal click does not follow
                    // it.
                    return true;
                }
            });
        }
    }

    /**
     * Shared by every holder through the outer adapter instance. It may stay null, in which case
     * taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setItemClickListener(int index);

        void setItemLongClickListener(int index);
    }

    /**
     * Replaces any earlier item listener; only one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Replaces any earlier action listener; a null here turns the delegated menu actions into
     * no-ops.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
