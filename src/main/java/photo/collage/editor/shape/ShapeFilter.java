package photo.collage.editor.shape;

/**
 * WaistFilter's narrowing on the oval inscribed in the crop rectangle: each row is squeezed within
 * the oval's span at that row, with the full level's strength. Pixels outside the oval are kept.
 */
public class ShapeFilter extends WaistFilter {

    @Override
    protected float rowHalfWidth(float halfWidth, float v) {
        // Example: v = 0.6 gives 0.8 of halfWidth; max keeps the root's argument from going below
        // zero.
        return halfWidth * (float) Math.sqrt(Math.max(0, 1 - v * v));
    }

    @Override
    protected float rowStrength(float strength, float v) {
        return strength;
    }
}
