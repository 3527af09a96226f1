/*
 * Shows a list of FileWithDetail entries in a RecyclerView, one history_row per entry with its
 * title and description. The adapter keeps a reference to the caller's list and reads its size and
 * items whenever the view asks, so changes to that list appear after a notify call. A tap on a row
 * passes the bound item to an optional OnItemClickListener set through setOnItemClickListener.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

public class HiddenAdapter extends RecyclerView.Adapter<HiddenAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;

    public HiddenAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // rowItem is captured at bind time, so a tap reports the entry this row showed when it was
        // last bound, not one looked up by position later.
        final FileWithDetail rowItem = fileWithDetails.get(position);
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getDesc());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it may be registered before or
                // after rows are bound; with none set the tap is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setItemClickListener(rowItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileWithDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle, txtDesc;
        private LinearLayout row;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.text1);
            txtDesc = (TextView) itemView.findViewById(R.id.text2);
            row = (LinearLayout) itemView.findViewById(R.id.bookmarkrow);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void setItemClickListener(FileWithDetail item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
