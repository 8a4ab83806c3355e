package app.dialog2;

import collage.editor.util.EditorHost;

/**
 * Implements EditorHost around the wrapped view.
 */
public class ZoomViewWrapper implements EditorHost {

    /**
     * Set once in the constructor; the wrapper never swaps views.
     */
    public final EditorView view;

    public ZoomViewWrapper(EditorView view) {
        this.view = view;
    }
}
