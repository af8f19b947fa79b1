/*
 * Binds one speed test entry: the model's name is shown in the status text, and tapping the row
 * asks the activity to open the model's URL together with its name. Setters each raise one dirty
 * bit. executeBindings refreshes the text when the model changes or everything is invalidated, and
 * attaches the row listener only on a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.SpeedTestActivity;

public class SpeedTestBinding extends SpeedTestBaseBinding implements callback.ClickHandler.ClickListenerTarget {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 is the activity, 0x2 the model and 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public SpeedTestBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tag-mapped slots: 0 root, 1 status text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SpeedTestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.status.setTag(null);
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
        // Id 1 is the activity and id 2 the model; any other id returns false.
        if (1 == variableId) {
            setActivity((SpeedTestActivity) variable);
        } else if (2 == variableId) {
            setModel((app.api.Item) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is in no executeBindings mask; the activity is only read on click.
     */
    public void setActivity(@Nullable SpeedTestActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x2 passes mask 0x6, so the status text is refreshed on the next pass.
     */
    public void setModel(@Nullable app.api.Item Model) {
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // activity
        SpeedTestActivity Activity = activity;
        // model
        app.api.Item Model = model;
        // activity != null
        boolean ActivityJavaLangObjectNull = false;
        // model != null
        boolean ModelJavaLangObjectNull = false;


        ActivityJavaLangObjectNull = (Activity) != (null);
        ModelJavaLangObjectNull = (Model) != (null);
        // Both the activity and the model must be set, otherwise the tap is ignored. Name and URL
        // are read at tap time, so the latest model is used.
        if (ActivityJavaLangObjectNull) {
            if (ModelJavaLangObjectNull) {



                Activity.openWebView(Model.getName(), Model.getUrl());
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model.getName()
        String ModelGetName = null;
        // model
        app.api.Item Model = model;
        // model != null
        boolean ModelJavaLangObjectNull = false;

        // Example: setModel alone leaves 0x2, which matches 0x6 but not 0x4, so only the text
        // updates. A null model sets null text.
        if ((dirtyFlags & 0x6L) != 0) {



            ModelJavaLangObjectNull = (Model) != (null);
            if (ModelJavaLangObjectNull) {
                // read model.getName()
                ModelGetName = Model.getName();
            }
        }
        // The same listener is attached on each full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            app.text.TextViewUtils.setTextIfChanged(this.status, ModelGetName);
        }
    }

}
