/*
 * Holds the collage's cells and passes spacing changes to each of them. It lets a long-pressed
 * cell be dragged, swaps photos on the drop, and renders all cells into one bitmap. itemViews and
 * each cell's originalLayoutParams are filled from outside. createImage reads those margins, so
 * they must be set before it runs.
 */
package collage.editor.app.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import collage.editor.app.model.TemplateElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage: one CollageItemView per template element (the activity lays them out). A cell
 * dragged onto another swaps photos with it.
 */
public class CollageView extends RelativeLayout implements CollageItemView.OnImageClickListener {

    /** Marks the activity that owns the collage. */
    public interface OnQuickActionClickListener {
    }

    public int viewWidth;
    public int viewHeight;
    public float outputScale = 1.0f;
    public final List<CollageItemView> itemViews = new ArrayList<>();
    public final List<TemplateElement> templateElements;
    public OnQuickActionClickListener quickActionClickListener;

    /**
     * The view passed in is the one receiving the drop. The dragged cell arrives as the local
     * state that onImageLongClick gives to startDrag.
     */
    public final View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof CollageItemView) {
                swapPhotos((CollageItemView) event.getLocalState(), (CollageItemView) view);
            }
            // It returns true for every event, so the view keeps getting the later events of the
            // drag, including the drop.
            return true;
        }
    };

    public CollageView(Context context, List<TemplateElement> templateElements) {
        super(context);
        this.templateElements = templateElements;
    }

    public void setQuickActionClickListener(OnQuickActionClickListener listener) {
        this.quickActionClickListener = listener;
    }

    public void setSpaceAndCorner(float space, float corner) {
        for (CollageItemView itemView : itemViews) {
            itemView.updateSpaceAndCorner(space, corner);
        }
    }

    @Override
    public void onImageLongClick(CollageItemView view) {
        // With a single element there is nothing to swap with, so no drag starts.
        if (templateElements.size() > 1) {
            // The clip data is empty; the cell itself travels as local state.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
        }
    }

    public void swapPhotos(CollageItemView source, CollageItemView target) {
        // Dropping a cell on itself changes nothing.
        if (source == target) {
            return;
        }
        // The source's bitmap and path are read before the first setPhoto overwrites them. Each
        // cell is then refit for the other's photo.
        Bitmap sourceBitmap = source.bitmap;
        String sourcePath = source.element.content;
        source.setPhoto(target.bitmap, target.element.content);
        target.setPhoto(sourceBitmap, sourcePath);
    }

    /** The cells drawn at outputScale times the collage size, on a transparent bitmap. */
    public Bitmap createImage() {
        // The size is at least 1x1, since createBitmap rejects zero sizes. For example, a 500x400
        // view at outputScale 2.0 gives 1000x800.
        Bitmap image = Bitmap.createBitmap(Math.max(1, (int) (viewWidth * outputScale)), Math.max(1, (int) (viewHeight * outputScale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        for (CollageItemView itemView : itemViews) {
            canvas.save();
            // Each cell is shifted to its margins times outputScale and drawn with scaleMatrix,
            // which is already sized for that scale.
            canvas.translate(itemView.originalLayoutParams.leftMargin * outputScale, itemView.originalLayoutParams.topMargin * outputScale);
            itemView.drawCell(canvas, itemView.scaleMatrix, outputScale);
            canvas.restore();
        }
        return image;
    }
}
