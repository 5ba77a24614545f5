package com.daldato.superuser.perm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the permission lists: a title and a summary line for each item (android's
 * simple_list_item_2).
 */
public abstract class TwoLineAdapter<T> extends ArrayAdapter<T> {

    public TwoLineAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    /** A list that shows these rows and tells the listener of a tap. */
    public ListView newList(AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(getContext());
        list.setAdapter(this);
        list.setOnItemClickListener(listener);
        return list;
    }

    protected abstract CharSequence getTitle(T item);

    protected abstract CharSequence getSummary(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        T item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getTitle(item));
        ((TextView) row.findViewById(android.R.id.text2)).setText(getSummary(item));
        return row;
    }
}
