/*
 * Checks that the composition loaders turn a raw resource, a zipped asset and an inline JSON
 * stream into a LottieResult under Robolectric. Each callable's call() gives an Object that loaded
 * casts, requiring no exception and returning the composition. assertLoadingAnimation then checks
 * the fixture shared by the raw and zip sources. The stream test builds its JSON inline to trace
 * duration, marker lookup, layer lookup and precomps. A missing source must come back as a result
 * that holds an exception, not as a thrown one.
 */
package lottie.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.airbnb.lottie.LottieResult;
import com.photo.collage.editor.dongfeld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CompositionLoadersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The cast is unchecked because call() is typed Object. A failed load stops the test at
     * assertNull, before its null value can be used.
     */
    @SuppressWarnings("unchecked")
    private static LottieComposition loaded(Object result) {
        LottieResult<LottieComposition> lottieResult = (LottieResult<LottieComposition>) result;
        assertNull(lottieResult.getException());
        return lottieResult.getValue();
    }

    // res/raw/loading.json and assets/loading.zip hold the same animation: 60 frames at 30 fps, one layer.
    // Lottie keeps the end frame 0.01 short of "op", so durations come out up to 1 ms short.
    private static void assertLoadingAnimation(LottieComposition composition) {
        assertEquals(2000f, composition.getDuration(), 1f);
        assertEquals(2, composition.markers.size());
        assertEquals(30f, composition.getMarker("END").startFrame, 0f);
        assertEquals("square", composition.getLayer(1).getName());
    }

    @Test
    public void rawResourceLoadsWithTheAppContextOnceTheCallersContextIsGone() throws Exception {
        // The WeakReference holds null, as if the caller's context were already collected. The
        // load must still succeed through the application Context given second.
        assertLoadingAnimation(loaded(new RawCompositionCallable(new WeakReference<>(null), context, R.raw.loading).call()));
    }

    @Test
    public void zipAssetIsReadAsAnArchive() throws Exception {
        // The source is a .zip, so the callable has to unpack the archive rather than parse it as
        // JSON, and it must still yield the same composition as the raw resource.
        assertLoadingAnimation(loaded(new AssetCompositionCallable(context, "loading.zip", "asset_loading.zip").call()));
    }

    @Test
    public void streamGivesDurationMarkersLayersAndPrecomps() throws Exception {
        // Layer ind 7 exists only inside the precomp asset "comp"; the top level holds ind 1,
        // which refers to it, and ind 2.
        String json = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":15,\"op\":60,\"w\":100,\"h\":100,"
                + "\"assets\":[{\"id\":\"comp\",\"layers\":[{\"ty\":3,\"ind\":7,\"nm\":\"inner\",\"ks\":{}}]}],"
                + "\"layers\":[{\"ty\":0,\"ind\":1,\"nm\":\"pre\",\"refId\":\"comp\",\"ks\":{}},"
                + "{\"ty\":3,\"ind\":2,\"nm\":\"top\",\"ks\":{}}],"
                + "\"markers\":[{\"tm\":20,\"cm\":\"Intro\\r\",\"dr\":10}]}";
        LottieComposition composition = loaded(new StreamCompositionCallable(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), "stream").call());

        // From ip 15 to op 60 is 45 frames; at fr 30 that is 1.5 s, or 1500 ms, less up to 1 ms.
        assertEquals(1500f, composition.getDuration(), 1f);
        // The marker is stored as "Intro\r" but must be found as "intro".
        assertEquals(20f, composition.getMarker("intro").startFrame, 0f);
        assertNull(composition.getMarker("outro"));
        assertEquals("top", composition.getLayer(2).getName());
        // getLayer sees only top-level layers, so the precomp's layer is not found by its index.
        assertNull(composition.getLayer(7));
        // Precomp layers are kept by the asset's id, which the layer's refId names.
        assertEquals("inner", composition.precomps.get("comp").get(0).getName());
    }

    @Test
    public void missingAssetOrRawResourceIsAFailedResult() throws Exception {
        // No asset is named missing.json, and 0 is never a valid Android resource id, so both
        // loads fail.
        LottieResult<?> asset = (LottieResult<?>) new AssetCompositionCallable(context, "missing.json", "missing").call();
        LottieResult<?> raw = (LottieResult<?>) new RawCompositionCallable(new WeakReference<>(context), context, 0).call();
        assertNotNull(asset.getException());
        assertNull(asset.getValue());
        assertNotNull(raw.getException());
        assertNull(raw.getValue());
    }
}
