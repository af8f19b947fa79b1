/*
 * Declares the terms screen's binding type. A subclass passes in the title and body views, which
 * then stay fixed, and implements setActivity to store the activity that supplies their contents.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.TermsActivity;

/**
 * Base binding of the terms screen: its title and its HTML body come from the activity.
 */
public abstract class TermsBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView bodyText;
    /**
     * Null until setActivity is called; the implementation reads it when binding and on a click.
     */
    @Nullable
    protected TermsActivity activity;

    protected TermsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView bodyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    public abstract void setActivity(@Nullable TermsActivity activity);
}
