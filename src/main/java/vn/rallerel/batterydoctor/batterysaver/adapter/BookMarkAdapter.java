/*
 * Lists saved bookmarks as rows showing a title and a URL, each with an overflow button. Tapping a
 * row passes its Bookmark to the listener. The button opens a popup menu: its edit item passes the
 * row position and its delete item passes the Bookmark. notifyData swaps in a new list and redraws
 * every row, and the adapter never changes the list itself.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.Bookmark;

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.ViewHolder> {

    private Context                   context;
    /**
     * May be null until it is set, and every callback path checks it, so early taps and menu
     * choices do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Bookmark>       bookmarks;

    public BookMarkAdapter(@NonNull Context context, ArrayList<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context, while the popup menu below uses the context stored
        // by the constructor.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null Bookmark entry throws on getTitle just below.
        final Bookmark rowItem = bookmarks.get(position);

        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getUrl());

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setItemClickListener(rowItem);
                }
            }
        });

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupMenu is built on each tap and anchored to the button, so it opens
                // beside that row.
                PopupMenu popup = new PopupMenu(context, holder.actionButton);
                popup.inflate(R.menu.item_bookmark);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Returning true marks the item as handled, and any other menu id returns
                        // false so the framework may handle it.
                        switch (item.getItemId()) {
                            case R.id.edit:
                                if (mOnItemClickListener != null) {
                                    // Edit passes the position captured at bind time rather than
                                    // the Bookmark, so it points at this row only while the list
                                    // order is unchanged since that bind.
                                    mOnItemClickListener.setItemEditListener(position);
                                }
                                return true;
                            case R.id.delete:
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.setItemDeleteListener(rowItem);
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });
    }

    /**
     * Stores the new reference without copying it and calls notifyDataSetChanged, so every visible
     * row rebinds.
     */
    public void notifyData(ArrayList<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null.
        return bookmarks.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {

        void setItemClickListener(Bookmark bookmark);

        void setItemDeleteListener(Bookmark bookmark);

        void setItemEditListener(int pos);
    }

    /**
     * Looks up its four views once by id, so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView     txtTitle;
        private TextView     txtDesc;
        private LinearLayout row;
        private ImageView    actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.text1);
            txtDesc = itemView.findViewById(R.id.text2);
            row = itemView.findViewById(R.id.bookmarkrow);
            actionButton = itemView.findViewById(R.id.delete_button);
        }
    }
}
