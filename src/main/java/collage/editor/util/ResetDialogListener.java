/*
 * Click handler that, when a host is set, wipes every field of the shared EditorSession and then
 * resets the host's canvas view.
 */
package collage.editor.util;

import android.content.DialogInterface;

import app.dialog2.ZoomViewWrapper;
import collage.editor.view.canvas.CanvasView;

public class ResetDialogListener implements DialogInterface.OnClickListener {
    public final EditorHost host;

    public ResetDialogListener(EditorHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (host != null) {
            ZoomViewWrapper holder = (ZoomViewWrapper) host;
            EditorSession session = EditorSession.getInstance();
            session.multiTouchEntities.clear();
            session.imageUri = null;
            session.savedMultiTouchEntities.clear();
            session.frames.clear();
            session.backgroundUri = null;
            session.bitmapCache.clear();

            // Canvas state and items are cleared only when the item list exists, but refresh runs
            // either way.
            CanvasView canvasView = holder.view.canvasView;
            if (canvasView.items != null) {
                canvasView.clearState();
                canvasView.items.clear();
                canvasView.invalidate();
            }
            holder.view.canvasView.refresh();
        }
    }
}
