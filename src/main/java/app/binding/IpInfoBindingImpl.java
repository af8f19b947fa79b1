/*
 * Wires the IP info screen's views to its activity. The public constructor maps the layout's
 * twenty views into slots, hands most of them to the base class, keeps the root and back button
 * itself, and creates one click handler per clickable view. Rebinding runs through a dirty-bit
 * word: invalidateAll sets bit 0x2, executeBindings then attaches the three listeners, and onClick
 * routes each later click by source id to whatever activity is stored at that moment.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.IpInfoActivity;
import de.blinkt.openvpn.views.BackImageView;
import de.blinkt.openvpn.views.LollipopFixedWebView;

import dev.darwinsoft.denavpn.R;

/**
 * Binds the IP info screen: the back button, refresh icon and try-again text forward clicks to the
 * bound activity through ClickHandler source ids 1, 2 and 3.
 */
public class IpInfoBindingImpl extends IpInfoBinding implements callback.ClickHandler.ClickListenerTarget {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for the views found by id rather than by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Values here are slots in the array mapBindings fills; slots 0 to 3 are the root, back
        // button, refresh icon and try-again text, which have no id entry.
        sViewsWithIds.put(R.id.ip_toolbar, 4);
        sViewsWithIds.put(R.id.map, 5);
        sViewsWithIds.put(R.id.ip_static_map, 6);
        sViewsWithIds.put(R.id.web_view, 7);
        sViewsWithIds.put(R.id.ip_info_layout, 8);
        sViewsWithIds.put(R.id.ip_value, 9);
        sViewsWithIds.put(R.id.lat_value, 10);
        sViewsWithIds.put(R.id.long_value, 11);
        sViewsWithIds.put(R.id.provider_value, 12);
        sViewsWithIds.put(R.id.region_value, 13);
        sViewsWithIds.put(R.id.city_value, 14);
        sViewsWithIds.put(R.id.country_value, 15);
        sViewsWithIds.put(R.id.not_connection, 16);
        sViewsWithIds.put(R.id.tv_not_connected, 17);
        sViewsWithIds.put(com.mopub.mobileads.R.id.progress_bar, 18);
        sViewsWithIds.put(R.id.adWrapper, 19);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout2;
    @NonNull
    private final BackImageView backButton;
    // listeners
    private final View.OnClickListener mCallback3;
    /**
     * Each listener is a ClickHandler holding this binding and a source id: 1 for the back button,
     * 2 for the refresh icon and 3 for the try-again text.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    /**
     * Bit 0x1 marks a new activity and bit 0x2 a full rebind. The -1 start value is overwritten by
     * invalidateAll in the constructor before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public IpInfoBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: indices 0 to 3 come from binding tags and 4 to 19 from the id map above,
        // and the private constructor casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private IpInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are tracked, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[19]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (NestedScrollView) bindings[8]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (FrameLayout) bindings[5]
                , (LinearLayout) bindings[16]
                , (RelativeLayout) bindings[18]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (ImageView) bindings[2]
                , (TextView) bindings[17]
                , (TextView) bindings[3]
                , (LollipopFixedWebView) bindings[7]
        );
        this.rootLayout2 = (LinearLayout) bindings[0];
        // Only the four tag-mapped views have their tags cleared here.
        this.rootLayout2.setTag(null);
        this.backButton = (BackImageView) bindings[1];
        this.backButton.setTag(null);
        this.refreshIcon.setTag(null);
        this.tryAgainText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new callback.ClickHandler(this, 3);
        mCallback1 = new callback.ClickHandler(this, 1);
        mCallback2 = new callback.ClickHandler(this, 2);
        // The listeners created just above must exist before this call, because the first
        // executeBindings pass attaches them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including a lone 0x1, even though executeBindings
        // only acts on 0x2.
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
            // Assigns rather than ORs, so a pending 0x1 bit is dropped; nothing is lost because
            // executeBindings ignores 0x1.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the activity; any other id returns false and changes nothing. A value
        // of another type fails the cast with ClassCastException.
        if (1 == variableId) {
            setActivity((IpInfoActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Requests a rebind, but bit 0x1 alone makes executeBindings do nothing: the listeners read
     * this field when clicked, so a new activity takes effect on the next click without rewiring.
     */
    @Override
    public void setActivity(@Nullable IpInfoActivity Activity) {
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
        IpInfoActivity Activity = activity;
        // activity != null
        boolean ActivityJavaLangObjectNull = false;


        // Example: a tap on the refresh icon arrives with source id 2 and calls reload; the
        // try-again text, id 3, does the same, and the back button, id 1, closes. With no activity
        // set, or an unknown id, the click is dropped.
        switch (sourceId) {
            case 1: {
                ActivityJavaLangObjectNull = (Activity) != (null);
                if (ActivityJavaLangObjectNull) {
                    Activity.close();
                }
                break;
            }
            case 2: {
                ActivityJavaLangObjectNull = (Activity) != (null);
                if (ActivityJavaLangObjectNull) {
                    Activity.reload();
                }
                break;
            }
            case 3: {
                ActivityJavaLangObjectNull = (Activity) != (null);
                if (ActivityJavaLangObjectNull) {
                    Activity.reload();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change made while binding
            // marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only a full rebind sets the listeners, and it reuses the same three handler objects each
        // time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
            this.refreshIcon.setOnClickListener(mCallback2);
            this.tryAgainText.setOnClickListener(mCallback3);
        }
    }

}
