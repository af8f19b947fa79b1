/*
 * Binds the main layout around an included screen binding. The activity's loadingState counter is
 * observed as local field 1. When it changes, onFieldChange sets a dirty bit, and executeBindings
 * reads the value and shows either the include's root or contentLayout. The activity is forwarded
 * to the include whenever it is set or the whole binding is invalidated. The include's pending
 * work is counted by hasPendingBindings, reset by invalidateAll and run at the end of every
 * executeBindings pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.MainActivity;

import dev.darwinsoft.denavpn.R;

/**
 * Binds the main layout: activity.loadingState chooses whether the included content or
 * contentLayout is shown, and the activity is forwarded to the include.
 */
public class MainBinding extends MainBaseBinding {

    /**
     * Three slots with one include: the include sits inside the slot 0 layout, and its binding
     * lands in slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes.setIncludes(0, new String[]{"main_activity_content"}, new int[]{2}, new int[]{R.layout.main_activity_content});
    }

    @NonNull
    private final LinearLayout rootLayout;
    // views
    @NonNull
    private final LinearLayout contentLayout;

    /**
     * Bits: 0x1 the include changed, 0x2 the loadingState value changed, 0x4 the activity was set,
     * 0x8 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public MainBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: 0 is the include and 1 is activity.loadingState.
        super(bindingComponent, root, 2, (MainScreenBinding) bindings[2]);
        // Registers the include as a child binding of this one.
        setContainedBinding(this.content);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * fieldId 0 means the whole include changed; other property ids are ignored and return false.
     */
    private boolean onChangeInclude(MainScreenBinding content, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * ObservableInt reports a set as fieldId 0, which sets bit 0x2 so the next pass reruns the
     * visibility choice.
     */
    private boolean onChangeCounter(ObservableInt counter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The include's own dirty state also counts as pending for this binding.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x8 is set, which falls within both masks 0xe and 0xc. The include is
            // invalidated too, so its views are rebound in the same pass.
            mDirtyFlags = 0x8L;
        }
        this.content.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the include and 1 the loadingState counter; any other id returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeInclude((MainScreenBinding) object, fieldId);
            }
            case 1: {
                return onChangeCounter((ObservableInt) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((MainActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 reruns the loadingState read, so observation moves to the new activity's counter,
     * and it also reruns the forwarding to the include.
     */
    @Override
    public void setActivity(@Nullable MainActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // activity
        MainActivity Activity = activity;
        // activity.loadingState
        ObservableInt ActivityCounter = null;
        // counter == 0
        boolean counterJavaLangInt0 = false;
        int ContentVISIBLEViewVISIBLEViewGONE = 0;
        // counter == 1
        boolean counterJavaLangInt1 = false;
        // counter == 0 ? View.VISIBLE : View.GONE
        int CounterJavaLangInt0ViewVISIBLEViewGONE = 0;
        int ContentLayoutVISIBLEViewVISIBLEViewGONE = 0;
        // counter == 1 ? View.VISIBLE : View.GONE
        int CounterJavaLangInt1ViewVISIBLEViewGONE = 0;
        // counter
        int counter = 0;

        // Mask 0xe covers a counter change, a new activity or a full rebind; a change flagged only
        // by the include, 0x1, skips this block.
        if ((dirtyFlags & 0xeL) != 0) {



                if (Activity != null) {
                    // read activity.loadingState
                    ActivityCounter = Activity.loadingState;
                }
            // Registering on each pass moves the observer to the counter the activity currently
            // holds, or to none when the activity is null.
            updateRegistration(1, ActivityCounter);


            // A missing activity or counter leaves counter at 0, which shows the include.
            if (ActivityCounter != null) {
                // read activity.loadingState.get()
                counter = ActivityCounter.get();
            }


            // read counter == 0
            counterJavaLangInt0 = (counter) == (0);
            // read counter == 1
            counterJavaLangInt1 = (counter) == (1);
            if((dirtyFlags & 0xeL) != 0) {
                if(counterJavaLangInt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(counterJavaLangInt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read counter == 0 ? View.VISIBLE : View.GONE
            CounterJavaLangInt0ViewVISIBLEViewGONE = ((counterJavaLangInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // Example: counter 0 makes the include VISIBLE and contentLayout GONE, 1 swaps them,
            // and any other value, such as 2, hides both.
            ContentVISIBLEViewVISIBLEViewGONE = CounterJavaLangInt0ViewVISIBLEViewGONE;
            // read counter == 1 ? View.VISIBLE : View.GONE
            CounterJavaLangInt1ViewVISIBLEViewGONE = ((counterJavaLangInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            ContentLayoutVISIBLEViewVISIBLEViewGONE = CounterJavaLangInt1ViewVISIBLEViewGONE;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.content.getRoot().setVisibility(ContentVISIBLEViewVISIBLEViewGONE);
            this.contentLayout.setVisibility(ContentLayoutVISIBLEViewVISIBLEViewGONE);
        }
        // The activity is forwarded when it changed or on a full rebind, not on a counter change
        // alone.
        if ((dirtyFlags & 0xcL) != 0) {
            this.content.setActivity(Activity);
        }
        // This runs outside every mask, so the include's pending bindings, including an activity
        // just set, execute within this pass.
        ViewDataBinding.executeBindingsOn(this.content);
    }
}
