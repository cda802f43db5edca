/*
 * Each item is a font resource id; getView loads that font with ResourcesCompat and draws one row
 * per id, and drop-down rows reuse the same view, so the spinner and its list look alike.
 */
package com.miteren.whiteboard.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * The font spinner of the text editor: each row shows the preview text in its own font.
 */
public class FontListAdapter extends ArrayAdapter<Integer> {
    private final Activity activity;
    private final int layout;
    private final String text;

    public FontListAdapter(Activity activity, int layout, Integer[] fontIds, String text) {
        super(activity, layout, fontIds);
        this.activity = activity;
        this.layout = layout;
        this.text = text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, as recycled and inflated rows are both cast to
        // one.
        TextView row = (TextView) (convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false));
        row.setTypeface(ResourcesCompat.getFont(activity, getItem(position)));
        // An empty preview text shows the font's resource entry name instead, such as
        // "roboto_bold" for a font of that name; text must not be null.
        row.setText(text.isEmpty() ? activity.getResources().getResourceEntryName(getItem(position)) : text);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
