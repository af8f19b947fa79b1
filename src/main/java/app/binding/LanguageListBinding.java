/*
 * Binds the language list screen. Only the back button is wired, closing the activity when tapped,
 * while the recycler view is exposed for the activity to fill. The activity is stored by
 * setActivity and read at click time, so executeBindings only has to attach the listener, and it
 * does so only on a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.activities.LanguageActivity;
import de.blinkt.openvpn.views.BackImageView;

import dev.darwinsoft.denavpn.R;

public class LanguageListBinding extends LanguageListBaseBinding implements callback.ClickHandler.ClickListenerTarget {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view is found by id into slot 2; slots 0 and 1, the root and the back
        // button, come from binding tags.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final BackImageView backButton;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 marks a new activity and 0x2 a full rebind; the -1 start value is overwritten by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public LanguageListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LanguageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (BackImageView) bindings[1];
        // Only the tag-mapped views are cleared; the recycler view is left untouched.
        this.backButton.setTag(null);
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
            mDirtyFlags = 2;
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
        // Only id 1 is accepted; anything else returns false.
        if (1 == variableId) {
            setActivity((LanguageActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, which executeBindings does not act on; the new activity is picked up on the
     * next click.
     */
    @Override
    public void setActivity(@Nullable LanguageActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // activity
        LanguageActivity Activity = activity;
        // activity != null
        boolean ActivityJavaLangObjectNull = false;


        // A click before any activity is set does nothing.
        ActivityJavaLangObjectNull = (Activity) != (null);
        if (ActivityJavaLangObjectNull) {

            Activity.close();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
        }
    }

}
