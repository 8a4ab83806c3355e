// Stand-in for the WebView JavaScript bridge library (wendu.webviewjavascriptbridge), which no registry serves.
// Written from its callers: callHandler(name, data[, callback]) calls the page's global function `name` with
// the data and hands the function's JSON result to the callback. The page calls a handler registered with
// registerHandler through `WVJBInterface.call(name, data, callbackId)`; the handler's answer reaches the page's
// global function `WVJBResponse` as {callbackId, data}.
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {
    public interface ResponseCallback {
        void onResult(String data);
    }

    /** A handler the page calls by name; it answers through the callback. */
    public interface PageHandler {
        void handle(String data, ResponseCallback callback);
    }

    private final Map<String, PageHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PagePort(), "WVJBInterface");
    }

    public void registerHandler(String handlerName, PageHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, ResponseCallback callback) {
        String json = data instanceof String ? JSONObject.quote((String) data) : String.valueOf(JSONObject.wrap(data));
        String script = "(function(h,d){var f=window[h];return typeof f==='function'?f(d):null;})("
                + JSONObject.quote(handlerName) + "," + json + ")";
        evaluateJavascript(script, callback == null ? null : callback::onResult);
    }

    /** What the page reaches as WVJBInterface; its calls arrive off the main thread and are handled on it. */
    public final class PagePort {
        private final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void call(String handlerName, String data, String callbackId) {
            main.post(() -> {
                PageHandler handler = handlers.get(handlerName);
                if (handler != null) handler.handle(data, result -> respond(callbackId, result));
            });
        }

        private void respond(String callbackId, String result) {
            try {
                callHandler("WVJBResponse", new JSONObject().put("callbackId", callbackId).put("data", result));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
