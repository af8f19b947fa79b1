/*
 * Binds the main screen layout to a MainActivity in the same way as the ad variant: 27 view slots
 * resolved in the constructor, six click callbacks keyed by source id, and a dirty-bit long
 * guarded by synchronizing on this. executeBindings attaches the callbacks on a full rebind (bit
 * 0x2) and refreshes the status country text from the activity's version label on either bit,
 * while onClick routes each source id to one activity method. Unlike the base fields, it also
 * keeps a second footer view from slot 4, and that view gets the footer listener.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MainScreenBindingImpl extends MainScreenBinding implements callback.ClickHandler.ClickListenerTarget {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 26 are located by view ID; slots 0 to 7 are the directly bound views, including
     * slot 4, which is not passed to the base class.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.stars, 8);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.background, 9);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.status_label_connected, 10);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.ip_layout, 11);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.status_country, 12);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_ip, 13);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connect_status, 14);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_status_ic, 15);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_status, 16);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.timer_layout, 17);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.dl_image, 18);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.stats_bytes_received, 19);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.up_image, 20);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.stats_bytes_sent, 21);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.footer, 22);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.con_neptune, 23);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.dis_neptune, 24);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.adWrapper2, 25);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.nav_view, 26);
    }
    // views
    private final android.widget.LinearLayout footerLayout2;
    /**
     * Names do not follow source ids: mCallback1 carries 5, mCallback2 3, mCallback3 1, mCallback4
     * 6, mCallback5 4 and mCallback6 2.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback2;

    public MainScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 27 sizes the array for slots 0 through 26.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private MainScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes its slot by position; for example slot 0 becomes drawerLayout and slot 8
        // becomes stars.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[23]
            , (de.blinkt.openvpn.views.ConnectSwitch) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (de.blinkt.openvpn.views.BackImageView) bindings[1]
            , (com.google.android.material.navigation.NavigationView) bindings[26]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (de.blinkt.openvpn.views.stars.AnimatedStarsView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[20]
            );
        this.connectSwitch.setTag(null);
        this.logoImage.setTag(null);
        this.statusCountry.setTag(null);
        this.drawerLayout.setTag(null);
        // Assigned after super because the base constructor has no parameter for this view.
        this.footerLayout2 = (android.widget.LinearLayout) bindings[4];
        this.footerLayout2.setTag(null);
        this.backImage.setTag(null);
        this.actionButton.setTag(null);
        this.menuButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new callback.ClickHandler(this, 6);
        mCallback3 = new callback.ClickHandler(this, 1);
        mCallback1 = new callback.ClickHandler(this, 5);
        mCallback6 = new callback.ClickHandler(this, 2);
        mCallback5 = new callback.ClickHandler(this, 4);
        mCallback2 = new callback.ClickHandler(this, 3);
        // Reduces the all-ones start to 0x2, so the first pass attaches listeners and sets the
        // label.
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
                // Overwrites any pending 0x1; the 0x3 masks still see 0x2, so nothing is skipped.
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
            // Other ids return false; a value that is not a MainActivity fails the cast with
            // ClassCastException.
            setActivity((de.blinkt.openvpn.activities.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(de.blinkt.openvpn.activities.MainActivity Activity) {
        // Flag 0x1 triggers only the label refresh, since the click handlers read this field when
        // tapped.
        this.activity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case takes a local copy of the field and checks it for null, so taps before an
        // activity is set are ignored.
        switch(sourceId) {
            // Source 1 is wired by mCallback3 on backImage.
            case 1: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.toggleDrawer();
                }
                break;
            }
            // Source 2 is wired by mCallback6 on logoImage.
            case 2: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.openIpInfo();
                }
                break;
            }
            // Source 3 is wired by mCallback2 on menuButton.
            case 3: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.openSpeedTest();
                }
                break;
            }
            // Source 4 is wired by mCallback5 on footerLayout2, and source 5 by mCallback1 on
            // actionButton.
            case 4:
            case 5: {
                // both the footer and the action button open the info dialog
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.showInfoDialog();
                }
                break;
            }
            // Source 6 is wired by mCallback4 on connectSwitch.
            case 6: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.onConnectClicked();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter that runs during binding
        // sets fresh bits for another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String activityVersionLabel = null;
        de.blinkt.openvpn.activities.MainActivity activity = this.activity;

        // Example: setActivity(a) leaves 0x1, so this reads a.getVersionLabel() and the 0x2 block
        // below is skipped; setActivity(null) also passes this mask but leaves the label null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (activity != null) {
                    // read activity.getVersionLabel()
                    activityVersionLabel = activity.getVersionLabel();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.connectSwitch.setOnClickListener(mCallback4);
            this.logoImage.setOnClickListener(mCallback6);
            this.footerLayout2.setOnClickListener(mCallback5);
            this.backImage.setOnClickListener(mCallback3);
            this.actionButton.setOnClickListener(mCallback1);
            this.menuButton.setOnClickListener(mCallback2);
        }
        // Uses the same 0x3 mask as the read above, so within one pass the text always matches the
        // value just read, including null.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusCountry, activityVersionLabel);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
