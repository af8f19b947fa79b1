/*
 * Holds a server row's title view and the server config and presenter variables that ItemBinding
 * sets, binds into the row and reads on click; the row's other views live in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @Nullable
    protected app.settings.ServerConfig model;
    @Nullable
    protected ui.ItemPresenter presenter;

    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

}
