/*
 * Binds a caller-supplied list of FileWithDetail entries into RecyclerView rows for a file
 * browser. Each row shows one of several icons: a thumbnail loaded through the universal
 * ImageLoader, an app icon, an extension label, a lock icon or the entry's own drawable, on a
 * circular background tinted by file type. Colors are resolved once in the constructor and reused
 * on every bind. Each row's overflow button opens a popup whose items depend on whether the entry
 * is a directory and on its path suffix. Properties, open, bookmark and share are handled through
 * utility classes; the other actions go to an OnActionFileListener, and row taps and long presses
 * go to an OnItemClickListener as adapter positions.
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

public class ListRootFileAdapter extends RecyclerView.Adapter<ListRootFileAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's own list instance, not a copy. It may be null, which getItemCount reports as
     * zero rows.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Optional; while null, row taps and long presses are consumed without effect.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Optional; while null, the popup actions that delegate to it (compress, cut, copy, extract,
     * delete, rename, encrypt, decrypt) still close the menu but do nothing.
     */
    private OnActionFileListener onActionListener;
    /**
     * Resolved once here so binding a row never looks up color resources, apart from the white row
     * background near the end of onBindViewHolder.
     */
    private int goBackColor, primaryPink, videoColor, audioColor, pdfColor, codeColor, textColor,
            archiveColor, genericColor, whiteColor;

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    int lastPosition = -1;

    public ListRootFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        primaryPink = Utils.getColor(context, R.color.primary_pink);
        videoColor = Utils.getColor(context, R.color.video_item);
        audioColor = Utils.getColor(context, R.color.audio_item);
        pdfColor = Utils.getColor(context, R.color.pdf_item);
        codeColor = Utils.getColor(context, R.color.code_item);
        textColor = Utils.getColor(context, R.color.text_item);
        archiveColor = Utils.getColor(context, R.color.archive_item);
        genericColor = Utils.getColor(context, R.color.generic_item);
        whiteColor = Utils.getColor(context, R.color.vectors_white);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_file_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // getDesc() is treated as the entry's full path throughout: it is passed to
        // Icons.getTypeOfFile and wrapped in a File for thumbnails, opening and sharing.
        final FileWithDetail rowItem = fileWithDetails.get(position);

        // Map the file type to the kind of icon shown for the row
        int iconType;
        // The Icons type code is remapped to a local iconType, where -1 means the plain generic
        // icon. ENCRYPTED maps to 4 only for files; for directories it falls back to -1.
        switch (Icons.getTypeOfFile(rowItem.getDesc())) {
            case Icons.PICTURE:
                iconType = 0;
                break;

            case Icons.APK:
                iconType = 1;
                break;

            case Icons.VIDEO:
                iconType = 2;
                break;

            case Icons.GENERIC:
                iconType = 3;
                break;

            case Icons.ENCRYPTED:
                if (!rowItem.isDirectory()) {
                    iconType = 4;

                } else
                    iconType = -1;

                break;

            default:
                iconType = -1;
                break;
        }

        // Holders are recycled, so every view is reset before the per-type setup. Without this, a
        // row that last showed a picture would keep the picture view visible over a new entry.
        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericText.setText("");
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);


        switch (iconType) {
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);
                // The placeholder drawable stays until the asynchronous load replaces it.
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_dark));
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                // Decoding to about 100x100 keeps thumbnail memory small for a list row.
                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), holder.pictureIcon, targetSize);

                break;

            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // A video thumbnail still loading into this recycled view would cover the app icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.apkIcon);
                // The app icon is fetched synchronously during binding, using the package file's
                // path.
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;

            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                // Video thumbnails reuse the apkIcon view as their load target, which is why the
                // APK case cancels any pending load on that view.
                holder.apkIcon.setVisibility(View.VISIBLE);
                holder.apkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
                Uri videoUri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize videoTargetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(videoUri.toString(), holder.apkIcon, videoTargetSize);
                break;

            case 3:
                String ext;
                // Directories never show an extension label, even when their name contains a dot.
                if (!rowItem.isDirectory())
                    ext = MimeTypes.getExtension(rowItem.getTitle());
                else
                    ext = null;
                // With a non-blank extension, for example one obtained from a title like
                // "notes.txt", the label text replaces the icon drawable on the colored circle. A
                // null or blank extension leaves the entry's icon in place.
                if (ext != null && ext.trim().length() != 0) {
                    holder.genericText.setText(ext);
                    holder.genericIcon.setImageDrawable(null);
                } else
                    holder.genericIcon.setVisibility(View.VISIBLE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;

            case 4:
                // The lock bitmap is decoded from resources on every bind of an encrypted file.
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));

                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(drawable);
                break;

            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }


        // The white background set near the end of this method replaces this ripple, so the row
        // finishes with a plain white background.
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkImageView.setVisibility(View.VISIBLE);

        // Rows without a thumbnail or app icon always end up on the generic icon, with goBackColor
        // as a default circle color. For files, the per-type switch below may then overwrite that
        // color.
        if (iconType != 0 && iconType != 1 && iconType != 2) {
            holder.apkIcon.setVisibility(View.GONE);
            holder.pictureIcon.setVisibility(View.GONE);
            holder.genericIcon.setVisibility(View.VISIBLE);
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        }

        holder.rl.setSelected(true);
        holder.perm.setText("");

        // The concatenation turns whatever getDateText returns into text; a null value would show
        // as "null".
        holder.date.setText(rowItem.getDateText()+"");
        holder.txtDesc.setText(rowItem.getSize());

        holder.txtTitle.setText(rowItem.getTitle());
        // Icon types 3 and 4 set their own icon above (the extension text or the lock).
        if (iconType != 3 && iconType != 4) holder.genericIcon.setImageDrawable(rowItem.getIcon());

        // Files get a circle color per type and a white glyph tint. For example, an AUDIO file
        // gets audioColor with a white filter. Any type not listed falls to the default case and
        // gets videoColor. For picture, APK and video rows the generic icon is GONE, but its
        // background is still recolored here.
        if (!rowItem.isDirectory()) {
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(videoColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;

                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(audioColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;

                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(pdfColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;

                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(codeColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;

                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(textColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(archiveColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;
                case Icons.GENERIC:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;
                case Icons.APK:
                // APK and PICTURE keep their own drawable colors. The filter is cleared so a white
                // tint left on a recycled holder does not carry over.
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                default:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(videoColor);
                    holder.genericIcon
                            .setColorFilter(whiteColor);
                    break;
            }
        } else {
            // Directories skip the type lookup entirely: a pink circle with a white glyph.
            holder.date.setText(rowItem.getDateText()+"");
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(primaryPink);
            holder.genericIcon.setColorFilter(whiteColor);
        }
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));

        // The listener is replaced on every bind and captures this rowItem. A recycled holder's
        // popup therefore always acts on the entry currently shown in it.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.about);
                popup.inflate(R.menu.item_extras);
                // Lowercasing makes the suffix checks case-insensitive. For example,
                // "Backup.TAR.GZ" becomes "backup.tar.gz" and enables the extract item.
                String lowerPath = rowItem.getDesc().toLowerCase();
                if (!rowItem.isDirectory()) {
                    // Bookmarks are offered only for directories; open-with and share only for
                    // files.
                    popup.getMenu().findItem(R.id.book).setVisible(false);
                } else {
                    popup.getMenu().findItem(R.id.open_with).setVisible(false);
                    popup.getMenu().findItem(R.id.share).setVisible(false);
                }

                // Extract is shown only for these six suffixes. A bare ".gz" file does not
                // qualify, because only the full ".tar.gz" ending is checked.
                if (lowerPath.endsWith(".zip") || lowerPath.endsWith(".jar")
                        || lowerPath.endsWith(".apk") || lowerPath.endsWith(".rar")
                        || lowerPath.endsWith(".tar") || lowerPath.endsWith(".tar.gz")) {
                    popup.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // This item is always hidden here, and its click case below does nothing.
                popup.getMenu().findItem(R.id.lujintiaozhuan)
                        .setVisible(false);
                // On API levels below 18, this code changes neither encrypt nor decrypt, so both
                // keep the visibility the menu resource gives them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Exactly one of decrypt or encrypt is made visible, depending only on the
                    // ".kfm" suffix. This applies to directories as well as files.
                    if (lowerPath.endsWith(".kfm")) {
                        popup.getMenu().findItem(R.id.decrypt).setVisible(true);

                    } else {
                        popup.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every known id returns true, so the click counts as consumed even when
                        // the item does nothing. Unknown ids return false so PopupMenu can treat
                        // them as unhandled.
                        switch (item.getItemId()) {
                            case R.id.compress:
                                if (onActionListener != null)
                                    onActionListener.setOnCompressListener(rowItem);
                                // Returning here gives the same result as breaking to the shared
                                // return below.
                                return true;

                            case R.id.about:
                                // The entry's own permissions string is passed along with the
                                // entry; the final argument is passed as false.
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem,
                                        rowItem.getPermissions(), context, false);
                                break;

                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;

                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                break;

                            case R.id.book:
                                // The bookmark is stored through the DataUtils singleton. The
                                // toast follows unconditionally, so this code shows it whatever
                                // the store does.
                                DataUtils.getInstance().addBook(
                                        new Bookmark(rowItem.getTitle(),
                                                rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded),
                                        Toast.LENGTH_LONG).show();
                                break;

                            case R.id.cut:
                                if (onActionListener != null)
                                    onActionListener.setItemCutListener(rowItem);
                                break;

                            case R.id.copy:
                                if (onActionListener != null)
                                    onActionListener.setItemCopyListener(rowItem);
                                break;

                            case R.id.ex:
                                if (onActionListener != null)
                                    onActionListener.setOnExtractListener(rowItem);
                                break;

                            // Consumed with no action, like return_select below.
                            case R.id.lujintiaozhuan:
                                break;

                            case R.id.return_select:
                                break;

                            case R.id.delete:
                                if (onActionListener != null)
                                    onActionListener.setOnDeleteListener(rowItem);
                                break;

                            case R.id.rename:
                                if (onActionListener != null)
                                    onActionListener.setOnRenameListener(rowItem);

                                break;

                            case R.id.share:
                                // Sharing goes through the same list-based helper used for several
                                // files, here with a single element.
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                break;

                            case R.id.encrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnEncryptListener(rowItem);
                                break;

                            case R.id.decrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnDeccryptListener(rowItem);
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // lastPosition only ever grows, so rows animate the first time they appear while scrolling
        // forward. Rows scrolled back into view, or rebound at a lower position, do not animate.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * The new list replaces the old reference and every row is rebound. lastPosition is not reset:
     * if the user had scrolled to position 20, rows 0 to 20 of the new list appear without the
     * entry animation.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    /**
     * This requires a non-null list, because it appends to it directly. The inserted index is
     * taken after the append. For example, 5 items become 6, and position 5 is announced as
     * inserted.
     */
    public void addItem(FileWithDetail fileWithDetail) {
        fileWithDetails.add(fileWithDetail);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing, which lets the adapter be attached
        // before data arrives.
        return (fileWithDetails == null) ? 0 : fileWithDetails.size();
    }

    /**
     * Inner (non-static), so the click handlers read the adapter's current mOnItemClickListener
     * when a click happens. A listener set after the holders were created still receives the
     * clicks.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, perm, date;
        public CircleImageView pictureIcon, apkIcon;
        public TextView txtDesc;
        public View rl;
        public TextView genericText;
        public ImageButton about;
        public ImageView checkImageView, genericIcon;

        public ViewHolder(View v) {
            super(v);

            txtTitle = (TextView) v.findViewById(R.id.firstline);
            pictureIcon = (CircleImageView) v.findViewById(R.id.picture_icon);
            rl = v.findViewById(R.id.second);
            perm = (TextView) v.findViewById(R.id.permis);
            date = (TextView) v.findViewById(R.id.date);
            txtDesc = (TextView) v.findViewById(R.id.secondLine);
            apkIcon = (CircleImageView) v.findViewById(R.id.apk_icon);
            genericText = (TextView) v.findViewById(R.id.generictext);

            about = (ImageButton) v.findViewById(R.id.properties);
            checkImageView = (ImageView) v.findViewById(R.id.check_icon);
            genericIcon = (ImageView) v.findViewById(R.id.generic_icon);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so it reflects inserts and moves since
                    // binding. RecyclerView reports NO_POSITION (-1) when the item is no longer in
                    // the adapter, and that value is forwarded unchanged.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Both callbacks receive adapter positions, not FileWithDetail objects; the receiver must look
     * the entry up in its own list.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * This can be called at any time, before or after rows are bound, because holders read the
     * field on each click.
     */
    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * This can be called at any time; the popup checks the field for null when an action is
     * chosen, not when the menu opens.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
