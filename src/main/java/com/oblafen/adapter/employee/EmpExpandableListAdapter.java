/*
 * Feeds an ExpandableListView with groups built from a list of Parent objects, each group's
 * children coming from that parent's child list and rendered as text rows. Group rows show the
 * parent name and show an arrow only when the group has at least one child, so getChildrenCount
 * drives both expansion and the arrow. Rows are inflated from list_group and list_item only when
 * the list offers no recycled view. Every field is rewritten on each call, so a recycled row never
 * keeps text or arrow state from another group.
 */
package com.oblafen.adapter.employee;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.Parent;

import java.util.ArrayList;

public class EmpExpandableListAdapter extends BaseExpandableListAdapter {

    private final ArrayList<Parent> arrayListParent;
    private final Activity activity;
    /**
     * Holds the arrow of the group row most recently built by getGroupView; it is reassigned on
     * every call and read only there.
     */
    private ImageView mImageView_icon_arrow_right;

    public EmpExpandableListAdapter(Activity activity, ArrayList<Parent> arrayListParent) {
        this.activity = activity;
        this.arrayListParent = arrayListParent;
    }

    @Override
    public int getGroupCount() {
        return arrayListParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null child list counts as zero children, which also hides the arrow in getGroupView.
        if (arrayListParent.get(groupPosition).getChildList() != null) {
            return arrayListParent.get(groupPosition).getChildList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayListParent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's name string rather than the child object; it should be asked only
        // for groups whose child list is non-null, which getChildrenCount reports as having
        // children.
        return arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids equal their index within the group, so they repeat across groups; hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);
        }

        TextView textView = convertView.findViewById(R.id.mList_title);
        mImageView_icon_arrow_right = convertView.findViewById(R.id.mImageView_icon_arrow_right);

        // Both branches are needed because convertView may be a recycled group row whose arrow was
        // hidden or shown for a different group.
        if (getChildrenCount(groupPosition)==0){
            mImageView_icon_arrow_right.setVisibility(View.GONE);
        }else {
            mImageView_icon_arrow_right.setVisibility(View.VISIBLE);
        }
        textView.setText(arrayListParent.get(groupPosition).getParent_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item, null);
        }

        TextView textView = convertView.findViewById(R.id.mList_item);
        // Re-sets the text on every call, so a recycled child row shows this child's name instead
        // of the previous one's.
        textView.setText(arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, which lets child click listeners on the list fire.
        return true;
    }
}
