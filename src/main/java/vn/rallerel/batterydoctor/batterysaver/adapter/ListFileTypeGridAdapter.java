/*
 * Shows a list of FileWithDetail entries as grid cells in a RecyclerView, choosing per cell
 * between a thumbnail (pictures and videos loaded by Universal Image Loader, APK icons from
 * FileUtils) and a tinted generic icon, using the type code Icons.getTypeOfFile gives for the
 * entry's path. A cell's overflow button opens a popup menu whose items depend on whether the
 * entry is a directory and on its suffix. Some choices are handled here (properties, bookmark,
 * open, share); the rest go to listeners registered through the setters. Taps and long taps report
 * the adapter position, and notifyData swaps in a new list.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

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

public class ListFileTypeGridAdapter extends RecyclerView.Adapter<ListFileTypeGridAdapter.ViewHolder> {
	private Context context;
	private OnItemClickListener mOnItemClickListener;
	private OnItemTagetClickListener onItemTagetClickListener;
	private OnActionFileListener onActionListener;
	/**
	 * Held by reference, both here and in notifyData, so the positions passed to listeners index
	 * this same list.
	 */
	private ArrayList<FileWithDetail> fileWithDetails;
	/**
	 * Resolved once in the constructor. goBackColor is the icon background for directories and
	 * untinted types; whiteColor is the background behind tinted icons.
	 */
	private int goBackColor, videoColor, audioColor, pdfColor, codeColor, textColor, archiveColor, genericColor, whiteColor;
	/**
	 * Highest position bound so far. Starting at -1 lets position 0 animate. notifyData does not
	 * reset it, so after a swap only positions beyond the old maximum animate.
	 */
	int lastPosition = -1;

	public ListFileTypeGridAdapter(@NonNull Context context,ArrayList<FileWithDetail> fileWithDetails) {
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
		// attachToRoot is false because RecyclerView attaches the view itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_file_layout, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
		// getDesc is treated as the file path throughout, for type detection, thumbnails, opening
		// and sharing.
		final FileWithDetail rowItem = fileWithDetails.get(position);
		int fileType = Icons.getTypeOfFile(rowItem.getDesc());
		// Codes from Icons.getTypeOfFile that are not listed fall through to the default branch,
		// as do ENCRYPTED directories.
		int viewType = -1;
		// Maps type codes to layouts: PICTURE 0, APK 1, VIDEO 2, GENERIC 3, a non-directory
		// ENCRYPTED entry 4. For example, an AUDIO file keeps -1 and takes the default branch.
		switch (fileType) {
			case Icons.PICTURE:
				viewType = 0;
				break;
			case Icons.GENERIC:
				viewType = 3;
				break;
			case Icons.APK:
				viewType = 1;
				break;
			case Icons.VIDEO:
				viewType = 2;
				break;
			case Icons.ENCRYPTED:
				if (!rowItem.isDirectory())
					viewType = 4;
				break;
		}
		holder.txtTitle.setText(rowItem.getTitle());
		holder.genericIcon.setImageDrawable(rowItem.getIcon());
		// Holders are recycled, so the visibility of both image views and the check mark is reset
		// before the per-type branch.
		holder.genericIcon.setVisibility(View.VISIBLE);
		holder.iconThumb.setVisibility(View.INVISIBLE);
		holder.checkIconGrid.setVisibility(View.INVISIBLE);
		switch (viewType) {
			case 3:
				String extension = null;
				if (!rowItem.isDirectory()) {
					extension = MimeTypes.getExtension(rowItem.getTitle());
				}
				if (extension != null && extension.trim().length() != 0)
					holder.genericIcon.setImageDrawable(null);
				else
					holder.genericIcon.setVisibility(View.VISIBLE);
				holder.genericIcon.setVisibility(View.VISIBLE);
				holder.iconThumb.setVisibility(View.GONE);
				break;
			case 0:
				holder.genericIcon.setVisibility(View.GONE);
				holder.iconThumb.setVisibility(View.VISIBLE);
				holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_grid));
				Uri pathImg = Uri.fromFile(new File(rowItem.getDesc()));
				ImageSize targetSize = new ImageSize(100, 100);
				ImageLoader.getInstance().displayImage(pathImg.toString(), holder.iconThumb, targetSize);
				break;
			case 1:
				holder.genericIcon.setVisibility(View.GONE);
				holder.iconThumb.setVisibility(View.VISIBLE);
				// A picture or video still loading into this recycled view would cover the app icon.
				ImageLoader.getInstance().cancelDisplayTask(holder.iconThumb);
				// The bitmap returned for the APK path is set directly, with no loader involved.
				Bitmap iconApk = FileUtils.getAppDrawable(rowItem.getDesc(), context);
				holder.iconThumb.setImageBitmap(iconApk);
				break;
			case 2:
				holder.genericIcon.setVisibility(View.GONE);
				holder.iconThumb.setVisibility(View.VISIBLE);
				holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
				Uri uriPath = Uri.fromFile(new File(rowItem.getDesc()));
				ImageSize targetSizeThumb = new ImageSize(100, 100);
				ImageLoader.getInstance().displayImage(uriPath.toString(), holder.iconThumb, targetSizeThumb);
				break;
			case 4:
				// The lock bitmap is decoded from resources on every bind of an encrypted file.
				BitmapDrawable bitmap = new BitmapDrawable(context.getResources(),
						BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
				holder.genericIcon.setVisibility(View.VISIBLE);
				holder.iconThumb.setVisibility(View.GONE);
				holder.genericIcon.setImageDrawable(bitmap);
				break;
			default:
				holder.iconThumb.setVisibility(View.GONE);
				holder.genericIcon.setVisibility(View.VISIBLE);
				break;
		}
		holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
		holder.rl.setSelected(false);
		holder.checkIconGrid.setVisibility(View.GONE);

		holder.rl.setSelected(true);
		// Permission and description text are blanked so a recycled cell shows nothing stale.
		holder.perm.setText("");
		// The concatenation turns whatever getDateText returns into text for setText.
		holder.date.setText("" + rowItem.getDateText());
		holder.txtDesc.setText("");
		holder.txtTitle.setText(rowItem.getTitle());
		// This puts back the drawable that case 3 cleared (the grid has no extension text), but
		// keeps the lock bitmap of case 4.
		if (viewType != 4) holder.genericIcon.setImageDrawable(rowItem.getIcon());
		//  Configuration for color icon filter
		// Directories and untinted types keep the layout's plain background and no filter, not a
		// recycled holder's tint.
		((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
		// The cast requires the layout's generic_icon background to be a GradientDrawable; any
		// other drawable type throws ClassCastException here.
		holder.genericIcon.setColorFilter(null);
		// Type is looked up again from the path. Example: an AUDIO file gets a white background
		// with audioColor as the filter, while a directory keeps goBackColor and no filter.
		if (!rowItem.isDirectory()) {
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
				case Icons.APK:
				case Icons.PICTURE:
					((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
					// APK and PICTURE clear any filter left over from a previous bind.
					holder.genericIcon.setColorFilter(null);
			}
		}

		// Runs last, so the cell ends with a plain white background in place of the ripple
		// resource set earlier in this method.
		holder.rl.setBackgroundColor(Utils.getColor(this.context, R.color.white));

		//  Handle action for grid view item
		holder.about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new listener is set on each bind and captures this bind's rowItem, so the menu
				// always acts on the entry the cell currently shows.
				PopupMenu popupMenu = new PopupMenu(context, holder.about);
				popupMenu.inflate(R.menu.item_extras);
				// Lowercased so the suffix checks below ignore case; for example, "A.ZIP" matches
				// ".zip".
				String desc = rowItem.getDesc().toLowerCase();
				// Directories lose open_with and share; files lose the bookmark item.
				if (rowItem.isDirectory()) {
					popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
					popupMenu.getMenu().findItem(R.id.share).setVisible(false);
				} else {
					popupMenu.getMenu().findItem(R.id.book).setVisible(false);
				}
				// Archive-like suffixes reveal the extract item; any other entry keeps it at the
				// menu resource's default visibility.
				if (desc.endsWith(".zip") || desc.endsWith(".jar") || desc.endsWith(".apk") || desc.endsWith(".rar")
						|| desc.endsWith(".tar") || desc.endsWith(".tar.gz")) {
					popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
				}
				// Copy, cut and rename are hidden for every entry in this grid, whatever its type.
				popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
				popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
				popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
				popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
				// Encrypt and decrypt appear only on API 18 and above. A .kfm suffix shows
				// decrypt; any other entry shows encrypt.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if (desc.endsWith(".kfm")) {
						popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
					} else {
						popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
					}
				}
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						// Cases that forward to a listener do nothing when it is unset. Returning
						// true marks the item as handled, and unknown ids return false.
						switch (menuItem.getItemId()) {
							case R.id.ex:
								if (onActionListener != null) {
									onActionListener.setOnExtractListener(rowItem);
								}
								break;
							case R.id.about:
								GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);

								break;
							case R.id.delete:
								if (onActionListener != null) {
									onActionListener.setOnDeleteListener(rowItem);
								}
								break;
							case R.id.book:
								// The bookmark stores the title and path through the DataUtils
								// singleton, and a long toast confirms it.
								DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
								Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
								break;
							case R.id.lujintiaozhuan:
								if (onItemTagetClickListener != null) {
									onItemTagetClickListener.setItemTagetListener(rowItem);
								}
								break;
							// The click is consumed and nothing else happens.
							case R.id.return_select:
								break;
							case R.id.open_with:
								FileUtils.openWith(new File(rowItem.getDesc()), context);
								break;
							case R.id.open_with1:
								FileUtils.openFile(new File(rowItem.getDesc()), context);
								break;
							case R.id.share:
								// Sharing always passes a single-element list holding this entry's
								// file.
								ArrayList<File> files = new ArrayList<File>();
								files.add(new File(rowItem.getDesc()));
								FileUtils.shareFiles(files, context);
								break;
							case R.id.copy:
								if (onActionListener != null) {
									onActionListener.setItemCopyListener(rowItem);
								}
								break;
							case R.id.cut:
								if (onActionListener != null) {
									onActionListener.setItemCutListener(rowItem);
								}
								break;
							case R.id.rename:
								if (onActionListener != null) {
									onActionListener.setOnRenameListener(rowItem);
								}
								break;
							case R.id.encrypt:
								if (onActionListener != null) {
									onActionListener.setOnEncryptListener(rowItem);
								}
								break;
							case R.id.decrypt:
								if (onActionListener != null) {
									onActionListener.setOnDeccryptListener(rowItem);
								}
								break;
							case R.id.compress:
								if (onActionListener != null) {
									onActionListener.setOnCompressListener(rowItem);
								}
								break;
							default:
								return false;
						}
						return true;
					}
				});
				popupMenu.show();
			}
		});
		// Animation when a grid item is shown
		if (position > lastPosition) {
			// Loaded and started only when this position is beyond every earlier one.
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
			holder.itemView.startAnimation(animation);
			// Raising the mark means scrolling back over positions already shown does not replay
			// the animation.
			lastPosition = position;
		}
	}

	/**
	 * The whole grid is refreshed. A null list is allowed and gives zero items through
	 * getItemCount.
	 */
	public void notifyData(ArrayList<FileWithDetail> files) {
		this.fileWithDetails = files;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return fileWithDetails == null ? 0 : fileWithDetails.size();
	}

	/**
	 * Listeners may be set or replaced at any time, since they are read only when an event
	 * happens.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetListener) {
		this.onItemTagetClickListener = onItemTagetListener;
	}

	public void setOnActionListener(OnActionFileListener onActionListener) {
		this.onActionListener = onActionListener;
	}

	/**
	 * Being an inner class, its click handlers read the adapter's current mOnItemClickListener at
	 * click time, so a listener set after holders exist still receives events.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView genericIcon;
		public ImageView iconThumb;
		public TextView txtTitle, perm, date, txtDesc;
		public View rl;
		public ImageButton about;
		public ImageView checkIconGrid;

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
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
						// item is being removed or layout is pending, and it is passed on as is.
						mOnItemClickListener.setItemClickListener(getAdapterPosition());
					}
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
					}
					// The long press is consumed even when no listener is set.
					return true;
				}
			});
		}
	}

	/**
	 * Both callbacks receive an adapter position into the list last given to the constructor or
	 * notifyData.
	 */
	public interface OnItemClickListener {
		void setItemClickListener(int index);

		void setItemLongClickListener(int index);
	}

	/**
	 * Receives the entry itself, not a position, when the lujintiaozhuan menu item is chosen.
	 */
	public interface OnItemTagetClickListener {
		void setItemTagetListener(FileWithDetail rowItem);
	}
}
