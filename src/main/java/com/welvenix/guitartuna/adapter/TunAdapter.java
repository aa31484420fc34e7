/*
 * Adapts a string array for list popups. getView reuses the recycled row when given one and
 * inflates item_tun only when convertView is null, then sets that entry's text. The item id is
 * simply the position.
 */
package com.welvenix.guitartuna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvenix.guitartuna.R;

/**
 * One row of text per entry, for the list popups (tunings, instruments).
 */
public class TunAdapter extends BaseAdapter {
    private final String[] beans;
    private final Context context;

    public TunAdapter(String[] beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.length;
    }

    @Override
    public Object getItem(int position) {
        return beans[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds item_tun, so only a new one is inflated. The text is set
        // every time because a recycled row still carries its old text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tun, parent, false);
        }
        TextView name = convertView.findViewById(R.id.item_tun_name);
        name.setText(beans[position]);
        return convertView;
    }
}
