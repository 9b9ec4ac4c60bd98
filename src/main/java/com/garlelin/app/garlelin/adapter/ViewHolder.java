/*
 * Static helpers that cache a row's child views in a SparseArray, keyed by view id, stored as the
 * row view's tag, so repeat lookups skip findViewById. The five-argument get also records a view
 * type in a placeholder View at key 0 and on each cached child. isViewTypeSame reads that type
 * back to tell whether a recycled row was built for the requested type.
 */
package com.garlelin.app.garlelin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id, Class<?> cs) {
        // The row's tag must be null or a SparseArray set here; any other tag object makes this
        // cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // If findViewById returns null, that null is stored, so later calls look the id up again.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id, Class<?> cs, int viewType, Context context) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            View v = new View(context);
            v.setTag(viewType);
            // Key 0 is reserved for a blank View whose tag holds the view type read by
            // isViewTypeSame.
            viewHolder.put(0, v);
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            childView.setTag(viewType);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static boolean isViewTypeSame(View view, int viewType) {
        @SuppressWarnings("unchecked")
        SparseArray<View> viewHolderList = (SparseArray<View>) view.getTag();
        if (viewHolderList == null)
            return false;
        // valueAt(0) is the entry with the smallest key, which is the key-0 placeholder only when
        // the five-argument get created the map. The Integer tag is unboxed for the comparison.
        int t = (int) viewHolderList.valueAt(0).getTag();
        if (t == viewType)
            return true;
        else
            return false;
    }
}
