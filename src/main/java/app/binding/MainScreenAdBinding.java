/*
 * Holds public references to every view of the main screen layout variant that carries the ad
 * containers, plus the activity variable. The implementation resolves the views and passes them to
 * this constructor by position, so the parameter order must match its casts. Unlike the sibling
 * bindings, it declares no abstract setter; setActivity exists only on the implementation.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mopub.mobileads.MoPubView;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.views.BackImageView;
import de.blinkt.openvpn.views.ConnectSwitch;

public abstract class MainScreenAdBinding extends ViewDataBinding {
  public final LinearLayout adWrapperLayout;
  public final LinearLayout backgroundLayout;
  public final ImageView conNeptune;
  /**
   * Tapping this switch calls the activity's onConnectClicked through the implementation's click
   * handler.
   */
  public final ConnectSwitch connectSwitch;
  public final TextView connectionIp;
  public final TextView connectionStatus;
  public final ImageView connectionStatusIcon;
  public final LinearLayout countryLayout;
  public final ImageView disNeptune;
  public final ImageView downloadImage;
  /**
   * Tapping this image calls openIpInfo on the activity.
   */
  public final ImageView leftImage;
  /**
   * Tapping this footer, like tapping actionButton, opens the info dialog.
   */
  public final LinearLayout footerLayout;
  /**
   * Its text is set from the activity's getVersionLabel, and cleared to null while no activity is
   * set.
   */
  public final TextView statusCountry;
  public final DrawerLayout drawerLayout;
  /**
   * Tapping it toggles the navigation drawer.
   */
  public final BackImageView backImage;
  public final MoPubView mopubView;
  public final NavigationView navView;
  public final Button actionButton;
  /**
   * Tapping it calls the activity's openSpeedTest.
   */
  public final ImageView menuButton;
  public final TextView statsBytesReceived;
  public final TextView statsBytesSent;
  public final ImageView statusCountrySmall;
  public final TextView statusLabel;
  public final TextView statusLabelConnected;
  public final LinearLayout timerLayout;
  public final RelativeLayout unityWrapper;
  public final ImageView upImage;
  /**
   * Activity that every tap action and the label text are read from at the moment they run; while
   * null, taps are no-ops.
   */
  protected MainActivity activity;

  /**
   * Parameter order is fixed because the implementation passes bindings array entries by position,
   * so reordering here requires matching the casts there.
   */
  protected MainScreenAdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout adWrapperLayout,
      LinearLayout backgroundLayout, ImageView conNeptune,
      ConnectSwitch connectSwitch, TextView connectionIp,
      TextView connectionStatus, ImageView connectionStatusIcon,
      LinearLayout countryLayout, ImageView disNeptune,
      ImageView downloadImage, ImageView leftImage,
      LinearLayout footerLayout, TextView statusCountry,
      DrawerLayout drawerLayout, BackImageView backImage,
      MoPubView mopubView, NavigationView navView, Button actionButton,
      ImageView menuButton, TextView statsBytesReceived,
      TextView statsBytesSent, ImageView statusCountrySmall,
      TextView statusLabel, TextView statusLabelConnected,
      LinearLayout timerLayout, RelativeLayout unityWrapper,
      ImageView upImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adWrapperLayout = adWrapperLayout;
    this.backgroundLayout = backgroundLayout;
    this.conNeptune = conNeptune;
    this.connectSwitch = connectSwitch;
    this.connectionIp = connectionIp;
    this.connectionStatus = connectionStatus;
    this.connectionStatusIcon = connectionStatusIcon;
    this.countryLayout = countryLayout;
    this.disNeptune = disNeptune;
    this.downloadImage = downloadImage;
    this.leftImage = leftImage;
    this.footerLayout = footerLayout;
    this.statusCountry = statusCountry;
    this.drawerLayout = drawerLayout;
    this.backImage = backImage;
    this.mopubView = mopubView;
    this.navView = navView;
    this.actionButton = actionButton;
    this.menuButton = menuButton;
    this.statsBytesReceived = statsBytesReceived;
    this.statsBytesSent = statsBytesSent;
    this.statusCountrySmall = statusCountrySmall;
    this.statusLabel = statusLabel;
    this.statusLabelConnected = statusLabelConnected;
    this.timerLayout = timerLayout;
    this.unityWrapper = unityWrapper;
    this.upImage = upImage;
  }
}
