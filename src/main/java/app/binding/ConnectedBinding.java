/*
 * Base type for the binding used with ConnectedActivity. It exposes seven views as public final
 * fields for callers to use directly, and keeps the activity in a protected field that the
 * subclass's setActivity fills.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.ConnectedActivity;

public abstract class ConnectedBinding extends ViewDataBinding {

    protected ConnectedActivity activity;

    public final RelativeLayout adWrapper;
    public final ImageView connectionImage;
    public final Button ipButton;
    public final Button latencyButton;
    public final TextView connectionName;
    public final RatingBar starRating;
    public final TextView shareMessageText;


    /**
     * The subclass passes the views in this parameter order after looking them up. Swapping two
     * arguments of the same type, such as the two Buttons or the two TextViews, would still
     * compile but bind the wrong view.
     */
    protected ConnectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               RelativeLayout adWrapper, ImageView connectionImage, Button ipButton,
                               Button latencyButton, TextView connectionName, RatingBar starRating,
                               TextView shareMessageText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adWrapper = adWrapper;
        this.connectionImage = connectionImage;
        this.ipButton = ipButton;
        this.latencyButton = latencyButton;
        this.connectionName = connectionName;
        this.starRating = starRating;
        this.shareMessageText = shareMessageText;
    }

    public abstract void setActivity(ConnectedActivity activity);
}
