/*
 * Binds the connected layout to a ConnectedActivity. The constructor locates nine views, hands
 * seven to the base class, wires a single back-button ClickHandler and marks everything dirty.
 * executeBindings then attaches that handler when bit 2 is set, and copies the activity's share
 * message into shareMessageText when either bit is set. setActivity raises bit 1, so a new
 * activity refreshes the text. A click closes the activity if one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;

import de.blinkt.openvpn.activities.ConnectedActivity;
import de.blinkt.openvpn.views.BackImageView;

public class ConnectedBindingImpl extends ConnectedBinding implements ClickHandler.ClickListenerTarget {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 3 to 8 hold views found by id, and slots 0 to 2 hold the tagged root, back button and
     * share text, which makes up the 9-slot array that mapBindings builds.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_ip, 3);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_name, 4);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_img, 5);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_latency, 6);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.star_me, 7);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.adWrapper, 8);
    }

    private final LinearLayout rootLayout;
    private final BackImageView backButton;
    private final View.OnClickListener backClickListener;
    private long dirtyFlags = -1L;

    public ConnectedBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9 /* totalNCount */,
                sIncludes, sViewsWithIds));
    }
    private ConnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the share text, reaches the base class as shareMessageText, which is why its tag
        // is cleared below through that inherited field.
        super(bindingComponent, root, 0

                , (RelativeLayout) bindings[8], (android.widget.ImageView) bindings[5],
                (android.widget.Button) bindings[3], (android.widget.Button) bindings[6],
                (TextView) bindings[4], (android.widget.RatingBar) bindings[7],
                (TextView) bindings[2]);


        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.backButton = (BackImageView) bindings[1];
        this.backButton.setTag(null);

        this.shareMessageText.setTag(null);

        setRootTag(root);
        // Listeners
        backClickListener = new ClickHandler(this, 1);

        // Sets bit 2 so the first pass both attaches the back listener and fills the text.
        invalidateAll();
    }

    /*
     * Field invalidate, part of Binding base.
     */

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing them in, because 2 alone already makes
            // executeBindings run both the listener step and the text step.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /*
     * Variables
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the activity, belongs here; false tells the caller that any other id
        // does not.
        if (1 == variableId) {
            setActivity((ConnectedActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(ConnectedActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    /*
     * Listeners
     */

    @Override
    public final void onClick(int flag, View __internalView) {
        // The handler number is ignored because only one handler exists; with no activity set, the
        // click is dropped.
        final boolean runnableIsAvailable = this.activity != null;
        if (runnableIsAvailable) {
            this.activity.close();
        }
    }

    /*
     * View Traversal, View updates.
     */

    @Override
    protected void executeBindings() {
        // Traversal
        long dirty_flags = 0;
        synchronized (this) {
            // Detect dirty flags.
            dirty_flags = dirtyFlags;
            // Clear flags
            dirtyFlags = 0;
        }
        // Java Class Variables
        String connectedActivityShareMessage = null;
        // With flags 1 after setActivity, the text is refreshed and the listener left alone; with
        // flags 2 or 3, both steps run. A null activity writes null text.
        if ((dirty_flags & 3L) != 0) {
            connectedActivityShareMessage = (activity != null)
                    ? activity.getShareMessage() : null;
        }
        // View Attribute setters.

        if ((dirty_flags & 2) != 0) {
            this.backButton.setOnClickListener(backClickListener);
        }
        // Java Class Variables to UI
        if ((dirty_flags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.shareMessageText, connectedActivityShareMessage);
        }
    }
}
