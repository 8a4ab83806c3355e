/*
 * Callable that loads a Lottie composition from an app asset. It uses the zip reader when the file
 * name ends in .zip and the plain stream reader otherwise, both keyed by cacheKey, and returns a
 * LottieResult either way.
 */
package lottie.animation;

import android.content.Context;

import com.airbnb.lottie.LottieResult;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public class AssetCompositionCallable implements Callable {
    public final Context context;
    public final String fileName;
    public final String cacheKey;

    public AssetCompositionCallable(Context context, String fileName, String cacheKey) {
        this.context = context;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object call() throws Exception {
        LottieResult<LottieComposition> result;
        try {
            result = fileName.endsWith(".zip")
                    ? CompositionFactory.fromZipStreamSync(new ZipInputStream(context.getAssets().open(fileName)), cacheKey)
                    : CompositionFactory.fromInputStreamSync(context.getAssets().open(fileName), cacheKey);
        } catch (IOException e) {
            result = new LottieResult<>(e);
        }
        return result;
    }
}
