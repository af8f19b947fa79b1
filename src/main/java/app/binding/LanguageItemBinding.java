/*
 * Binds one language row: the item supplies the title text, and the activity decides the icon's
 * visibility and the title's text color for that item and handles the tap. Setters raise one dirty
 * bit each and request a rebind. executeBindings recalculates only the parts those bits reach, and
 * a ClickHandler on the root passes the current item to the activity.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.LanguageActivity;

public class LanguageItemBinding extends LanguageItemBaseBinding implements callback.ClickHandler.ClickListenerTarget {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 is the activity, 0x2 the item and 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public LanguageItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tag-mapped slots: 0 root, 1 title, 2 icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LanguageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: the icon is slot 2 and the title slot
        // 1.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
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
        // Id 1 is the activity and id 2 the item; any other id returns false.
        if (1 == variableId) {
            setActivity((LanguageActivity) variable);
        } else if (2 == variableId) {
            setItem((language.LanguageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Visibility and color come from the activity, so a new activity reruns both against the
     * current item.
     */
    public void setActivity(@Nullable LanguageActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * A new item reruns the activity's visibility and color lookups as well as the title text.
     */
    public void setItem(@Nullable language.LanguageItem Item) {
        this.model = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // activity
        LanguageActivity Activity = activity;
        // item
        language.LanguageItem Item = model;
        // activity != null
        boolean ActivityJavaLangObjectNull = false;


        // The item is passed on even when null; only a missing activity drops the click.
        ActivityJavaLangObjectNull = (Activity) != (null);
        if (ActivityJavaLangObjectNull) {





            Activity.selectLanguage(Item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // activity
        LanguageActivity Activity = activity;
        // item
        language.LanguageItem Item = model;
        // item.getTitle()
        String ItemGetTitle = null;
        // activity.checkVisibility(item)
        int ActivityCheckVisibilityItem = 0;
        // activity.getTextColor(item)
        int ActivityGetTextColorItem = 0;

        // Visibility and color use both variables, hence mask 0x7. With no activity both stay 0,
        // which is View.VISIBLE for the icon and a fully transparent color for the title.
        if ((dirtyFlags & 0x7L) != 0) {


            if (Activity != null) {
                // read activity.checkVisibility(item)
                ActivityCheckVisibilityItem = Activity.checkVisibility(Item);
                // read activity.getTextColor(item)
                ActivityGetTextColorItem = Activity.getTextColor(Item);
            }
        }
        // The title text depends only on the item; a null item sets null text.
        if ((dirtyFlags & 0x6L) != 0) {


            if (Item != null) {
                // read item.getTitle()
                ItemGetTitle = Item.getTitle();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.icon.setVisibility(ActivityCheckVisibilityItem);
            this.title.setTextColor(ActivityGetTextColorItem);
        }
        // The listener is attached only on a full rebind; it reads the activity and item at click
        // time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            app.text.TextViewUtils.setTextIfChanged(this.title, ItemGetTitle);
        }
    }

}
