/*
 * Holds direct references to the views of a bottom sheet layout and to the presenter bound into
 * it; a concrete subclass supplies the views through the constructor and implements setPresenter.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ui.ItemPresenter;

public abstract class BottomSheetBinding extends ViewDataBinding {
  public final View actionBarSize;
  public final RelativeLayout collapseLayout;
  public final TextView lessLayout;
  public final RecyclerView recyclerView;
  public final RelativeLayout sheetToolbar;
  /**
   * Presenter that receives the back-image tap; it is set only through setPresenter in the
   * subclass and may stay null, in which case taps are ignored.
   */
  protected ItemPresenter presenter;

  protected BottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View actionBarSize, RelativeLayout collapseLayout,
      TextView lessLayout, RecyclerView recyclerView,
      RelativeLayout sheetToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarSize = actionBarSize;
    this.collapseLayout = collapseLayout;
    this.lessLayout = lessLayout;
    this.recyclerView = recyclerView;
    this.sheetToolbar = sheetToolbar;
  }

  public abstract void setPresenter(ItemPresenter presenter);
}
