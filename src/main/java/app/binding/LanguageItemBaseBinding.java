/*
 * Holds a language row's icon and title views plus the language item and activity variables that
 * LanguageItemBinding sets, binds and reads on click; the row's root layout is kept private in the
 * subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.LanguageActivity;

public abstract class LanguageItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @Nullable
    protected language.LanguageItem model;
    @Nullable
    protected LanguageActivity activity;

    protected LanguageItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

}
