/*
 * Holds the included main-screen binding and the activity variable for the main layout;
 * setActivity is abstract, and MainBinding implements it by storing the activity and forwarding it
 * to the include.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.MainActivity;

public abstract class MainBaseBinding extends ViewDataBinding {
    @NonNull
    public final MainScreenBinding content;
    @Nullable
    protected MainActivity activity;

    protected MainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, MainScreenBinding content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
    }

    public abstract void setActivity(@Nullable MainActivity Activity);
}
