/*
 * Holds public references to each view of the main screen layout and the activity variable, with
 * an abstract setActivity that the implementation fulfils by storing the activity and scheduling a
 * rebind. The implementation resolves the views and passes them to the constructor by position, so
 * the parameter order here and the casts there must stay aligned.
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

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.views.BackImageView;
import de.blinkt.openvpn.views.ConnectSwitch;
import de.blinkt.openvpn.views.stars.AnimatedStarsView;

public abstract class MainScreenBinding extends ViewDataBinding {
  public final RelativeLayout adWrapper2;
  public final LinearLayout backgroundLayout;
  public final ImageView conNeptune;
  /**
   * Tapping it calls the activity's onConnectClicked.
   */
  public final ConnectSwitch connectSwitch;
  public final LinearLayout connectStatusLayout;
  public final TextView connectionIp;
  public final TextView connectionStatus;
  public final ImageView connectionStatusIcon;
  public final ImageView disNeptune;
  public final ImageView downloadImage;
  /**
   * This container receives no click listener; the info-dialog tap sits on a separate footer view
   * held only by the implementation.
   */
  public final RelativeLayout footerLayout;
  /**
   * Tapping it calls openIpInfo on the activity.
   */
  public final ImageView logoImage;
  public final LinearLayout ipLayout;
  /**
   * Shows the activity's version label, or nothing while no activity is set.
   */
  public final TextView statusCountry;
  public final DrawerLayout drawerLayout;
  /**
   * Tapping it toggles the navigation drawer.
   */
  public final BackImageView backImage;
  public final NavigationView navView;
  /**
   * Tapping it opens the info dialog.
   */
  public final Button actionButton;
  /**
   * Tapping it calls openSpeedTest on the activity.
   */
  public final ImageView menuButton;
  public final AnimatedStarsView stars;
  public final TextView statsBytesReceived;
  public final TextView statsBytesSent;
  public final ImageView statusCountryFlag;
  public final TextView statusLabelConnected;
  public final LinearLayout timerLayout;
  public final ImageView upImage;
  /**
   * Read at tap time and during binding; while null, taps do nothing and statusCountry is cleared.
   */
  protected MainActivity activity;

  /**
   * Stores views only; no listeners or text are set until the implementation's first
   * executeBindings.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout adWrapper2, LinearLayout backgroundLayout,
      ImageView conNeptune, ConnectSwitch connectSwitch,
      LinearLayout connectStatusLayout, TextView connectionIp,
      TextView connectionStatus, ImageView connectionStatusIcon,
      ImageView disNeptune, ImageView downloadImage,
      RelativeLayout footerLayout, ImageView logoImage,
      LinearLayout ipLayout, TextView statusCountry,
      DrawerLayout drawerLayout, BackImageView backImage,
      NavigationView navView, Button actionButton, ImageView menuButton,
      AnimatedStarsView stars, TextView statsBytesReceived,
      TextView statsBytesSent, ImageView statusCountryFlag,
      TextView statusLabelConnected, LinearLayout timerLayout,
      ImageView upImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adWrapper2 = adWrapper2;
    this.backgroundLayout = backgroundLayout;
    this.conNeptune = conNeptune;
    this.connectSwitch = connectSwitch;
    this.connectStatusLayout = connectStatusLayout;
    this.connectionIp = connectionIp;
    this.connectionStatus = connectionStatus;
    this.connectionStatusIcon = connectionStatusIcon;
    this.disNeptune = disNeptune;
    this.downloadImage = downloadImage;
    this.footerLayout = footerLayout;
    this.logoImage = logoImage;
    this.ipLayout = ipLayout;
    this.statusCountry = statusCountry;
    this.drawerLayout = drawerLayout;
    this.backImage = backImage;
    this.navView = navView;
    this.actionButton = actionButton;
    this.menuButton = menuButton;
    this.stars = stars;
    this.statsBytesReceived = statsBytesReceived;
    this.statsBytesSent = statsBytesSent;
    this.statusCountryFlag = statusCountryFlag;
    this.statusLabelConnected = statusLabelConnected;
    this.timerLayout = timerLayout;
    this.upImage = upImage;
  }

  /**
   * Until this is called with an activity, the screen shows no label and ignores taps.
   */
  public abstract void setActivity(MainActivity activity);
}
