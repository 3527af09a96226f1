/*
 * Shows a list of FileWithDetail entries as RecyclerView rows, each with a title, size, date, a
 * type-dependent icon and an overflow menu of file actions. onBindViewHolder maps the file's Icons
 * type code to one of three icon views. It loads picture and video images asynchronously through
 * the shared ImageLoader, then tints the generic icon's circular background by type. Row taps go
 * to OnItemClickListener as adapter positions, while menu actions go to OnActionFileListener or
 * OnItemTagetClickListener with the row's FileWithDetail; open, share, bookmark and properties are
 * handled directly. The listeners are read only when an event fires, so they may be set before or
 * after the list is shown, and notifyData swaps the whole list and redraws.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import de.hdodenhof.circleimageview.CircleImageView;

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
 * Holds the list passed in by reference, without copying it, so changes the owner makes to that
 * list show only after notifyData or another notify call.
 */
public class ListFileAdapter extends RecyclerView.Adapter<ListFileAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;
    private OnActionFileListener onActionListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    /**
     * Colors resolved once from resources in the constructor; goBackColor also serves as the
     * default circle color for directories and untinted types.
     */
    private int audioColor, videoColor, pdfColor, genericColor,
            whiteColor, textColor, codeColor, archiveColor, goBackColor;

    /**
     * Receives the adapter position of a tapped or long-pressed row; the receiver must look the
     * item up in its own copy of the data.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);

        void setItemLongClickListener(int pos);
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on first bind. Only
     * onBindViewHolder raises it and notifyData never resets it, so after a new list only rows
     * past the old maximum slide in.
     */
    int lastPosition = -1;
    /**
     * Keeps the given list by reference and redraws every row; a null list shows as empty because
     * getItemCount returns 0 for it.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetailArrayList) {
        this.fileWithDetails = fileWithDetailArrayList;
        this.notifyDataSetChanged();
    }

    /**
     * The context is kept for loading resources, building popup menus and starting file actions
     * from rows.
     */
    public ListFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor = Utils.getColor(this.context, R.color.goback_item);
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
    public ListFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_file_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so every view state set below must be set on every bind, or a
        // previous file's icon, label, visibility or tint would remain.
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Pick how the row icon is shown for this file type
        int iconType = -1;
        // The type code picks a display mode: PICTURE gives 0, APK gives 1, GENERIC gives 3, VIDEO
        // gives 2, and ENCRYPTED gives 4 only for files. Any other code, or an ENCRYPTED directory,
        // keeps -1 and falls to the default branch below.
        switch (Icons.getTypeOfFile(rowItem.getDesc())) {

            case Icons.PICTURE:
                iconType = 0;
                break;
            case Icons.APK:
                iconType = 1;
                break;
            case Icons.GENERIC:
                iconType = 3;
                break;
            case Icons.VIDEO:
                iconType = 2;
                break;
            case Icons.ENCRYPTED:
                if (!rowItem.isDirectory()) iconType = 4;
                break;
            default:
                break;
        }

        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Cleared on each bind; only mode 3 with a non-blank extension writes a label here.
        holder.genericText.setText("");

        // Baseline visibility; each mode below then hides the icon views it does not use.
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);

        holder.checkImageView.setVisibility(View.INVISIBLE);
        switch (iconType) {
            case 0: {
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);

                // The placeholder shows until ImageLoader finishes, instead of the picture of the
                // file this recycled view last displayed.
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_dark));
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                // The path in getDesc becomes a file URI string for the loader, with 100 by 100
                // passed as the target size for the small round icon.
                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), holder.pictureIcon, targetSize);
                break;
            }
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // A video thumbnail still loading into this recycled view would cover the app icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.apkIcon);
                // Reads the app icon synchronously for the path in getDesc and shows the returned
                // Bitmap directly.
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2: {
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                // Videos reuse the apkIcon view, which is why mode 1 has to cancel pending loads
                // on that same view.
                holder.apkIcon.setVisibility(View.VISIBLE);

                holder.apkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), holder.apkIcon, targetSize);
                break;
            }
            case 3:
                // Directories keep the empty extension and fall to the plain icon; the null check
                // covers getExtension returning null.
                String extension = "";
                if (!rowItem.isDirectory()) extension = MimeTypes.getExtension(rowItem.getTitle());
                if (extension == null || extension.trim().length() == 0) {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                } else  {
                    // With an extension, the label carries the type and the drawable is removed,
                    // leaving only the text over the colored circle set further down.
                    holder.genericText.setText(extension);
                    holder.genericIcon.setImageDrawable(null);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;
            case 4:
                // The lock bitmap is decoded from resources on every bind of an encrypted file;
                // wrapping it with the resources keeps its density scaling.
                Bitmap lockBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_file_lock_white_36dp);
                Resources resources = context.getResources();
                BitmapDrawable drawable = new BitmapDrawable(resources, lockBitmap);

                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(drawable);
                break;
            default:
                // Directories marked encrypted and codes with no mode of their own show the row's
                // own icon in the generic view.
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }

        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);

        holder.perm.setText("");
        // String concatenation turns getDateText() into text whatever its type.
        holder.date.setText("" + rowItem.getDateText());
        // getSize supplies the second text line of the row.
        holder.txtDesc.setText(rowItem.getSize());
        holder.txtTitle.setText(rowItem.getTitle());
        // Modes 3 and 4 set their own icon above (the extension text or the lock).
        if (iconType != 3 && iconType != 4) holder.genericIcon.setImageDrawable(rowItem.getIcon());

        // Directories and untinted types keep the layout's plain background and no filter, not a
        // recycled row's tint.
        ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        holder.genericIcon.setColorFilter(null);
        // Only files are tinted; a directory keeps the reset above even when its path maps to a
        // typed code.
        if (!rowItem.isDirectory()) {
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {

                // Each tinted type paints the circle its color and turns the glyph white. The cast
                // requires the generic icon's background to be a GradientDrawable, otherwise
                // binding throws ClassCastException.
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(audioColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(pdfColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(codeColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(textColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(archiveColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                case Icons.GENERIC:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(genericColor);
                    holder.genericIcon.setColorFilter(whiteColor);

                    break;
                // APK and PICTURE use the go-back color and clear the filter, so the icon keeps its
                // own colors. The other codes are tinted white.
                case Icons.APK:
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground())
                            .setColor(goBackColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                // Codes not listed keep the go-back background and the cleared filter set before
                // this switch.
                default:
                    break;
            }
        }

        // Setting a color replaces the ripple drawable applied earlier, so the row ends with a
        // plain white background.
        holder.rl.setBackgroundColor(Utils.getColor(context,R.color.white));
        // A new listener is set on every bind, capturing this row's FileWithDetail, so a recycled
        // view acts on the file it shows now and not the one it showed before.
        holder.about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The menu is built fresh on each tap, so the visibility changes below apply only
                // to this popup.
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                String path = rowItem.getDesc();
                // Lowercasing makes the suffix checks case-insensitive: "Backup.TAR.GZ" becomes
                // "backup.tar.gz" and shows the extract item.
                final String lowerPath = path.toLowerCase();
                // Directories get no open-with or share item, and files get no bookmark item.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                }
                else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                if (lowerPath.endsWith(".zip") || lowerPath.endsWith(".jar") ||
                        lowerPath.endsWith(".apk") || lowerPath.endsWith(".rar") ||
                        lowerPath.endsWith(".tar") || lowerPath.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // Copy, cut and rename are always hidden here, so from this menu their click cases
                // below are not reached.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // On API 18 and later exactly one of decrypt and encrypt is made visible, chosen
                // by the .kfm suffix; on older versions neither is set visible here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (lowerPath.endsWith(".kfm"))
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    else
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.d("Filetenla",""+rowItem.getDesc()+" : "+rowItem.getTitle());
                        // Handled ids return true to consume the click, unknown ids return false.
                        // Cases that forward to a listener do nothing but close the menu when that
                        // listener is unset.
                        switch (item.getItemId()) {
                            case R.id.return_select:
                                return true;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.about:
                                // The properties dialog receives the row together with the
                                // permissions it already carries, so nothing is read from disk
                                // here.
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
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
                            case R.id.book:
                                // The bookmark stores the row's title and path, and the toast is
                                // shown unconditionally once addBook returns.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.share:
                                // shareFiles takes a list, so the single file is wrapped in a
                                // one-element list.
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                            case R.id.lujintiaozhuan:
                                // The lujintiaozhuan item hands the whole FileWithDetail, not a
                                // position, to onItemTagetClickListener.
                                if (onItemTagetClickListener != null ){
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        // Animate only rows shown for the first time
        if (position > lastPosition) {

            // Example: on first layout positions 0 to 7 animate and lastPosition becomes 7;
            // scrolling down binds 8, which animates, while scrolling back to 3 binds it with no
            // animation.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);

            holder.itemView.startAnimation(animation);

            lastPosition = position;

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return  (fileWithDetails == null) ? 0 : fileWithDetails.size();
    }

    /**
     * Inner rather than static so its click handlers can read mOnItemClickListener at the moment
     * of the click. Child views are looked up once per inflated row and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtDesc, perm, date, genericText;
        public ImageView apkIcon, checkImageView;
        public CircleImageView pictureIcon;
        public ImageView genericIcon;
        public View rl;
        public ImageButton about;

        public ViewHolder(View view) {
            super(view);
            txtTitle =  view.findViewById(R.id.firstline);
            pictureIcon =  view.findViewById(R.id.picture_icon);
            rl = view.findViewById(R.id.second);
            perm = view.findViewById(R.id.permis);
            date = view.findViewById(R.id.date);
            txtDesc = view.findViewById(R.id.secondLine);
            apkIcon = view.findViewById(R.id.apk_icon);
            genericText = view.findViewById(R.id.generictext);
            about = view.findViewById(R.id.properties);
            checkImageView =  view.findViewById(R.id.check_icon);
            genericIcon = view.findViewById(R.id.generic_icon);

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or an adapter change is not yet laid out; it is passed on unchecked, so the
            // listener must allow for it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( mOnItemClickListener != null ){
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if( mOnItemClickListener != null ){
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press even with no listener set, so no
                    // plain click follows it.
                    return true;
                }
            });
        }
    }
    /**
     * Called with the chosen row's FileWithDetail when the lujintiaozhuan menu item is picked.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }
    /**
     * These setters may be called at any time, and null turns the matching events off, since each
     * handler checks its listener for null when the event fires.
     */
    public void setOnItemClickListener( OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
