/*
 * Drives an ExpandableListView of junk groups, where each group is a JunkGroup with JunkInfo
 * children, and lets the user tick whole groups or single items. Groups come from a HashMap looked
 * up by group position, so the map must be keyed 0 to size minus 1 for every row to find its
 * group. Each checkbox change writes the flag straight into the shared model objects and
 * recomputes the ticked size with calTotalSize. It then hands that size to the JunkView through
 * getTotalSizeList and redraws all rows with notifyDataSetChanged.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.interfaces.JunkView;
import vn.rallerel.batterydoctor.batterysaver.model.JunkGroup;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;

public class JunkFileAdapter extends BaseExpandableListAdapter {
    private static final String TAG = JunkFileAdapter.class.getSimpleName();

    /**
     * Keyed by group position; a null map gives zero groups.
     */
    private HashMap<Integer, JunkGroup> mJunkGroups = null;
    private Context mContext;
    private JunkView mView;

    public JunkFileAdapter(Context pContext, HashMap<Integer, JunkGroup> pJunkGroup, JunkView pView) {
        mJunkGroups = pJunkGroup;
        mContext = pContext;
        mView = pView;
    }

    @Override
    public int getGroupCount() {
        return mJunkGroups != null ? mJunkGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group or a null child list counts as no children, so the list shows the group
        // header alone.
        return (mJunkGroups != null && mJunkGroups.get(groupPosition) != null && mJunkGroups.get(groupPosition).mChildren != null) ?
                mJunkGroups.get(groupPosition).mChildren.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mJunkGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mJunkGroups.get(groupPosition).mChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child gets id 0; hasStableIds returns false, so the list does not rely
        // on these ids to tell rows apart.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list, null);
            holder = new GroupViewHolder();
            holder.mPackageNameTv = convertView.findViewById(R.id.package_name);
            holder.mPackageSizeTv = convertView.findViewById(R.id.package_size);
            holder.cbGroupItem = convertView.findViewById(R.id.cbGroupItem);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow drawable follows the expanded state and is set on every bind, so a reused row
        // never keeps the arrow of another group.
        holder.mPackageNameTv.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.up : R.drawable.down, 0, 0, 0);

        JunkGroup model = mJunkGroups.get(groupPosition);
        // If the map has no entry at this position, the row keeps whatever text and checkbox state
        // it already had, either from inflation or from the group it showed before.
        if (model != null) {
            if (holder.cbGroupItem != null) {
                // A recycled row still holds the listener of the group it showed before.
                holder.cbGroupItem.setOnCheckedChangeListener(null);
                holder.cbGroupItem.setChecked(model.check);
                // Attached only after setChecked, so restoring the saved flag does not fire the
                // listener and tick or clear the children.
                holder.cbGroupItem.setOnCheckedChangeListener(new CheckGroupUpdateListener((JunkGroup) getGroup(groupPosition), mJunkGroups.get(groupPosition).mChildren));
            }
            holder.mPackageNameTv.setText(model.mName);
            holder.mPackageSizeTv.setText(CleanUtil.formatShortFileSize(mContext, model.mSize));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        JunkInfo model = mJunkGroups.get(groupPosition).mChildren.get(childPosition);

        // A child is drawn only when it exists and mIsVisible is true; otherwise the empty
        // item_null layout takes its place, which hides the item without removing it from the
        // group.
        if (model != null && mJunkGroups.size() > groupPosition && mJunkGroups.get(groupPosition).mChildren != null && mJunkGroups.get(groupPosition).mChildren.size() > childPosition && model.mIsVisible) {
            // mIsChild picks the indented level2 layout; other visible items use level1.
            if (model.mIsChild) {
                view = LayoutInflater.from(mContext).inflate(R.layout.level2_item_list, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.level1_item_list, null);
            }

            ChildViewHolder holder = new ChildViewHolder();
            holder.mJunkTypeTv = view.findViewById(R.id.junk_type);
            holder.mJunkSizeTv = view.findViewById(R.id.junk_size);
            holder.mIVIcon = view.findViewById(R.id.ivIcon);
            holder.cbChildItem = view.findViewById(R.id.cbChildItem);
            holder.mJunkTypeTv.setText(model.name);
            holder.mJunkSizeTv.setText(CleanUtil.formatShortFileSize(mContext, model.mSize));
            if (model.mIcon != null) {
                holder.mIVIcon.setVisibility(View.VISIBLE);
                holder.mIVIcon.setImageDrawable(model.mIcon);
            } else {
                holder.mIVIcon.setVisibility(View.GONE);
            }

            // As in the group row, the checked state is set before the listener is attached, so
            // binding does not count as a user change.
            if (holder.cbChildItem != null) {
                holder.cbChildItem.setChecked(model.checked);
                holder.cbChildItem.setOnCheckedChangeListener(new ChildCheckUpdateListener(model, (JunkGroup) getGroup(groupPosition)));
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_null, null);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupViewHolder {
        public TextView mPackageNameTv;
        public TextView mPackageSizeTv;
        public CheckBox cbGroupItem;
    }

    public static class ChildViewHolder {
        public TextView mJunkSizeTv;
        public TextView mJunkTypeTv;
        public ImageView mIVIcon;
        public CheckBox cbChildItem;
    }

    /**
     * Ticks or clears a group and every child in its list together, then reports the new total.
     */
    private final class CheckGroupUpdateListener implements CompoundButton.OnCheckedChangeListener {
        private JunkGroup parent;
        private ArrayList<JunkInfo> childs;

        private CheckGroupUpdateListener(JunkGroup parent, ArrayList<JunkInfo> childs) {
            super();
            this.parent = parent;
            this.childs = childs;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            parent.check = isChecked;

            for (int i = 0; i < childs.size(); i++) {
                childs.get(i).checked = isChecked;
            }
            mView.getTotalSizeList(calTotalSize());
            // Redraws all rows so the child checkboxes show the flags just copied into them.
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the one item; the group's own check flag is left as it was, so a group stays
     * ticked after one of its items is cleared.
     */
    private class ChildCheckUpdateListener implements CompoundButton.OnCheckedChangeListener {
        private JunkGroup parentModel;
        private JunkInfo childModel;

        public ChildCheckUpdateListener(JunkInfo childModel, JunkGroup parentModel) {
            this.parentModel = parentModel;
            this.childModel = childModel;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            childModel.checked = isChecked;
            mView.getTotalSizeList(calTotalSize());
            notifyDataSetChanged();
        }

    }

    /**
     * Returns true when every item is ticked, including for an empty list, and false at the first
     * unticked one.
     */
    public boolean listCheckAll(List<JunkInfo> listJunkFileInfo) {
        for (JunkInfo item : listJunkFileInfo) {
            if (item.checked == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds mSize of every ticked child across all groups, whether or not the group itself is
     * ticked; for example, one group with a ticked 10 and an unticked 20 plus another group with a
     * ticked 5 gives 15.
     */
    public long calTotalSize() {
        long totalSize = 0;
        for (JunkGroup model : mJunkGroups.values()) {
            ArrayList<JunkInfo> childs = model.mChildren;
            for (JunkInfo child : childs) {
                if (child.checked) {
                    totalSize += child.mSize;
                }
            }
        }

        return totalSize;
    }

}
