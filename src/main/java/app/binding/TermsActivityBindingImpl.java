/*
 * Binds the terms layout. Four tagged views are mapped into slots, and the base class holds the
 * title and body views. executeBindings writes the activity's title and HTML body into them and
 * wires the back button. setActivity sets dirty bit 1 and invalidateAll sets bit 2. Either bit
 * refreshes the texts, and only bit 2 rewires the listener.
 */
package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.blinkt.openvpn.activities.TermsActivity;
import de.blinkt.openvpn.views.BackImageView;

/**
 * Binds the terms screen: the back button closes it, and the title and HTML body are read from the
 * activity.
 */
public class TermsActivityBindingImpl extends TermsBinding implements callback.ClickHandler.ClickListenerTarget {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; every view this binding uses carries a tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final BackImageView backButton;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * All bits start set; the constructor's invalidateAll then narrows this to 2.
     */
    private long mDirtyFlags = -1L;

    public TermsActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged slots: root 0, back button 1, title 2 and body 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TermsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 become the base class's titleText and bodyText.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (BackImageView) bindings[1];
        this.backButton.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickHandler(this, 1);
        // Bit 2 passes both checks in executeBindings, so the first pass sets the texts and wires
        // the back button.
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
        if (1 == variableId) {
            setActivity((TermsActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable TermsActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        TermsActivity Activity = activity;
        // A click with no activity is ignored; there is only one listener, so the source id is not
        // checked.
        if (Activity != null) {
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
        TermsActivity Activity = activity;
        // Kept null when there is no activity, so the texts are then set to null.
        String ActivityTitleText = null;
        Spanned ActivityBodyHtml = null;
        // Example: after setActivity alone, dirtyFlags is 1; 1 & 3 is 1, so the texts are reread,
        // while 1 & 2 is 0, so the listener is not set again.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Activity != null) {
                ActivityTitleText = Activity.getTitleText();
                ActivityBodyHtml = Activity.getBodyHtml();
            }
        }
        // The listener needs setting only on a full invalidate, since it reads the activity field
        // at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, ActivityTitleText);
            TextViewBindingAdapter.setText(this.bodyText, ActivityBodyHtml);
        }
    }
}
