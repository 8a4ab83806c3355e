/*
 * Callable that parses a Lottie composition from a stream the caller supplies, under the given
 * cache key, and passes the factory's result through unchanged.
 */
package lottie.animation;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class StreamCompositionCallable implements Callable {
    public final InputStream stream;
    public final String cacheKey;

    public StreamCompositionCallable(InputStream stream, String cacheKey) {
        this.stream = stream;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object call() throws Exception {
        return CompositionFactory.fromInputStreamSync(stream, cacheKey);
    }
}
