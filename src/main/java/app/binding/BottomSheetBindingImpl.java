/*
 * Wires a bottom sheet layout to an item presenter: the constructor resolves the layout's views
 * into a fixed-size array, passes them up, and creates one click callback that executeBindings
 * attaches to the back image. One long of dirty bits, guarded by synchronizing on this, records
 * what must be rebound: 0x2 means listeners need attaching and 0x1 means the presenter changed.
 * setPresenter and invalidateAll set bits and request a rebind, and executeBindings copies and
 * clears them in one locked step before acting.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.views.BackImageView;

public class BottomSheetBindingImpl extends BottomSheetBinding implements callback.ClickHandler.ClickListenerTarget {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array; slots 0 and 1 are absent because those
     * views are found through their layout tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.sheet_toolbar, 2);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.collapse_layout, 3);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.less_layout, 4);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.action_bar_size, 5);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.recyclerView, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final BackImageView backImage;
    private final android.view.View.OnClickListener mCallback1;

    public BottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 7 sizes the array for slots 0 through 6, the highest slot used in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backImage = (BackImageView) bindings[1];
        this.backImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickHandler(this, 1);
        // Replaces the all-ones start of the field with only bit 0x2, so the first executeBindings
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns exactly 0x2 and drops any pending presenter bit, which loses nothing
                // because executeBindings acts only on 0x2.
                dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setPresenter((ui.ItemPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(ui.ItemPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Bit 0x1 alone produces no view updates in executeBindings, because onClick reads the
        // presenter field at tap time rather than from bound state.
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ui.ItemPresenter presenter = this.presenter;



        // A tap before setPresenter is called, or after it is set to null, does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {



            presenter.onBackClicked();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: after invalidateAll the copy is 0x2 and the listener is attached; after only
        // setPresenter the copy is 0x1 and no view is touched.
        if ((dirtyFlags & 0x2L) != 0) {

            this.backImage.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
