/*
 * Binds the ad-bearing main screen layout to a MainActivity: the constructor gathers 27 view
 * slots, hands them to the base class, and creates six click callbacks that each carry a source
 * id. executeBindings attaches those callbacks and keeps the status country text in step with the
 * activity's version label, while onClick dispatches each source id to one activity method.
 * Pending work is tracked as dirty bits in one long, guarded by synchronizing on this: 0x1 for an
 * activity change and 0x2 for a full rebind.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MainScreenAdBindingImpl extends MainScreenAdBinding implements callback.ClickHandler.ClickListenerTarget {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 26 are found by view ID; slots 0 to 7 are the views this class binds directly,
     * located through their layout tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.background, 8);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.country_layout, 9);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.status_label, 10);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.status_label_connected, 11);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.status_country_small, 12);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_ip, 13);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_status_ic, 14);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.connection_status, 15);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.timer_layout, 16);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.dl_image, 17);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.stats_bytes_received, 18);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.up_image, 19);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.stats_bytes_sent, 20);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.con_neptune, 21);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.dis_neptune, 22);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.mopubWrapper, 23);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.unityWrapper, 24);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.adWrapper, 25);
        sViewsWithIds.put(dev.darwinsoft.denavpn.R.id.nav_view, 26);
    }
    /**
     * Field numbers do not match source ids: mCallback1 carries 6, mCallback2 3, mCallback3 4,
     * mCallback4 5, mCallback5 2 and mCallback6 1, so trace a tap by the ClickHandler argument,
     * not the name.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback6;

    public MainScreenAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 27 covers slots 0 through 26, the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private MainScreenAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts pick slots by position, so each index must line up with the base constructor
        // parameter it fills; for example slot 0 becomes drawerLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[21]
            , (de.blinkt.openvpn.views.ConnectSwitch) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (de.blinkt.openvpn.views.BackImageView) bindings[1]
            , (com.mopub.mobileads.MoPubView) bindings[23]
            , (com.google.android.material.navigation.NavigationView) bindings[26]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[19]
            );
        // Clears the tags of the eight directly bound views, slots 0 to 7, once they have been
        // resolved.
        this.connectSwitch.setTag(null);
        this.leftImage.setTag(null);
        this.footerLayout.setTag(null);
        this.statusCountry.setTag(null);
        this.drawerLayout.setTag(null);
        this.backImage.setTag(null);
        this.actionButton.setTag(null);
        this.menuButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickHandler(this, 6);
        mCallback3 = new callback.ClickHandler(this, 4);
        mCallback5 = new callback.ClickHandler(this, 2);
        mCallback4 = new callback.ClickHandler(this, 5);
        mCallback2 = new callback.ClickHandler(this, 3);
        mCallback6 = new callback.ClickHandler(this, 1);
        // Narrows the all-ones start to bit 0x2, which is enough for the first executeBindings to
        // attach listeners and read the label.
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
                // Assigning 2 rather than OR-ing drops a pending 0x1, which is harmless because
                // the 0x3 checks in executeBindings also fire on 0x2.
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
            // Any other variable id returns false; a value of the wrong type throws
            // ClassCastException here.
            setActivity((de.blinkt.openvpn.activities.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x1 so the next executeBindings rereads the version label; tap routing needs no
     * rebind because onClick reads the field directly.
     */
    public void setActivity(de.blinkt.openvpn.activities.MainActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Every case copies the field to a local and checks it for null, so a tap before
        // setActivity, or after it is cleared, has no effect.
        switch(sourceId) {
            // Source 1 comes from mCallback6 on backImage.
            case 1: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityToggleDrawer = false;



                // is activity != null
                activityToggleDrawer = (activity) != (null);
                if (activityToggleDrawer) {

                    activity.toggleDrawer();
                }
                break;
            }
            // Source 2 comes from mCallback5 on leftImage.
            case 2: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityOpenIpInfo = false;



                // is activity != null
                activityOpenIpInfo = (activity) != (null);
                if (activityOpenIpInfo) {

                    activity.openIpInfo();
                }
                break;
            }
            // Source 3 comes from mCallback2 on menuButton.
            case 3: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityOpenSpeedTest = false;



                // is activity != null
                activityOpenSpeedTest = (activity) != (null);
                if (activityOpenSpeedTest) {

                    activity.openSpeedTest();
                }
                break;
            }
            // Source 4 comes from mCallback3 on footerLayout.
            case 4: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityShowInfoDialog = false;



                // is activity != null
                activityShowInfoDialog = (activity) != (null);
                if (activityShowInfoDialog) {

                    activity.showInfoDialog();
                }
                break;
            }
            // Source 5 comes from mCallback4 on actionButton and does the same as case 4.
            case 5: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityShowInfoDialog = false;



                // is activity != null
                activityShowInfoDialog = (activity) != (null);
                if (activityShowInfoDialog) {

                    activity.showInfoDialog();
                }
                break;
            }
            // Source 6 comes from mCallback1 on connectSwitch.
            case 6: {
                de.blinkt.openvpn.activities.MainActivity activity = this.activity;
                boolean activityOnConnectClicked = false;



                // is activity != null
                activityOnConnectClicked = (activity) != (null);
                if (activityOnConnectClicked) {

                    activity.onConnectClicked();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock lets a setter called during binding queue a
        // fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String activityVersionLabel = null;
        de.blinkt.openvpn.activities.MainActivity activity = this.activity;

        // Mask 0x3 means an activity change or a full rebind; with no activity the label stays
        // null and the text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (activity != null) {
                    // read activity.getVersionLabel()
                    activityVersionLabel = activity.getVersionLabel();
                }
        }
        // Example: after setActivity alone the copy is 0x1, so this block is skipped and only the
        // label updates; after invalidateAll the copy is 0x2 and both blocks run.
        if ((dirtyFlags & 0x2L) != 0) {

            this.connectSwitch.setOnClickListener(mCallback1);
            this.leftImage.setOnClickListener(mCallback5);
            this.footerLayout.setOnClickListener(mCallback3);
            this.backImage.setOnClickListener(mCallback6);
            this.actionButton.setOnClickListener(mCallback4);
            this.menuButton.setOnClickListener(mCallback2);
        }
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
