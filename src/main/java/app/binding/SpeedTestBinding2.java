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

/**
 * Base binding for a speed test layout; the activity variable is set through the abstract setter
 * implemented elsewhere.
 */
public abstract class SpeedTestBinding2 extends ViewDataBinding {
  public final LinearLayout contentLayout;
  public final LinearLayout headerLayout;
  public final ProgressBar progressBar;
  public final RecyclerView recyclerView;
  public final ImageView closeImage;
  public final RelativeLayout toolbarLayout;
  public final TextView downloadText;
  public final TextView uploadText;
  protected SpeedTestActivity activity;

  /**
   * Argument order must match how the implementation reads the mapped views array; same-type views
   * would swap silently.
   */
  protected SpeedTestBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, LinearLayout headerLayout,
      ProgressBar progressBar, RecyclerView recyclerView,
      ImageView closeImage, RelativeLayout toolbarLayout,
      TextView downloadText, TextView uploadText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.closeImage = closeImage;
    this.toolbarLayout = toolbarLayout;
    this.downloadText = downloadText;
    this.uploadText = uploadText;
  }

  /**
   * The implementing binding decides how setting the activity marks it dirty and schedules a
   * rebind.
   */
  public abstract void setActivity(SpeedTestActivity activity);
}
