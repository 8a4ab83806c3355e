// Stand-in for the WebView JavaScript bridge library (wendu.webviewjavascriptbridge), which no registry serves.
// Written from its callers: callHandler(name, data[, callback]) calls the page's global function `name` with
// the data and hands the function's JSON result to the callback.
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class WVJBWebView extends WebView {
    public interface ResponseCallback {
        void onResult(String data);
    }

    public WVJBWebView(Context context) {
        super(context);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
