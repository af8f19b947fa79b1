package de.blinkt.openvpn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the IP map and the speed test pages.
 */
public class LollipopFixedWebView extends WebView {

    /**
     * Only the layout-inflation constructor exists, so this view is created from XML.
     */
    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
