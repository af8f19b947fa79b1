/*
 * Base type for the binding tied to AboutActivity. It exposes two layouts as public final fields
 * that callers use directly, and leaves storing the activity to a subclass through setActivity.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.AboutActivity;

public abstract class AboutBinding extends ViewDataBinding {

    protected AboutActivity activity;

    public final LinearLayout countryLayout;
    public final RelativeLayout flagLayout;


    protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           LinearLayout countryLayout, RelativeLayout flagLayout) {
        super(_bindingComponent, _root, _localFieldCount);

        this.countryLayout = countryLayout;
        this.flagLayout = flagLayout;
    }

    public abstract void setActivity(AboutActivity activity);
}
