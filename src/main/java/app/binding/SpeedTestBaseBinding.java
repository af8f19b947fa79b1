/*
 * Holds the status text view and the Item model and activity variables that SpeedTestBinding sets,
 * shows in the row and passes on when the row is tapped.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.blinkt.openvpn.activities.SpeedTestActivity;

public abstract class SpeedTestBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView status;
    @Nullable
    protected app.api.Item model;
    @Nullable
    protected SpeedTestActivity activity;

    protected SpeedTestBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView status) {
        super(_bindingComponent, _root, _localFieldCount);
        this.status = status;
    }

}
