/*
 * A plain ExpandableListView whose expandGroupAnimated and collapseGroupAnimated pass straight to
 * expandGroup and collapseGroup and return their results. The nested adapter base makes
 * getChildrenCount and the five-argument getChildView final. Subclasses therefore supply child
 * counts and child views only through its two abstract methods.
 */
package com.rensavo.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for the accordion screens (tenders, entry details, retired officers). Their
 * group-click listeners consume the click and call expandGroupAnimated / collapseGroupAnimated
 * themselves; the group's children are shown or removed at once.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns expandGroup's result, which is false when the group was already expanded.
     */
    public boolean expandGroupAnimated(int groupPosition) {
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    /**
     * Adapter for this list. Each group says how many child rows it has in getRealChildrenCount and
     * builds a child row in the three-argument getChildView; the list's own getChildrenCount and
     * getChildView are routed to those two.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Used as the group's child count unchanged; 0 gives a group that expands to nothing.
         */
        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Receives no child position, so every child row of a group is built from the same
         * arguments apart from convertView.
         */
        public abstract View getChildView(int groupPosition, View convertView, ViewGroup parent);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getChildView(groupPosition, convertView, parent);
        }
    }
}
