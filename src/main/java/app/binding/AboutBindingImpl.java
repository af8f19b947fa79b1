/*
 * Connects the about layout to an AboutActivity. The constructor finds the views, creates one
 * ClickHandler per clickable view and marks everything dirty; executeBindings later attaches those
 * handlers and fills the version text from the activity. Two dirty bits coordinate this: bit 2
 * means the listeners must be attached and is set by invalidateAll, and bit 1 means the activity
 * changed and is set by setActivity. Either bit refreshes the text. Clicks come back through
 * onClick, which routes each handler's number to an activity method, and they are dropped while no
 * activity is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;

import de.blinkt.openvpn.activities.AboutActivity;
import de.blinkt.openvpn.views.BackImageView;

public class AboutBindingImpl extends AboutBinding implements ClickHandler.ClickListenerTarget {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps the two views found by id to slots 8 and 9 of the bindings array, so mapBindings places
     * them after the tagged views in slots 0 to 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.country_layout, 8);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.relflag, 9);
    }

    private final LinearLayout rootLayout;
    private final BackImageView backButton;
    private final View.OnClickListener backListener;
    private final ImageView thirdIcon;
    private final View.OnClickListener thirdIconListener;
    private final ImageView firstIcon;
    private final View.OnClickListener secondIconListener;
    private final ImageView secondIcon;
    private final View.OnClickListener fourthIconListener;
    private final RelativeLayout rowFirst;
    private final View.OnClickListener rowFirstListener;
    private final RelativeLayout rowSecond;
    private final View.OnClickListener rowSecondListener;
    private final TextView versionText;
    /**
     * Starts at -1, with every bit set, so nothing looks clean before the constructor's
     * invalidateAll narrows it to 2.
     */
    private long dirtyFlags = -1L;

    public AboutBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a 10-slot array; the count must be the highest slot used (9) plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10 /* totalNCount */,
                sIncludes, sViewsWithIds));
    }
    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (LinearLayout) bindings[8], (RelativeLayout) bindings[9]);


        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag after lookup removes the marker tag that was used to find the view.
        this.rootLayout.setTag(null);

        this.backButton = (BackImageView) bindings[1];
        this.backButton.setTag(null);

        this.firstIcon = (ImageView) bindings[2];
        this.firstIcon.setTag(null);

        this.secondIcon = (ImageView) bindings[3];
        this.secondIcon.setTag(null);

        this.thirdIcon = (ImageView) bindings[4];
        this.thirdIcon.setTag(null);

        this.versionText = (TextView) bindings[5];
        this.versionText.setTag(null);

        this.rowFirst = (RelativeLayout) bindings[6];
        this.rowFirst.setTag(null);

        this.rowSecond = (RelativeLayout) bindings[7];
        this.rowSecond.setTag(null);

        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Listeners
        rowSecondListener = new ClickHandler(this, 6);
        fourthIconListener = new ClickHandler(this, 4);
        rowFirstListener = new ClickHandler(this, 5);
        secondIconListener = new ClickHandler(this, 2);
        thirdIconListener = new ClickHandler(this, 3);
        backListener = new ClickHandler(this, 1);

        // Sets bit 2 and schedules the first executeBindings, which attaches all six listeners;
        // without this call the views would never receive click handlers.
        invalidateAll();
    }

    /*
     * Field invalidate, part of Binding base.
     */

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining dirty bit means executeBindings still has work to do.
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
        // No observable fields are tracked (0 local fields were passed to super), so a field
        // change never triggers a rebind.
        return false;
    }

    /*
     * Variables
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 1 is the activity; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (1 == variableId) {
            setActivity((AboutActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(AboutActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // OR-ing in bit 1 keeps a pending bit 2 intact, so a listener attach that is still
            // waiting is not lost.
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
        // The activity is read once per click; with no activity set, every case does nothing.
        boolean runnableIsAvailable = this.activity != null;
        switch(flag) {
            case 1: {
                if (runnableIsAvailable) {
                    this.activity.onBackClick();
                };
                break;
            }
            case 2: {
                if (runnableIsAvailable) {
                    this.activity.onFirstIconClick();
                };
                break;
            }
            case 3: {
                if (runnableIsAvailable) {
                    this.activity.onSecondIconClick();
                };
                break;
            }
            case 4: {
                if (runnableIsAvailable) {
                    this.activity.onThirdIconClick();
                };
                break;
            }
            case 5: {
                if (runnableIsAvailable) {
                    this.activity.onFirstRowClick();
                };
                break;
            }
            case 6: {
                if (runnableIsAvailable) {
                    this.activity.onSecondRowClick();
                };
                break;
            }
        }
    }

    /*
     * View Traversal, View updates.
     */

    @Override
    protected void executeBindings() {
        // Traversal
        long dirty_flags = 0;
        // Flags are copied and cleared under the lock, so a setActivity that arrives during the
        // view updates raises a fresh bit and requests another pass instead of being wiped.
        synchronized (this) {
            // Detect dirty flags.
            dirty_flags = dirtyFlags;
            // Clear flags
            dirtyFlags = 0;
        }
        // Java Class Variables
        String activityVersion = null;
        // Mask 3 covers both bits. After only setActivity the flags are 1, so the text is
        // refreshed and the listeners are left as attached; a null activity sets the text to null.
        if ((dirty_flags & 3L) != 0) {
            activityVersion = (activity != null)
                    ? activity.getVersionText() : null;
        }
        // View Attribute setters.

        if ((dirty_flags & 2) != 0) {
            // Views pair with handler numbers as follows: back 1, firstIcon 2 (onFirstIconClick),
            // secondIcon 3, thirdIcon 4, rowFirst 5, rowSecond 6.
            this.backButton.setOnClickListener(backListener);
            this.firstIcon.setOnClickListener(secondIconListener);
            this.secondIcon.setOnClickListener(thirdIconListener);
            this.thirdIcon.setOnClickListener(fourthIconListener);
            this.rowFirst.setOnClickListener(rowFirstListener);
            this.rowSecond.setOnClickListener(rowSecondListener);
        }
        // Java Class Variables to UI
        if ((dirty_flags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, activityVersion);
        }
    }
}
