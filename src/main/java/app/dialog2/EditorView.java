package app.dialog2;

import android.content.Context;
import android.widget.FrameLayout;

import collage.editor.view.canvas.CanvasView;

/**
 * The PIP editing surface: the frame's views, with canvasView (the stickers) always on top.
 */
public class EditorView extends FrameLayout {
    public final CanvasView canvasView;

    public EditorView(Context context) {
        super(context);
        canvasView = new CanvasView(context);
        // Fills the frame. In a FrameLayout, children added later draw over it unless they are
        // added at a lower index.
        addView(canvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
