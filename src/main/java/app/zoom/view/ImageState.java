/*
 * Plain mutable holder for an index, start time, offsets and maximum scale.
 */
package app.zoom.view;

public class ImageState {
    public int index = 0;
    public long startTime = System.currentTimeMillis();
    public float offsetX = 0f;
    public float offsetY = 0f;
    public float maxScale = 10f;
}
