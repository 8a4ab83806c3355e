package lottie.animation;

import android.graphics.Rect;

import app.anim.lottie.model.CharacterData;
import app.anim.lottie.model.FontGlyph;
import app.anim.lottie.model.Marker;
import app.anim.lottie.model.layer.Layer;
import app.anim.lottie.utils.Logger;

import support.collection.IntSparseMap;
import support.collection.LongSparseMap;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Parsed animation data. Frames run from startFrame to endFrame at frameRate per second.
 */
public class LottieComposition {

    public final PerformanceTracker perfTracker = new PerformanceTracker();
    public final HashSet<String> loggedTraces = new HashSet<String>();
    public Map<String, List<Layer>> precomps;
    public Map<String, ImageAsset> images;
    public Map<String, CharacterData> characters;
    public List<Marker> markers;
    public IntSparseMap<FontGlyph> fontGlyphs;
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public boolean hasDashPattern;
    public int warningCount = 0;

    public List<Layer> layers;
    public LongSparseMap<Layer> layerMap;

    /**
     * Logs each warning. The set keeps a repeated warning only once.
     */
    public void addWarning(String warning) {
        Logger.warning(warning);
        loggedTraces.add(warning);
    }

    // duration in milliseconds
    public float getDuration() {
        // For example, frames 0 to 60 at 30 fps gives 2 s, so 2000. The cast to long drops
        // fractional milliseconds.
        return (long) (getDurationFrames() / frameRate * 1000.0F);
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    /**
     * Case-insensitive match, ignoring one trailing carriage return on the stored name. Returns
     * the first match, or null if none matches.
     */
    public Marker getMarker(String markerName) {
        markers.size();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            boolean matches = marker.name.equalsIgnoreCase(markerName);
            // names may end with a carriage return
            if (!matches && marker.name.endsWith("\r")) {
                String name = marker.name;
                matches = name.substring(0, name.length() - 1).equalsIgnoreCase(markerName);
            }
            if (matches) return marker;
        }
        return null;
    }

    public Layer getLayer(long id) {
        // Returns null when no layer has this id.
        return layerMap.get(id, null);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        // Each layer's text is indented by a tab.
        for (Layer layer : layers) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }
}
