/*
 * Holds public references to the speed test screen's views and its activity variable; a subclass
 * resolves the views, passes them here in parameter order, and implements setActivity.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.activities.SpeedTestActivity;

public abstract class SpeedTestActivityBinding extends ViewDataBinding {
  public final LinearLayout adWrapper;
  public final LinearLayout notConnection;
  public final ProgressBar progressBar;
  public final RecyclerView recyclerView;
  public final ImageView closeImage;
  public final RelativeLayout ipToolbar;
  public final TextView tvNotConnected;
  public final TextView tryAgainText;
  /**
   * Set only through setActivity in the subclass, and null until then.
   */
  protected SpeedTestActivity activity;

  /**
   * Stores each view as given; the subclass must pass them in exactly this order, because adjacent
   * parameters share types, such as two LinearLayouts and two TextViews, so a swap would still
   * compile.
   */
  protected SpeedTestActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout adWrapper, LinearLayout notConnection,
      ProgressBar progressBar, RecyclerView recyclerView,
      ImageView closeImage, RelativeLayout ipToolbar,
      TextView tvNotConnected, TextView tryAgainText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adWrapper = adWrapper;
    this.notConnection = notConnection;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.closeImage = closeImage;
    this.ipToolbar = ipToolbar;
    this.tvNotConnected = tvNotConnected;
    this.tryAgainText = tryAgainText;
  }

  public abstract void setActivity(SpeedTestActivity activity);
}
