/*
 * Base type for the binding used with WebViewActivity. It exposes the ad wrapper, toolbar,
 * progress bar and web view as public final fields, and keeps the activity in a protected field
 * that the subclass's setActivity fills.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.WebViewActivity;
import de.blinkt.openvpn.views.LollipopFixedWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    protected WebViewActivity activity;

    public final LinearLayout adWrapper;
    public final RelativeLayout toolbar;
    public final ProgressBar progressBar;
    public final LollipopFixedWebView webView;


    /**
     * Arguments are stored in the fields of the same name, in this order, without checks.
     */
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             LinearLayout adWrapper, RelativeLayout toolbar, ProgressBar progressBar,
                             LollipopFixedWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adWrapper = adWrapper;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public abstract void setActivity(WebViewActivity activity);
}
