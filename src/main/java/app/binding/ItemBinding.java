/*
 * Binds one server row: the model supplies the icon, address text and status icon, while the
 * presenter turns the model into the title text and receives row clicks. Each setter sets one
 * dirty bit and requests a rebind. executeBindings then recomputes only the views whose inputs
 * changed. A single ClickHandler on the root forwards taps to the presenter together with the
 * current model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemBinding extends ItemBaseBinding implements callback.ClickHandler.ClickListenerTarget {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    // views
    @NonNull
    private final ImageView icon;
    @NonNull
    private final TextView addressText;
    @NonNull
    private final ImageView statusIcon;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 is the presenter, 0x2 the model and 0x4 a full rebind; the masks in executeBindings
     * combine them.
     */
    private long mDirtyFlags = -1L;

    public ItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tag-mapped slots and no id map: 0 root, 1 icon, 2 title, 3 address, 4 status icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.addressText = (TextView) bindings[3];
        this.addressText.setTag(null);
        this.statusIcon = (ImageView) bindings[4];
        this.statusIcon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits; 0x4 alone matches every mask in executeBindings, so nothing
            // is skipped.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is the presenter and id 2 the model; any other id returns false without side
        // effects.
        if (1 == variableId) {
            setPresenter((ui.ItemPresenter) variable);
        } else if (2 == variableId) {
            setItemModel((app.settings.ServerConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Dirties only the title, since the presenter feeds no other view.
     */
    public void setPresenter(@Nullable ui.ItemPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Dirties everything that reads the model: the title, icon, address and status icon.
     */
    public void setItemModel(@Nullable app.settings.ServerConfig ItemModel) {
        this.model = ItemModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // presenter
        ui.ItemPresenter Presenter = presenter;
        // presenter != null
        boolean PresenterJavaLangObjectNull = false;
        // model
        app.settings.ServerConfig ItemModel = model;


        // The model is read when the click arrives and may be null; only a missing presenter drops
        // the click.
        PresenterJavaLangObjectNull = (Presenter) != (null);
        if (PresenterJavaLangObjectNull) {




            Presenter.onItemClick(callbackArg_0, ItemModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // presenter
        ui.ItemPresenter Presenter = presenter;
        // model
        app.settings.ServerConfig ItemModel = model;
        // model.getAddress()
        String ItemModelGetAddress = null;
        // presenter != null ? presenter.getTitleText(model) : null
        String PresenterLocalizedTextNullPresenterTitleTextModelNull = null;

        // The title depends on both presenter and model, hence mask 0x7. Example: setItemModel
        // alone leaves 0x2, which passes 0x7 and 0x6 but not 0x4, so the title and model views
        // refresh while the listener stays as it is.
        if ((dirtyFlags & 0x7L) != 0) {


            // Without a presenter the title is set to null.
            if (Presenter != null) {
                // read presenter.getTitleText(model)
                PresenterLocalizedTextNullPresenterTitleTextModelNull = Presenter.getTitleText(ItemModel);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null model the address becomes null and both icon helpers receive null.
            if (ItemModel != null) {
                // read model.getAddress()
                ItemModelGetAddress = ItemModel.getAddress();
            }
        }
        // The listener changes only on a full rebind, because the same ClickHandler reads
        // presenter and model at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ui.ItemPresenter.setIconImage(this.icon, ItemModel);
            app.text.TextViewUtils.setTextIfChanged(this.addressText, ItemModelGetAddress);
            ui.ItemPresenter.setStatusIcon(this.statusIcon, ItemModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            app.text.TextViewUtils.setTextIfChanged(this.title, PresenterLocalizedTextNullPresenterTitleTextModelNull);
        }
    }

}
