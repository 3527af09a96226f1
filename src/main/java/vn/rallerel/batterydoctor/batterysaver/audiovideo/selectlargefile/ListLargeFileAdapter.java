/*
 * A RecyclerView adapter that shows a list of FileWithDetail rows, each with a title, size, date,
 * a type-dependent icon, optional selection marks and an overflow popup of file actions.
 * onBindViewHolder does the real work: it resets the recycled row's views, chooses an icon mode
 * and tint from the file type, and builds the popup for that row. Popup choices are handled in
 * place (open, share, bookmark, properties) or passed to the listeners set through the setter
 * methods. A listener that was never set makes its actions do nothing. The list, the selection
 * mode and the highest animated position are state shared across binds; notifyData and
 * setSelectionOpen rebind every row.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectlargefile;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnActionFileListener;
import vn.rallerel.batterydoctor.batterysaver.model.Bookmark;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.utils.DataUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.model.Icons;
import vn.rallerel.batterydoctor.batterysaver.utils.MimeTypes;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;
import vn.rallerel.batterydoctor.batterysaver.view.GeneralDialogCreation;

public class ListLargeFileAdapter extends RecyclerView.Adapter<ListLargeFileAdapter.ViewHolder> {
    /**
     * Highest position bound so far, so only rows that appear further down than any earlier row
     * play the entrance animation. Starting at -1 lets position 0 animate. It only grows, and
     * notifyData does not reset it.
     */
    int lastPosition = -1;
    /**
     * When true, every bound row shows its selection marks. Whether a row is checked comes from
     * the item itself.
     */
    private boolean isSelectionOpen = false;
    /**
     * The adapter holds the caller's list object itself, so changes made to it show only after a
     * notify call. It may be null, which getItemCount treats as empty.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Resolved once in the constructor and used as the fill of the generic icon's circular
     * background, one per file type.
     */
    private int goBackColor, videoColor, audioColor, pdfColor, codeColor, textColor, archiveColor, genericColor, whiteColor;

    private Context context;

    private OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    private OnItemClickListener mOnItemClickListener;


    /**
     * Colours are looked up here once rather than on every bind.
     */
    public ListLargeFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        videoColor = Utils.getColor(context, R.color.video_item);
        audioColor = Utils.getColor(context, R.color.audio_item);
        pdfColor = Utils.getColor(context, R.color.pdf_item);
        codeColor = Utils.getColor(context, R.color.code_item);
        textColor = Utils.getColor(context, R.color.text_item);
        archiveColor = Utils.getColor(context, R.color.archive_item);
        genericColor = Utils.getColor(context, R.color.generic_item);
        whiteColor = Utils.getColor(context, R.color.vectors_white);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_file_large_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Final so the popup listener below can capture it; menu actions act on this item, not on
        // whatever the position holds later.
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Both selection views follow the adapter-wide mode, so toggling the mode needs a full
        // rebind.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The check image is set even while hidden, so it is already correct when selection mode
        // opens.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        // Maps the file type to the way its icon is drawn below
        int imageType = -1;
        // VIDEO gives mode 2, and GENERIC, APK and PICTURE give 3, 1 and 0. Any type not listed,
        // and an encrypted directory, stays at -1 and falls to the default case.
        int type = Icons.getTypeOfFile(rowItem.getDesc());
        if (type != Icons.VIDEO) {
            switch (type) {
                case Icons.GENERIC:
                    imageType = 3;
                    break;
                case Icons.APK:
                    imageType = 1;
                    break;
                case Icons.PICTURE:
                    imageType = 0;
                    break;
                case Icons.ENCRYPTED:
                    if (!(rowItem.isDirectory()))
                        imageType = 4;
                    break;
            }
        } else {
            imageType = 2;
        }
        // These resets undo what an earlier bind of this recycled holder may have shown, before
        // the switch picks which icon view is visible.
        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Clears extension text left by a previous generic row; only mode 3 writes it again.
        holder.genericText.setText("");
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);
        holder.icVideoPause.setVisibility(View.GONE);
        switch (imageType) {

            // Pictures are loaded by Glide from the file path into the circular view, scaled to
            // 160 by 160, with a placeholder until the load finishes.
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);

                // The placeholder goes into default request options for this request manager,
                // while the size is applied to this one request.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_doc_image_dark);
                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load(rowItem.getDesc())
                        .apply(new RequestOptions().override(160, 160))
                        .into(holder.pictureIcon);
                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // A video thumbnail still loading into this recycled view would cover the app icon.
                Glide.with(context).clear(holder.apkIcon);
                // The bitmap is read from the package file at this path during the bind itself,
                // not through Glide.
                Bitmap icon = FileUtils.getAppDrawable(rowItem.getDesc(), context);
                holder.apkIcon.setImageBitmap(icon);
                break;
            // Videos reuse the apkIcon view for a frame loaded by Glide from a file URI, with the
            // pause overlay on top. thumbnail(0.1f) shows a tenth-size version first.
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                holder.icVideoPause.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.override(160, 160);
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load(uri)
                        .thumbnail(0.1f)
                        .into(holder.apkIcon);
                break;
            // Directories never get an extension, so they keep the item's own icon.
            case 3:
                String fileExtension = null;
                if (!rowItem.isDirectory()) {
                    fileExtension = MimeTypes.getExtension(rowItem.getTitle());
                }

                // With an extension such as "mp3", the text replaces the icon drawable. A blank or
                // missing extension leaves the item's icon in place.
                if (fileExtension == null || fileExtension.trim().length() == 0) {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                } else {

                    holder.genericText.setText(fileExtension);
                    holder.genericIcon.setImageDrawable(null);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;
            // The lock bitmap is decoded from resources again on every bind of an encrypted file.
            case 4:
                Bitmap lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp);
                BitmapDrawable lockDrawable = new BitmapDrawable(context.getResources(), lockBitmap);
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(lockDrawable);
                break;
            // Covers every type the mapping above left at -1, showing only the item's generic
            // icon.
            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);

        holder.rl.setSelected(false);

        // Whatever the reset above set, every row ends with the check view visible and rl marked
        // selected.
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        // Concatenating with "" makes this call the CharSequence overload of setText. If
        // getDateText returns an int, the int overload would treat it as a string resource id.
        holder.date.setText("" + rowItem.getDateText());
        holder.txtDesc.setText(rowItem.getSize());
        holder.txtTitle.setText(rowItem.getTitle());
        // Image types 3 and 4 set their own icon above (the extension text or the lock).
        if (imageType != 3 && imageType != 4) holder.genericIcon.setImageDrawable(rowItem.getIcon());


        // Directories and untinted types keep the layout's plain background and no filter, not a
        // recycled row's tint.
        ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        holder.genericIcon.setColorFilter(null);
        // Only files get a type colour. The casts assume the generic icon's background from the
        // layout is a GradientDrawable and would throw otherwise.
        if (!rowItem.isDirectory()) {
            // The type is computed again from the path; any type not listed here, such as
            // ENCRYPTED, keeps goBackColor and no filter.
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {

                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(audioColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(pdfColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(codeColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(textColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(archiveColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.GENERIC:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.APK:
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
                    // APK and PICTURE clear the filter so their icon keeps its own colours. Every
                    // other coloured type is tinted white.
                    holder.genericIcon.setColorFilter(null);
                    break;
            }
        }

        // This replaces the ripple background set earlier in this bind, so every row ends with the
        // plain item_background colour.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));

        // The listener is replaced on each bind, so the popup always refers to the item currently
        // shown in this holder.
        holder.about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.about);
                popup.inflate(R.menu.item_extras);

                // Lowercased so the suffix checks ignore case; "Backup.TAR.GZ" becomes
                // "backup.tar.gz" and matches the archive test.
                String path = rowItem.getDesc().toLowerCase();
                // Directories lose open_with and share, and files lose the bookmark item, so each
                // kind only sees actions that apply to it.
                if (rowItem.isDirectory()) {
                    popup.getMenu().findItem(R.id.open_with).setVisible(false);

                    popup.getMenu().findItem(R.id.share).setVisible(false);

                } else {
                    popup.getMenu().findItem(R.id.book).setVisible(false);
                }

                // Archive and package suffixes show the extract item; other files leave it at
                // whatever the menu resource sets.
                if (path.endsWith(".zip") || path.endsWith(".jar") || path.endsWith(".apk")
                        || path.endsWith(".rar") || path.endsWith(".tar") || path
                        .endsWith(".tar.gz")) {
                    popup.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // Copy, cut and rename are hidden on every row, while lujintiaozhuan is always
                // shown.
                popup.getMenu().findItem(R.id.copy).setVisible(false);
                popup.getMenu().findItem(R.id.cut).setVisible(false);
                popup.getMenu().findItem(R.id.rename).setVisible(false);
                popup.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);

                // On API 18 and above, exactly one of encrypt or decrypt is shown: decrypt for
                // paths ending in ".kfm", encrypt for everything else.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (!path.endsWith(".kfm"))
                        popup.getMenu().findItem(R.id.encrypt).setVisible(true);
                    else
                        popup.getMenu().findItem(R.id.decrypt).setVisible(true);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Handled ids return true to consume the click; any other id returns false
                        // so the menu is left to handle it.
                        switch (menuItem.getItemId()) {
                            // open_with1 and open_with go to two different FileUtils calls,
                            // openFile and openWith, for the same file.
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.return_select:
                                return true;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                return true;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.about:
                                // The final false is passed through to the properties dialog
                                // unchanged.
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context,false);
                                return true;
                            // The bookmark pairs the shown title with the full path and goes into
                            // the shared DataUtils instance before the toast confirms it.
                            case R.id.book:
                                Bookmark bookmark = new Bookmark(rowItem.getTitle(), rowItem.getDesc());
                                DataUtils.getInstance().addBook(bookmark);
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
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
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.copy:
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.share:
                                // shareFiles takes a list, so the single file is wrapped in one.
                                ArrayList<File> files = new ArrayList<File>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

        // Scrolling back up rebinds lower positions without animation, because lastPosition
        // already passed them.
        if(position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Swaps in the new list and rebinds everything. Since lastPosition is kept, rows of the new
     * list up to the old maximum do not animate.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before any data arrives.
        if (fileWithDetails == null) {
            return 0;
        } else {
            return fileWithDetails.size();
        }
    }

    /**
     * A full rebind is needed because every visible row shows or hides its selection marks in
     * onBindViewHolder.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    /**
     * Positions come from getAdapterPosition, which RecyclerView reports as NO_POSITION (-1) when
     * the row is mid-removal or the layout is pending.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);

        void setItemLongClickListener(int pos);
    }

    /**
     * The holders read this field at click time, so a listener set after the rows exist still
     * receives their clicks.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the row's item when the lujintiaozhuan popup entry is chosen.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }

    /**
     * Receives the row's item for delete, rename, extract, compress, encrypt, decrypt, cut and
     * copy; while unset, those menu entries do nothing.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Looks up each row view once per holder so binds only set values. Inner, not static, so its
     * click handlers can read the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public CircleImageView pictureIcon;
        public View rl;
        public TextView perm;
        public TextView date;
        public TextView txtDesc;
        public ImageView apkIcon;
        public TextView genericText;
        public ImageButton about;
        public ImageView checkImageView;
        public ImageView genericIcon;
        public ImageView imgSelected;
        public ImageView chkImgSelection;
        /**
         * Private, yet the enclosing adapter can still set it, since Java lets an outer class
         * reach a nested class's private members.
         */
        private ImageView icVideoPause;

        public ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.firstline);
            pictureIcon = (CircleImageView) view.findViewById(R.id.picture_icon);
            rl = view.findViewById(R.id.second);
            perm = (TextView) view.findViewById(R.id.permis);
            date = (TextView) view.findViewById(R.id.date);
            txtDesc = (TextView) view.findViewById(R.id.secondLine);
            apkIcon = (ImageView) view.findViewById(R.id.apk_icon);
            genericText = (TextView) view.findViewById(R.id.generictext);
            about = (ImageButton) view.findViewById(R.id.properties);
            checkImageView = (ImageView) view.findViewById(R.id.check_icon);
            genericIcon = (ImageView) view.findViewById(R.id.generic_icon);
            // itemView is the same view passed to the constructor, as super(view) stores it.
            imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
            icVideoPause = (ImageView) itemView.findViewById(R.id.ic_video_pause);
            chkImgSelection = (ImageView) itemView.findViewById(R.id.imgSelectionCheck);

            // Set once per holder rather than per bind; the position is read at click time, so it
            // stays right after items move.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());

                    }
                    // Returning true consumes the long press, so the plain click listener does not
                    // fire as well.
                    return true;
                }
            });
        }
    }
}
