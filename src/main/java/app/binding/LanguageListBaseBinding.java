/*
 * Holds the language list's recycler view and its activity variable; setActivity is abstract so
 * code holding this type can hand over the activity, and LanguageListBinding supplies the
 * implementation.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.activities.LanguageActivity;

public abstract class LanguageListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    protected LanguageActivity activity;

    protected LanguageListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setActivity(@Nullable LanguageActivity Activity);
}
