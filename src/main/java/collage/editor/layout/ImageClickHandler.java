package collage.editor.layout;

import app.zoom.view.ZoomImageView;

/**
 * The click listener of a frame cell; it leads the cell to the activity through its holder.
 */
public class ImageClickHandler implements ZoomImageView.OnImageClickListener {
    /**
     * Every cell's handler shares the activity's single holder.
     */
    public final ActivityHolder holder;

    public ImageClickHandler(ActivityHolder holder) {
        this.holder = holder;
    }
}
