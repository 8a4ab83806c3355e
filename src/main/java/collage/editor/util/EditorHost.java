/*
 * Empty marker type; the dialog listeners cast their host to ZoomViewWrapper.
 */
package collage.editor.util;

public interface EditorHost {
}
