/*
 * Spinner adapter that renders each font file from an asset folder as a "Your Text" sample in that
 * font. It uses one layout for both the closed spinner and its drop-down.
 */
package rd.valentinesdayframe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rd.valentinesdayframe.R;

public class FontAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> fontFiles;
    String fontFolder;

    public FontAdapter(final Context context, final ArrayList<String> objects, String fontFolder) {
        // Resource 0 is passed because both view methods are overridden and never use the base
        // layout.
        super(context, 0, objects);
        this.context = context;
        this.fontFiles = objects;
        this.fontFolder = fontFolder;
    }

    public View getFontView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.spinner_style, parent, false);
        TextView label = (TextView) row.findViewById(R.id.tvFontFace);
        label.setText("Your Text");

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFolder + "/" + fontFiles.get(position));
        label.setTypeface(typeface);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getFontView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getFontView(position, convertView, parent);
    }
}
