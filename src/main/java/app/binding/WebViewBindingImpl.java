/*
 * Binds the web-page layout to a WebViewActivity. The constructor locates seven views, passes four
 * to the base class, keeps the root, back button and title, creates one back ClickHandler and
 * marks everything dirty. executeBindings attaches the handler when bit 2 is set and shows the
 * activity's page title when bit 1 or bit 2 is set, so both the first pass and any later
 * setActivity update the title. A back click is forwarded to the activity's onBackClick, or
 * dropped while no activity is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;

import de.blinkt.openvpn.activities.WebViewActivity;
import de.blinkt.openvpn.views.BackImageView;
import de.blinkt.openvpn.views.LollipopFixedWebView;

public class WebViewBindingImpl extends WebViewBinding implements ClickHandler.ClickListenerTarget {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by id take slots 3 to 6, after the tagged root, back button and title in slots 0
     * to 2, which is why mapBindings is given 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.ip_toolbar, 3);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.progressBar, 4);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.web_view, 5);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.adWrapper, 6);
    }

    private final LinearLayout rootLayout;
    private final BackImageView backButton;
    private final View.OnClickListener backClickListener;
    private final TextView title;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll resets the value to 2.
     */
    private long dirtyFlags = -1L;

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7 /* totalNCount */,
                sIncludes, sViewsWithIds));
    }
    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (LinearLayout) bindings[6], (RelativeLayout) bindings[3],
                (android.widget.ProgressBar) bindings[4], (de.blinkt.openvpn.views.LollipopFixedWebView) bindings[5]);


        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.backButton = (BackImageView) bindings[1];
        this.backButton.setTag(null);

        this.title = (TextView) bindings[2];
        this.title.setTag(null);

        setRootTag(root);
        // Listeners
        backClickListener = new ClickHandler(this, 1);

        // Sets bit 2 so the first pass attaches the back listener and fills the title.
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
        if (1 == variableId) {
            setActivity((WebViewActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(WebViewActivity Activity) {
        // The field is written before the dirty bit is raised, so the rebind this triggers reads
        // the new activity.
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
        // The only handler is created with number 1, so the flag needs no check.
        final boolean runnableIsAvailable = this.activity != null;
        if (runnableIsAvailable) {
            this.activity.onBackClick();
        }
    }

    /*
     * View Traversal, View updates.
     */

    @Override
    protected void executeBindings() {
        // Traversal
        long dirty_flags = 0;
        // Copying and clearing under the lock means a setActivity during the update raises a new
        // bit and requests a new rebind instead of being lost.
        synchronized (this) {
            // Detect dirty flags.
            dirty_flags = dirtyFlags;
            // Clear flags
            dirtyFlags = 0;
        }
        // Java Class Variables
        String activityTitle = null;
        // Flags 1 refresh only the title, while flags 2 or 3 also attach the listener. A null
        // activity gives a null title.
        if ((dirty_flags & 3L) != 0) {
            activityTitle = (activity != null)
                    ? activity.getPageTitle() : null;
        }
        // View Attribute setters.

        if ((dirty_flags & 2) != 0) {
            this.backButton.setOnClickListener(backClickListener);
        }
        // Java Class Variables to UI
        if ((dirty_flags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.title, activityTitle);
        }
    }
}
