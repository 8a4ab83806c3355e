/*
 * Handles a swatch tap: records the new selection, sets the collage activity's background color
 * between its before and after change hooks, then rebinds every swatch.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;

import com.brabetra.photopipcollagemaker.activity.CollageMakerlActivity;

public class ColorClickListener implements View.OnClickListener {

    public final int position;
    public final ColorAdapter adapter;
    public final String color;

    public ColorClickListener(ColorAdapter adapter, int position, String color) {
        this.adapter = adapter;
        this.position = position;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        CollageMakerlActivity activity = (CollageMakerlActivity) adapter.context;
        activity.beforeBackgroundChange();
        int backgroundColor = activity.backgroundColor = Color.parseColor(color);
        activity.backgroundView.setBackgroundColor(backgroundColor);
        activity.afterBackgroundChange();
        // Rebinding all items moves the selection mark from the old swatch to the new one.
        adapter.notifyDataSetChanged();
    }
}
