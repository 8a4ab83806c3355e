/*
 * Adapts a font list for a dropdown: both the closed view and the dropdown rows come from
 * getCustomView, so each font name is drawn in its own typeface, loaded from the font's path.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.collage.editor.model.Font;
import collage.editor.util.FontUtil;
import com.photo.collage.editor.dongfeld.R;

import java.util.List;

public class FontAdapter extends ArrayAdapter<Font> {

    public Context context;
    public LayoutInflater inflater;

    public FontAdapter(Context context, List<Font> fontNames) {
        super(context, R.layout.item_font, fontNames);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates item_font only when no recycled row is given and keeps the TextView in the row's
     * tag. Name and typeface are set on every call, because a recycled row still shows its
     * previous font.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FontViewHolder holder = null;
        Font fontName = getItem(position);

        if (row == null) {

            holder = new FontViewHolder();
            row = inflater.inflate(R.layout.item_font, parent, false);
            holder.fontNameView = (TextView) row.findViewById(R.id.fontView);
            row.setTag(holder);
        } else {
            holder = (FontViewHolder) row.getTag();
        }
        holder.fontNameView.setText(fontName.name);
        // The typeface is fetched through FontUtil on each bind, using the font's path.
        holder.fontNameView.setTypeface(FontUtil.getTypeface(context, fontName.path));
        return row;
    }

    public class FontViewHolder {
        public TextView fontNameView;
    }
}
