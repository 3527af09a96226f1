/*
 * Shows a list of FileWithDetail records as grid cells sized from the screen width, each with a
 * thumbnail or tinted type icon, the date and size, and a selection check when selection mode is
 * on. onCreateViewHolder sizes each cell once, and onBindViewHolder fills it: it picks how to draw
 * the picture from Icons.getTypeOfFile on the item's path, then tints the icon, then attaches a
 * popup menu. Menu choices go to the OnActionFileListener or the OnItemTagetClickListener, or are
 * handled in place. Callers swap the list with notifyData and toggle the check overlay with
 * setSelectionOpen, and both redraw every cell. Taps and long presses on a cell send its adapter
 * position to the OnItemClickListener.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectlargefile;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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

public class ListLargeFileTypeGridAdapter extends RecyclerView.Adapter<ListLargeFileTypeGridAdapter.ViewHolder> {
    /**
     * Highest position that has already played the entry animation. It starts at -1 so position 0
     * animates, and it only grows; neither notifyData nor setSelectionOpen resets it.
     */
    int lastPosition = -1;
    private Context context;
    /**
     * Resolved once in the constructor. goBackColor is the default fill of the icon's shape
     * background, whiteColor is the fill for typed files, and the rest are the per-type color
     * filters.
     */
    private int videoColor, audioColor, pdfColor, codeColor, textColor, archiveColor, genericColor, whiteColor, goBackColor;
    private OnItemTagetClickListener onItemTagetClickListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list is stored as given, not copied, so later edits to it only show after a
     * notify call. It may be null, which getItemCount treats as empty.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Filled once in the constructor; every later cell and thumbnail size is computed from these
     * stored pixels.
     */
    private DisplayMetrics metrics;
    /**
     * Read from the isTablet resource flag. When true, cells and thumbnails are a third of the
     * screen width instead of half.
     */
    private boolean tabletSize = false;
    private OnActionFileListener onActionListener;
    /**
     * Read on every bind to show or hide the selection overlay and checkbox on each cell.
     */
    private boolean isSelectionOpen = false;

    public ListLargeFileTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> listFileDetail) {
        this.context = context;
        this.fileWithDetails = listFileDetail;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        videoColor = Utils.getColor(context, R.color.video_item);
        audioColor = Utils.getColor(context, R.color.audio_item);
        pdfColor = Utils.getColor(context, R.color.pdf_item);
        codeColor = Utils.getColor(context, R.color.code_item);
        textColor = Utils.getColor(context, R.color.text_item);
        archiveColor = Utils.getColor(context, R.color.archive_item);
        genericColor = Utils.getColor(context, R.color.generic_item);
        whiteColor = Utils.getColor(context, R.color.vectors_white);
        // The default display's pixel width, read here, is the base for all sizes computed in this
        // adapter.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_file_large_layout, parent, false);
        LinearLayout linearLayout = view.findViewById(R.id.ln_content);
        ImageView imgSelected = view.findViewById(R.id.imgSelected);
        // The root, the selection overlay and the content layout all share one LayoutParams, so
        // they are the same size. On a tablet 1200 px wide that is 400 x 600; on a 1080 px phone
        // (else branch) it is 540 x 810. Integer division rounds down.
        if (tabletSize) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 2);
            rlp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(rlp);
            imgSelected.setLayoutParams(rlp);
            linearLayout.setLayoutParams(rlp);
        } else {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels * 3 / 4);
            rlp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(rlp);
            imgSelected.setLayoutParams(rlp);
            linearLayout.setLayoutParams(rlp);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull final ViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, so this index is in range.
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Holders are recycled, so both visibility states are set on every bind rather than only
        // the visible one.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The check image follows the item's own selected flag, so selection survives recycling
        // only if that flag is kept up to date on the model.
        if (rowItem.isSelected())
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        else
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);

        // Maps the file type to the way its thumbnail is drawn below
        int iconType = -1;

        // Turns the Icons type code into the way the thumbnail is drawn below. Codes not listed
        // leave iconType at -1 and fall to the default branch. ENCRYPTED only gets the lock icon for
        // files, never for directories.
        int type = Icons.getTypeOfFile(rowItem.getDesc());
        switch (type) {
            case Icons.PICTURE:
                iconType = 0;
                break;
            case Icons.GENERIC:
                iconType = 3;
                break;
            case Icons.VIDEO:
                iconType = 2;
                break;
            case Icons.APK:
                iconType = 1;
                break;
            case Icons.ENCRYPTED:
                if (!rowItem.isDirectory()) {
                    iconType = 4;
                }
                break;

        }

        holder.txtTitle.setText(rowItem.getTitle());
        // Resets the picture views before the switch so a recycled holder doesn't keep the
        // previous item's thumbnail or play badge.
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.iconThumb.setVisibility(View.INVISIBLE);
        holder.checkIconGrid.setVisibility(View.INVISIBLE);
        holder.icVideoPause.setVisibility(View.GONE);
        switch (iconType) {
            case 0:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_doc_image_dark);
                if (tabletSize) {
                    // Loads the image from its path string with a placeholder while it decodes.
                    // The request is cut to a square of the cell width, for example 540 x 540 on a
                    // 1080 px phone.
                    Glide.with(context).setDefaultRequestOptions(options).load(rowItem.getDesc()).apply(new RequestOptions().override(metrics.widthPixels / 3, metrics.widthPixels / 3)).into(holder.iconThumb);
                } else {
                    Glide.with(context).setDefaultRequestOptions(options).load(rowItem.getDesc()).apply(new RequestOptions().override(metrics.widthPixels / 2, metrics.widthPixels / 2)).into(holder.iconThumb);
                }
                break;
            case 3:
                String extension;
                // Only files get an extension; directories take the null branch. Both branches end
                // with the generic icon visible and the thumbnail hidden.
                if (!rowItem.isDirectory()) {
                    extension = MimeTypes.getExtension(rowItem.getTitle());
                } else {
                    extension = null;
                }
                if (!(extension == null || extension.trim().length() == 0)) {
                    holder.genericIcon.setImageDrawable(null);
                } else {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // A picture or video still loading into this recycled view would cover the app icon.
                Glide.with(context).clear(holder.iconThumb);
                // The app's icon comes from FileUtils.getAppDrawable on the package path and is
                // set directly, without Glide.
                holder.iconThumb.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;

            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                holder.icVideoPause.setVisibility(View.VISIBLE);
                RequestOptions transform = new RequestOptions();
                if (tabletSize) {
                    // Same square sizing as pictures, one third or one half of the screen width
                    // per side.
                    transform.override(metrics.widthPixels / 3, metrics.widthPixels / 3);
                } else {
                    transform.override(metrics.widthPixels / 2, metrics.widthPixels / 2);
                }
                // Videos load through a file Uri so Glide can pull a frame. thumbnail(0.1f) first
                // shows a copy at a tenth of the size, and the play badge above marks it as a
                // video.
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                Glide.with(context).setDefaultRequestOptions(transform).load(uri).thumbnail(0.1f).into(holder.iconThumb);
                break;
            case 4:
                // The lock bitmap is decoded from resources again on every bind of an encrypted
                // file.
                BitmapDrawable lockDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(lockDrawable);
                break;

            // Reached by encrypted directories and by every type code not mapped above. These keep
            // the item's own icon and no thumbnail.
            default:
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkIconGrid.setVisibility(View.GONE);
        holder.rl.setSelected(true);
        // The grid shows no permission string, and clearing it stops text from a recycled holder
        // showing.
        holder.perm.setText("");

        // Date text and size string are joined with four spaces on one line; their formats come
        // from FileWithDetail.
        holder.date.setText(rowItem.getDateText() + "    " + rowItem.getSize());
        holder.txtDesc.setText("");

        holder.txtTitle.setText(rowItem.getTitle());
        // The lock set for encrypted files above stays. The grid has no extension text, so a
        // cleared type-3 icon gets its drawable back.
        if (iconType != 4) holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Tinting is only applied to files. Each case casts the icon background to
        // GradientDrawable, so the generic_icon layout must keep a shape drawable there, or this
        // throws ClassCastException. Directories and codes outside 0–8 keep the layout's plain
        // background and no filter, set first so a recycled holder's tint does not stay.
        ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        holder.genericIcon.setColorFilter(null);
        if (!rowItem.isDirectory()) {
            // The type is read again from the path. Types with no case here, such as ENCRYPTED,
            // keep the goBackColor fill and no filter set above.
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
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(genericColor);
                    break;
                // App and picture icons keep their own colors, so they get the white fill with the
                // filter removed.
                case Icons.APK:
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
            }
        }
        // The row finally gets the item_background color, which takes the place of the ripple
        // drawable set earlier in this method.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A new listener is made on each bind and captures this rowItem, so the menu always acts
        // on the item last bound to this holder.
        holder.about.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(context, holder.about);
            popupMenu.inflate(R.menu.item_extras);
            // Lowercased so the suffix checks below ignore case; for example "Backup.ZIP" still
            // shows the extract item.
            String path = rowItem.getDesc().toLowerCase();
            // Directories can't be opened with an app or shared, and only directories offer the
            // bookmark item.
            if (rowItem.isDirectory()) {
                popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                popupMenu.getMenu().findItem(R.id.share).setVisible(false);
            } else {
                popupMenu.getMenu().findItem(R.id.book).setVisible(false);
            }
            // ".tar.gz" is checked on its own because endsWith(".tar") doesn't match it.
            if (path.endsWith(".zip") || path.endsWith(".jar") || path.endsWith(".apk") || path.endsWith(".rar") || path.endsWith(".tar") || path.endsWith(".tar.gz"))
                popupMenu.getMenu().findItem(R.id.ex).setVisible(true);

            // Copy, cut and rename are hidden in this grid, while the lujintiaozhuan item is
            // always shown.
            popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
            popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
            popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
            popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);

            // Encrypt and decrypt are only offered on API 18 and above. A ".kfm" suffix offers
            // decrypt; any other file or folder offers encrypt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (path.endsWith(".kfm"))
                    popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                else
                    popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each known item returns true to consume the click, and unknown ids return
                    // false. Items that forward to a listener do nothing when that listener isn't
                    // set.
                    switch (item.getItemId()) {
                        case R.id.return_select:
                            return true;
                        case R.id.decrypt:
                            if (onActionListener != null)
                                onActionListener.setOnDeccryptListener(rowItem);
                            return true;
                        case R.id.about:
                            // Shows the properties dialog with the item's permission string.
                            GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                            return true;
                        case R.id.encrypt:
                            if (onActionListener != null)
                                onActionListener.setOnEncryptListener(rowItem);
                            return true;
                        case R.id.cut:
                            if (onActionListener != null)
                                onActionListener.setItemCutListener(rowItem);
                            return true;
                        case R.id.copy:
                            if (onActionListener != null)
                                onActionListener.setItemCopyListener(rowItem);
                            return true;
                        case R.id.rename:
                            if (onActionListener != null)
                                onActionListener.setOnRenameListener(rowItem);
                            return true;
                        case R.id.ex:
                            if (onActionListener != null)
                                onActionListener.setOnExtractListener(rowItem);
                            return true;
                        case R.id.book:
                            // Stores the title and path as a bookmark in the DataUtils singleton,
                            // then confirms with a long toast.
                            DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                            Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                            return true;
                        case R.id.compress:
                            if (onActionListener != null)
                                onActionListener.setOnCompressListener(rowItem);
                            return true;
                        case R.id.delete:
                            if (onActionListener != null)
                                onActionListener.setOnDeleteListener(rowItem);
                            return true;
                        case R.id.open_with:
                            FileUtils.openWith(new File(rowItem.getDesc()), context);
                            return true;
                        case R.id.open_with1:
                            FileUtils.openFile(new File(rowItem.getDesc()), context);
                            return true;
                        case R.id.share:
                            // Wrapped in a one-element list because shareFiles takes a list of
                            // files.
                            ArrayList<File> files = new ArrayList<File>();
                            files.add(new File(rowItem.getDesc()));
                            FileUtils.shareFiles(files, context);
                            return true;
                        case R.id.lujintiaozhuan:
                            if (onItemTagetClickListener != null)
                                onItemTagetClickListener.setItemTagetListener(rowItem);
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();
        });
        // Only positions past the furthest one seen animate. Binding 0, 1 and 2 animates each, but
        // scrolling back to 1 doesn't animate it again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Replaces the list reference and rebinds every cell. Because lastPosition is kept, positions
     * up to the old maximum don't animate again.
     */
    public void notifyData(ArrayList<FileWithDetail> listDetail) {
        this.fileWithDetails = listDetail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    /**
     * Rebinds every cell so each one shows or hides its selection overlay and checkbox at once.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }

    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Called by ViewHolder's click handlers with the tapped cell's adapter position.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);

        void setItemLongClickListener(int pos);
    }

    /**
     * Called from the popup's lujintiaozhuan item with the bound FileWithDetail.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }


    /**
     * An inner class, so its click handlers read the adapter's current mOnItemClickListener at
     * click time, including one set after the holder was made.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView iconThumb;
        public View rl;
        public TextView perm;
        public TextView date;
        public TextView txtDesc;
        public ImageButton about;
        public ImageView checkIconGrid, genericIcon, imgSelected, chkImgSelection, icVideoPause;


        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.firstline);
            iconThumb = itemView.findViewById(R.id.icon_thumb);
            rl = itemView.findViewById(R.id.second);
            perm = itemView.findViewById(R.id.permis);
            date = itemView.findViewById(R.id.date);
            txtDesc = itemView.findViewById(R.id.secondLine);
            about = itemView.findViewById(R.id.properties);
            checkIconGrid = itemView.findViewById(R.id.check_icon_grid);
            genericIcon = itemView.findViewById(R.id.generic_icon);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);
            icVideoPause = itemView.findViewById(R.id.ic_video_pause);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());

                    // Returning true consumes the long press, so Android doesn't also fire the
                    // click listener for the same touch.
                    return true;
                }
            });
        }
    }


}
