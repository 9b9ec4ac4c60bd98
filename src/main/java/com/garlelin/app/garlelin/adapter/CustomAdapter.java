/*
 * Generic list adapter base that keeps its own list and routes all counts, lookups and changes
 * through it. getView inflates the row layout only when no recycled view is given, then hands the
 * row to the subclass's bindView to fill it. Every mutator changes the list and then calls
 * notifyDataSetChanged, so the attached list redraws. A click-listener slot with two int tags is
 * stored for subclasses to call.
 */
package com.garlelin.app.garlelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomAdapter<T> extends ArrayAdapter<T> {
    protected int mResourceId;
    protected Context mContext;
    protected onViewClickListener mViewClickListener;
    /**
     * The constructor stores the caller's list reference, not a copy, so changes the caller makes
     * to that list show up here.
     */
    protected List<T> data;

    public CustomAdapter(Context context, int resId, List<T> datas) {
        super(context, resId, datas);
        this.mContext = context;
        this.mResourceId = resId;
        this.data = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount there is no null check, so this is only safe for positions below
        // getCount().
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row keeps its ViewHolder tag cache, so bindView must overwrite every field it
        // shows or it keeps the previous item's values.
        if (null == convertView) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            view = LayoutInflater.from(mContext).inflate(mResourceId, parent, false);
        } else {
            view = convertView;
        }
        return bindView(position, view, parent);
    }

    protected abstract View bindView(int position, View view, ViewGroup parent);

    public void setViewClickListener(onViewClickListener viewclick) {
        this.mViewClickListener = viewclick;
    }

    public List<T> getData() {
        return this.data;
    }

    /**
     * The incoming list is copied before clear(), so setData(getData()) keeps its items; for
     * example, 3 items go in and 3 come back. A null argument empties the list. The new size is
     * returned.
     */
    public int setData(List<T> datas) {
        List<T> datalist = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        if (data == null) data = new ArrayList<T>();
        this.data.clear();
        this.data.addAll(datalist);
        notifyDataSetChanged();
        return data.size();
    }

    public void addDatas(List<T> datas) {
        if (data == null) data = new ArrayList<T>();
        // datas must be non-null, because addAll(null) throws NullPointerException.
        data.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A null item is ignored and -1 is returned. This method and the ones below need the list to
     * be non-null already, because they do not create it the way setData does.
     */
    public int addData(T data) {
        if (null != data) {
            this.data.add(data);
            notifyDataSetChanged();
            // indexOf returns the first equal element, so adding a duplicate reports the earlier
            // index. For example, adding a to [a, b] returns 0, not 2.
            return this.data.indexOf(data);
        }
        return -1;
    }

    public int addData(int position, T data) {
        if (null != data) {
            this.data.add(position, data);
            notifyDataSetChanged();
            return this.data.indexOf(data);
        }
        return -1;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeData(T data) {
        this.data.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Removes by index and returns the remaining size; an index outside 0..size-1 throws.
     */
    public int removeData(int position) {
        this.data.remove(position);
        notifyDataSetChanged();
        return data.size();
    }

    /**
     * A null string shows as empty, and every "null" substring is removed. For example, "病例号：null"
     * is shown as "病例号：".
     */
    protected <T extends TextView> void setText(T view, String str) {
        if (str == null) {
            view.setText("");
        } else if (str.contains("null")) {
            view.setText(str.replace("null", ""));
        } else {
            view.setText(str);
        }
    }

    public interface onViewClickListener {
        void onViewClick(int tag_one, int tag_two);
    }
}
