package collage.editor.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer above the collage that holds the stickers and texts. Each item can be dragged; a touch
 * that hits no item goes on to the collage below.
 */
public class OverlayView extends View {
    public final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Item dragged;
    private float lastX;
    private float lastY;

    public static class Item {
        public final Bitmap bitmap;
        public float x;
        public float y;

        Item(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }

    public OverlayView(Context context) {
        super(context);
    }

    /** Adds the bitmap in the middle of the overlay. */
    public void addBitmap(Bitmap bitmap) {
        // Before layout the width and height are 0. A 100x100 bitmap then lands at (-50, -50).
        items.add(new Item(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f));
        invalidate();
    }

    /** Draws the text in the typeface (null: the default one) and adds it as an item. */
    public void addText(String text, Typeface typeface) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        // 24 dp, which is 72 px at density 3.
        textPaint.setTextSize(24f * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.BLACK);
        // A white halo keeps the text readable on dark photos too.
        textPaint.setShadowLayer(4f, 0f, 0f, Color.WHITE);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // 8 px of padding on each side leaves room for the 4 px halo. Empty text still gets a
        // 17x17 bitmap, since 0 + 16 is kept at least 1 only when negative.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width() + 16), Math.max(1, bounds.height() + 16), Bitmap.Config.ARGB_8888);
        // Text bounds are relative to the baseline, and top is negative. With top -30 the baseline
        // sits at y 38, so the glyph tops land at y 8.
        new Canvas(bitmap).drawText(text, 8 - bounds.left, 8 - bounds.top, textPaint);
        addBitmap(bitmap);
    }

    /** The items drawn on a transparent bitmap of the overlay's size times scale. */
    public Bitmap renderOverlay(float scale) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * scale)), Math.max(1, (int) (getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Items keep their view coordinates. At scale 2 an item at (10, 10) is drawn at (20, 20).
        canvas.scale(scale, scale);
        drawItems(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        for (Item item : items) {
            canvas.drawBitmap(item.bitmap, item.x, item.y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // Search from the end, because the last item added is drawn on top and should win.
                for (int i = items.size() - 1; i >= 0; i--) {
                    Item item = items.get(i);
                    if (x >= item.x && y >= item.y && x <= item.x + item.bitmap.getWidth() && y <= item.y + item.bitmap.getHeight()) {
                        dragged = item;
                        break;
                    }
                }
                lastX = x;
                lastY = y;
                // False on down, when no item is hit, hands the whole gesture to the collage
                // below.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.x += x - lastX;
                    dragged.y += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragged != null;
            // Up, cancel and any other action, including a second finger, end the drag.
            default:
                dragged = null;
                return false;
        }
    }
}
