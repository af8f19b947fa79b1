/*
 * Binds the speed test layout. mapBindings fills a nine-slot array from tagged views and from the
 * ids below, and the constructor hands those slots to the base class. Dirty bits track pending
 * work: bit 2, set by invalidateAll, makes executeBindings attach both click listeners, and bit 1
 * marks a new activity. Clicks go through ClickHandler to onClick, which forwards them to the
 * activity held at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.activities.SpeedTestActivity;

import dev.darwinsoft.denavpn.R;

/**
 * Binds the speed test screen: the close icon closes it and the retry text reloads the list.
 */
public class SpeedTestActivityBindingImpl extends SpeedTestActivityBinding implements callback.ClickHandler.ClickListenerTarget {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array, so mapBindings can place views that
        // are found by id rather than by tag.
        sViewsWithIds.put(R.id.ip_toolbar, 3);
        sViewsWithIds.put(R.id.not_connection, 4);
        sViewsWithIds.put(R.id.tv_not_connected, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.adWrapper, 8);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    /**
     * All bits start set, so a new binding counts as pending; the constructor's invalidateAll then
     * narrows this to 2.
     */
    private long mDirtyFlags = -1L;

    public SpeedTestActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Tagged slots: root 0, close icon 1, retry text 2; slots 3 to 8 are found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SpeedTestActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[4]
            , (ProgressBar) bindings[6]
            , (RecyclerView) bindings[7]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags that marked these views for mapBindings.
        this.rootLayout.setTag(null);
        this.closeImage.setTag(null);
        this.tryAgainText.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it from the
        // root later.
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickHandler(this, 1);
        mCallback2 = new callback.ClickHandler(this, 2);
        // Sets bit 2 so the first executeBindings attaches the listeners.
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
        // No observable fields are bound (the local field count is 0), so there is never a change
        // to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // For example, setVariable(1, activity) stores the activity and returns true; any other id
        // returns false and changes nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((SpeedTestActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable SpeedTestActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // executeBindings reads nothing on bit 1 alone, because the listeners read the
            // activity field when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source ids: 1 close, 2 reload.
        SpeedTestActivity Activity = activity;
        // A click before setActivity, or after it was set to null, does nothing.
        if (Activity == null) {
            return;
        }
        if (sourceId == 1) {
            Activity.closeActivity();
        } else {
            Activity.reload();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change that arrives meanwhile sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True only after invalidateAll; a setActivity alone gives dirtyFlags 1, and 1 & 2 is 0,
        // so the listeners are left as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeImage.setOnClickListener(mCallback1);
            this.tryAgainText.setOnClickListener(mCallback2);
        }
    }
}
