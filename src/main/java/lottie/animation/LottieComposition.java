/*
 * Parsed Lottie animation data: layers, precomps, assets, fonts, markers, frame range and frame
 * rate, all filled in from outside through public fields. Timing methods work from startFrame,
 * endFrame and frameRate, and the lookups find markers by name and layers by id through layerMap.
 */
package lottie.animation;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.Marker;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.utils.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LottieComposition {

    public final PerformanceTracker perfTracker = new PerformanceTracker();
    /**
     * Keeps each warning text once, since the set drops repeats, though addWarning still logs
     * every call.
     */
    public final HashSet<String> loggedTraces = new HashSet<String>();
    public Map<String, List<Layer>> precomps;
    public Map<String, LottieImageAsset> images;
    public Map<String, Font> fonts;
    public List<Marker> markers;
    public SparseArrayCompat<FontCharacter> characters;
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public boolean hasDashPattern;
    public int warningCount = 0;

    public List<Layer> layers;
    public LongSparseArray<Layer> layerMap;

    public void addWarning(String warning) {
        Logger.warning(warning);
        loggedTraces.add(warning);
    }

    // duration in milliseconds
    public float getDuration() {
        // Example: frames 0 to 90 at 30 fps give 90 / 30 * 1000 = 3000 ms; the long cast drops any
        // fraction of a millisecond before the value is returned as a float.
        return (long) (getDurationFrames() / frameRate * 1000.0F);
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    public Marker getMarker(String markerName) {
        // Names are compared without regard to case, the first matching marker is returned, and
        // null is returned when none matches.
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            boolean matches = marker.getName().equalsIgnoreCase(markerName);
            // names may end with a carriage return
            if (!matches && marker.getName().endsWith("\r")) {
                String name = marker.getName();
                // Example: a stored name of intro followed by a carriage return is cut to intro
                // and then matches Intro.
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
        for (Layer layer : layers) {
            // Each layer formats itself with a tab prefix, one after another below the header
            // line.
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }
}
