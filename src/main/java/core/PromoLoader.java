package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.ads.AdApiClient;
import app.api.ApiClient;
import app.promo.PromoCallback;
import app.promo.PromoImageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the backend for a newer app version and for promos: an update dialog for a newer
 * version, otherwise a promo interstitial, and a random banner. Built with the setters, then
 * started with show(); PromoCallback handles the answer.
 */
public class PromoLoader {

    private static final String PREFS = "promo_loader";
    /**
     * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long REMIND_LATER_MILLIS = 24 * 60 * 60 * 1000L;

    public final Activity activity;
    public final AdApiClient apiClient = new AdApiClient();
    /**
     * Stores its ids in the same promo_loader preferences file as the remind-later time.
     */
    public final ShownIdStore shownIdStore = new ShownIdStore();
    public PromoListener listener;
    public int versionCode;

    public String dialogTitle;
    public String dialogMessage;
    public String positiveText;
    public String negativeText;
    public String cancelText;
    public String source;
    public int type;
    public boolean cancelable = true;
    public boolean dialogIcon;
    public int requestCode;
    public boolean darkTheme;
    public int titleColor;
    public int textColor;
    public int buttonColor;

    public boolean proceedAfterDialog;
    public boolean forceUpdate;
    public boolean promoItemsEnabled = true;
    public boolean bannersEnabled = true;
    /** False until a promo item is ready to be shown as the interstitial. */
    public boolean interstitialEnabled;
    public boolean bannerReady;

    public String interstitialTitle;
    public String interstitialMessage;
    public String promoTitle;
    public String promoMessage;
    public String promoLink;
    public String promoImageUrl;
    public String promoButtonText;
    public String bannerLink;
    public String bannerTitle;
    public Bitmap bannerImage;
    private LinearLayout bannerView;

    public PromoLoader(Activity activity) {
        this.activity = activity;
        try {
            // Falls back to 0 when the package info cannot be read.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    /**
     * Each setter returns this, so calls chain before show().
     */
    public PromoLoader setTitle(String title) {
        dialogTitle = title;
        return this;
    }

    public PromoLoader setRemindLaterText(String text) {
        negativeText = text;
        return this;
    }

    public PromoLoader setSource(String source) {
        this.source = source;
        return this;
    }

    public PromoLoader setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public PromoLoader setUpdateText(String text) {
        positiveText = text;
        return this;
    }

    public PromoLoader setType(int type) {
        this.type = type;
        return this;
    }

    public PromoLoader setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PromoLoader setShowIcon(boolean showIcon) {
        dialogIcon = showIcon;
        return this;
    }

    public PromoLoader setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Asks url for the versions and promos; a failure is retried once on fallbackUrl. With
     * proceedAfterDialog the listener is told to go on once the dialog closes.
     */
    public void show(String url, String fallbackUrl, boolean proceedAfterDialog) {
        this.proceedAfterDialog = proceedAfterDialog;
        // PromoCallback gets both urls so it can make the single retry on the fallback.
        apiClient.getService(ApiClient.baseUrl).loadConfig(url).enqueue(new PromoCallback(this, false, url, fallbackUrl));
    }

    /**
     * These static helpers let PromoCallback drive the loader; without a listener, proceed does
     * nothing.
     */
    public static void proceed(PromoLoader loader) {
        if (loader.listener != null) loader.listener.onProceed();
    }

    public static void setForceUpdate(PromoLoader loader, boolean forceUpdate) {
        loader.forceUpdate = forceUpdate;
    }

    /** A ready promo item becomes the interstitial's title and message. */
    public static void setPromoReady(PromoLoader loader, boolean ready) {
        // The title and message are copied when ready, so later changes to promoTitle or
        // promoMessage do not reach the interstitial; not ready keeps the old copies.
        loader.interstitialEnabled = ready;
        if (ready) {
            loader.interstitialTitle = loader.promoTitle;
            loader.interstitialMessage = loader.promoMessage;
        }
    }

    public static void setBannerReady(PromoLoader loader, boolean ready) {
        loader.bannerReady = ready;
    }

    /** False for a day after the user chose "remind me later". */
    public static boolean canShowAppAdDialog(PromoLoader loader) {
        // 0 when never set, so the first check passes: now minus 0 is far more than a day.
        long remindAt = prefs(loader.activity).getLong("remind_later", 0);
        // A clock set back makes the difference smaller, so the dialog stays hidden until a full
        // day past the stored time.
        return System.currentTimeMillis() - remindAt >= REMIND_LATER_MILLIS;
    }

    public static void remindLater(Context context) {
        prefs(context).edit().putLong("remind_later", System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the banner's image; PromoImageCallback hands it, or the placeholder, to onImageLoaded. */
    public void showBanner(String imageUrl, String link, String title) {
        bannerLink = link;
        bannerTitle = title;
        // submit() loads in the background; the listener, not this call, delivers the bitmap.
        Glide.with(activity).asBitmap().load(imageUrl).listener(new PromoImageCallback(this)).submit();
    }

    public void onImageLoaded(Bitmap bitmap) {
        bannerImage = bitmap;
        // The bitmap may arrive off the main thread, so the views are changed on the UI thread.
        activity.runOnUiThread(this::addBanner);
    }

    /**
     * Shows the banner's image and title at the bottom of the activity, once however often the
     * image arrives; a tap opens its link.
     */
    private void addBanner() {
        // Nothing shows until setBannerReady(true), even with the image loaded; a later ready flag
        // needs another onImageLoaded to show it.
        if (!bannerReady) return;
        // Built once and reused; child 0 is the image and child 1 the title, which the updates
        // below rely on.
        if (bannerView == null) {
            bannerView = new LinearLayout(activity);
            bannerView.setGravity(Gravity.CENTER_VERTICAL);
            bannerView.setBackgroundColor(Color.WHITE);
            bannerView.addView(new ImageView(activity));
            TextView title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            bannerView.addView(title);
            // The link is read at tap time, so a later showBanner changes where a tap goes.
            bannerView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink))));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        ((ImageView) bannerView.getChildAt(0)).setImageBitmap(bannerImage);
        ((TextView) bannerView.getChildAt(1)).setText(bannerTitle);
    }

    /** The ids of the promo items already offered, kept across starts. */
    public static class ShownIdStore {

        public List<Integer> load(Context context) {
            List<Integer> ids = new ArrayList<>();
            // An empty store splits into one empty string, which is skipped; a non-numeric entry
            // throws NumberFormatException.
            for (String id : prefs(context).getString("shown_ids", "").split(",")) {
                if (!id.isEmpty()) ids.add(Integer.valueOf(id));
            }
            return ids;
        }

        public void save(Context context, List<Integer> ids) {
            StringBuilder text = new StringBuilder();
            for (Integer id : ids) {
                // Comma-separated with no trailing comma, so [3, 7] is stored as "3,7", which load
                // reads back.
                text.append(text.length() == 0 ? "" : ",").append(id);
            }
            prefs(context).edit().putString("shown_ids", text.toString()).apply();
        }
    }
}
