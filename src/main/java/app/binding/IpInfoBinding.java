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

/**
 * Base binding for the IP info screen; it holds public references to the layout's views for the
 * activity's code.
 */
public abstract class IpInfoBinding extends ViewDataBinding {

    protected IpInfoActivity activity;

    /**
     * Every view is passed in by a subclass; this class does no lookups of its own.
     */
    public final LinearLayout rootLayout;
    public final TextView ipLabel;
    public final TextView ipValue;
    public final NestedScrollView scrollView;
    public final ImageView flagImage;
    public final RelativeLayout headerLayout;
    public final TextView countryText;
    public final TextView cityText;
    public final TextView ispText;
    public final FrameLayout mapLayout;
    public final LinearLayout detailsLayout;
    public final RelativeLayout footerLayout;
    public final TextView asText;
    public final TextView timezoneText;
    public final ImageView refreshIcon;
    public final TextView latitudeText;
    public final TextView longitudeText;
    /**
     * The map is drawn in a web view inside mapLayout.
     */
    public final LollipopFixedWebView mapWebView;


    protected IpInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            LinearLayout rootLayout, TextView ipLabel, TextView ipValue,
                            NestedScrollView scrollView, ImageView flagImage,
                            RelativeLayout headerLayout, TextView countryText, TextView cityText,
                            TextView ispText, FrameLayout mapLayout, LinearLayout detailsLayout,
                            RelativeLayout footerLayout, TextView asText, TextView timezoneText,
                            ImageView refreshIcon, TextView latitudeText, TextView longitudeText,
                            LollipopFixedWebView mapWebView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
        this.ipLabel = ipLabel;
        this.ipValue = ipValue;
        this.scrollView = scrollView;
        this.flagImage = flagImage;
        this.headerLayout = headerLayout;
        this.countryText = countryText;
        this.cityText = cityText;
        this.ispText = ispText;
        this.mapLayout = mapLayout;
        this.detailsLayout = detailsLayout;
        this.footerLayout = footerLayout;
        this.asText = asText;
        this.timezoneText = timezoneText;
        this.refreshIcon = refreshIcon;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.mapWebView = mapWebView;
    }

    /**
     * Setting the activity is left to the subclass, which marks the binding dirty.
     */
    public abstract void setActivity(IpInfoActivity activity);
}
