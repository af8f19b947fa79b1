/*
 * Base type for the binding used with IpInfoActivity. It exposes eighteen views, from the value
 * text fields to the map frame and its web view, as public final fields that callers reach
 * directly. It keeps the activity in a protected field for the subclass to fill through
 * setActivity, and holds no other state beyond these view references.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.IpInfoActivity;
import de.blinkt.openvpn.views.LollipopFixedWebView;

public abstract class IpInfoBinding extends ViewDataBinding {

    /**
     * Never assigned in this class, so it stays null until a subclass sets it.
     */
    protected IpInfoActivity activity;

    public final LinearLayout adWrapper;
    public final TextView cityValue;
    public final TextView countryValue;
    public final NestedScrollView ipInfoLayout;
    public final ImageView ipStaticMap;
    public final RelativeLayout ipToolbar;
    public final TextView ipValue;
    public final TextView latValue;
    public final TextView longValue;
    public final FrameLayout map;
    public final LinearLayout notConnection;
    public final RelativeLayout progressBar;
    public final TextView providerValue;
    public final TextView regionValue;
    public final ImageView refreshIcon;
    public final TextView tvNotConnected;
    public final TextView tryAgainText;
    /**
     * The map is drawn in a web view inside the map frame.
     */
    public final LollipopFixedWebView webView;


    /**
     * Each argument is stored as given, with no null check, in the field of the same name.
     * Arguments of the same type, such as the nine TextViews, must be passed in exactly this
     * order, or values land in the wrong fields without any compile error.
     */
    protected IpInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            LinearLayout adWrapper, TextView cityValue, TextView countryValue,
                            NestedScrollView ipInfoLayout, ImageView ipStaticMap,
                            RelativeLayout ipToolbar, TextView ipValue, TextView latValue,
                            TextView longValue, FrameLayout map, LinearLayout notConnection,
                            RelativeLayout progressBar, TextView providerValue, TextView regionValue,
                            ImageView refreshIcon, TextView tvNotConnected, TextView tryAgainText,
                            LollipopFixedWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adWrapper = adWrapper;
        this.cityValue = cityValue;
        this.countryValue = countryValue;
        this.ipInfoLayout = ipInfoLayout;
        this.ipStaticMap = ipStaticMap;
        this.ipToolbar = ipToolbar;
        this.ipValue = ipValue;
        this.latValue = latValue;
        this.longValue = longValue;
        this.map = map;
        this.notConnection = notConnection;
        this.progressBar = progressBar;
        this.providerValue = providerValue;
        this.regionValue = regionValue;
        this.refreshIcon = refreshIcon;
        this.tvNotConnected = tvNotConnected;
        this.tryAgainText = tryAgainText;
        this.webView = webView;
    }

    public abstract void setActivity(IpInfoActivity activity);
}
