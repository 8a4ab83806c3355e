/*
 * Callable that loads a Lottie composition from a raw resource, using the weakly held context if
 * it is still alive and the application context otherwise.
 */
package lottie.animation;

import android.content.Context;
import android.content.res.Resources;

import com.airbnb.lottie.LottieResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class RawCompositionCallable implements Callable {
    public final WeakReference contextRef;
    public final Context appContext;
    public final int rawRes;

    public RawCompositionCallable(WeakReference contextRef, Context appContext, int rawRes) {
        this.contextRef = contextRef;
        this.appContext = appContext;
        this.rawRes = rawRes;
    }

    @Override
    public Object call() throws Exception {
        Context context = (Context) contextRef.get();
        // The weak reference lets the original context be collected while the load is pending, and
        // the application context is the fallback.
        if (context == null) {
            context = appContext;
        }
        String cacheKey = CompositionFactory.rawResCacheKey(context, rawRes);
        LottieResult<LottieComposition> result;
        try {
            // A missing resource id is returned inside the result rather than thrown.
            result = CompositionFactory.fromInputStreamSync(context.getResources().openRawResource(rawRes), cacheKey);
        } catch (Resources.NotFoundException e) {
            result = new LottieResult<>(e);
        }
        return result;
    }
}
