package lottie.animation;

import android.content.Context;
import android.content.res.Configuration;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.model.layer.Layer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * Reads compositions with Lottie's own parser (which closes the stream and caches under cacheKey) and copies the
 * parsed parts into this package's LottieComposition. A parse failure comes back as a failed LottieResult.
 */
public class CompositionFactory {

    public static LottieResult<LottieComposition> fromInputStreamSync(InputStream stream, String cacheKey) {
        return copy(LottieCompositionFactory.fromJsonInputStreamSync(stream, cacheKey));
    }

    public static LottieResult<LottieComposition> fromZipStreamSync(ZipInputStream stream, String cacheKey) {
        return copy(LottieCompositionFactory.fromZipStreamSync(stream, cacheKey));
    }

    // Raw resources may differ between day and night mode, so the key holds both the mode and the id.
    public static String rawResCacheKey(Context context, int rawRes) {
        // Only the night bits are kept; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both count as
        // day.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // For example, night mode with id 42 gives "rawRes_night_42".
        return "rawRes" + (night == Configuration.UI_MODE_NIGHT_YES ? "_night_" : "_day_") + rawRes;
    }

    private static LottieResult<LottieComposition> copy(LottieResult<com.airbnb.lottie.LottieComposition> parsed) {
        com.airbnb.lottie.LottieComposition source = parsed.getValue();
        // A null value means the parse failed; its exception is passed on unchanged.
        if (source == null) {
            return new LottieResult<>(parsed.getException());
        }
        LottieComposition composition = new LottieComposition();
        composition.bounds = source.getBounds();
        composition.startFrame = source.getStartFrame();
        composition.endFrame = source.getEndFrame();
        composition.frameRate = source.getFrameRate();
        composition.layers = source.getLayers();
        // Keyed by layer id; a later layer with the same id replaces the earlier one.
        composition.layerMap = new LongSparseArray<>();
        for (Layer layer : composition.layers) {
            composition.layerMap.put(layer.getId(), layer);
        }
        composition.precomps = new HashMap<>();
        // Only precomps reachable from the top-level layers are copied; unreferenced ones are
        // dropped.
        addPrecomps(source, composition.layers, composition.precomps);
        composition.images = source.getImages();
        composition.fonts = source.getFonts();
        composition.characters = source.getCharacters();
        composition.markers = source.getMarkers();
        composition.hasDashPattern = source.hasDashPattern();
        // Parser warnings are carried over into loggedTraces.
        composition.loggedTraces.addAll(source.getWarnings());
        return new LottieResult<>(composition);
    }

    // Lottie hands out precomps by id only: collect each one that a layer (or a nested precomp) refers to.
    private static void addPrecomps(com.airbnb.lottie.LottieComposition source, List<Layer> layers,
                                    Map<String, List<Layer>> precomps) {
        for (Layer layer : layers) {
            String refId = layer.getRefId();
            // A precomp already collected is skipped, so shared or self-referencing precomps do
            // not recurse forever. An id Lottie does not know gives null and is left out.
            List<Layer> precomp = refId == null || precomps.containsKey(refId) ? null : source.getPrecomps(refId);
            if (precomp != null) {
                precomps.put(refId, precomp);
                addPrecomps(source, precomp, precomps);
            }
        }
    }
}
