/*
 * Holds the views of a web screen: the root FrameLayout, a Lottie animation view, a WVJBWebView
 * bridge view and a plain WebView. All four references are final and set in the constructor.
 */
package app.layout;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import wendu.webviewjavascriptbridge.WVJBWebView;

public final class WebViewBindings {
    public final FrameLayout root;
    public final LottieAnimationView animationView;
    public final WVJBWebView bridge;
    public final WebView webView;

    public WebViewBindings(FrameLayout root, LottieAnimationView animationView, Button button, EditText customEdit, WVJBWebView bridge, WebView webView) {
        this.root = root;
        this.animationView = animationView;
        this.bridge = bridge;
        this.webView = webView;
    }
}
