/*
 * Handles the reply to a promo configuration request. It compares the listed app versions with the
 * installed version code, picks one promo item not yet shown and one random banner, then shows an
 * update dialog or an interstitial, or proceeds straight away. Results go into fields of the
 * shared loader and are reported to its listener with a success flag. An unsuccessful or failed
 * first request is repeated once against a second base URL by a new instance with fallback set,
 * and only that instance reports failure.
 */
package app.promo;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;
import java.util.Random;

import core.PromoListener;
import core.PromoLoader;

import dialog.AppAdDialog;
import dialog.InterstitialDialog;

import app.ads.AdBanner;
import app.ads.AdEntry;
import app.ads.AdResponse;
import app.ads.AdUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PromoCallback implements Callback<AdResponse> {

    public final PromoLoader loader;
    /**
     * True for the retry instance, which reports errors to the listener instead of retrying again.
     */
    public final boolean fallback;
    public final String initialQuery;
    /**
     * Sent again unchanged when the single retry is made.
     */
    public final String query;

    public PromoCallback(PromoLoader loader, boolean fallback, String initialQuery, String query) {
        this.loader = loader;
        this.fallback = fallback;
        this.initialQuery = initialQuery;
        this.query = query;
    }

    /**
     * While a forced update is pending, dismissal does not let the loader proceed, so the user
     * cannot get past it.
     */
    private void onUpdateDialogDismiss(DialogInterface dialog) {
        if (loader.proceedAfterDialog && !loader.forceUpdate) PromoLoader.proceed(loader);
    }

    private void onInterstitialDismiss(DialogInterface dialog) {
        if (loader.proceedAfterDialog) PromoLoader.proceed(loader);
    }

    @Override
    public final void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
        if (response.isSuccessful() && response.body() != null) {

            // Reset before the version scan so a forced flag from an earlier response does not
            // carry over; only a newer forced entry sets it again.
            PromoLoader.setForceUpdate(loader, false);

            String adDescription = "";
            String adButtonLabel = "";
            String adLink = "";
            int adType = 0;
            boolean shouldDownload = false;

            int version = 0;

            // Each entry newer than loader.versionCode overwrites the dialog fields, so the last
            // such entry in list order wins, while version ends as the code of the last entry
            // overall. Example: installed 10 and entries 11, 12, 9 give the link and text of 12,
            // version 9 and shouldDownload true.
            for (AdEntry appAd : response.body().getVersions()) {

                version = appAd.getVersionCode();

                if (version > loader.versionCode) {

                    adLink = appAd.getLink();
                    adButtonLabel = appAd.getVersionName();
                    adDescription = appAd.getDescription();
                    adType = appAd.getType();

                    // Once any newer entry is forced, the flag stays true for the rest of this
                    // response.
                    if (appAd.getIsForced() != 0 && !loader.forceUpdate) {

                        PromoLoader.setForceUpdate(loader, true);
                    }

                    shouldDownload = true;
                }
            }

            if (loader.promoItemsEnabled) {

                // Take the first promo item whose id has not been stored as shown yet
                for (AdUnit promo : response.body().getDialogAds()) {

                    // The shown-id list is loaded again for each promo. The chosen id is saved
                    // before the promo fields are filled, so later responses skip it.
                    List<Integer> downloadedAds = loader.shownIdStore.load(loader.activity);

                    // Ready is reset for each item, so it ends false when every listed id was
                    // already shown; with an empty list it is left untouched.
                    PromoLoader.setPromoReady(loader, false);

                    if (!downloadedAds.contains(promo.getId())) {

                        downloadedAds.add(promo.getId());
                        loader.shownIdStore.save(loader.activity, downloadedAds);

                        loader.promoTitle = promo.getTitle();
                        loader.promoMessage = promo.getDescription();
                        loader.promoLink = promo.getLink();
                        loader.promoImageUrl = promo.getImage();
                        loader.promoButtonText = promo.getButton();

                        PromoLoader.setPromoReady(loader, true);

                        break;
                    }
                }
            }

            if (loader.bannersEnabled) {

                PromoLoader.setBannerReady(loader, false);

                List<AdBanner> banners = response.body().getBannerAds();
                if (!banners.isEmpty()) {
                    PromoLoader.setBannerReady(loader, true);

                    // nextInt(size) gives an index from 0 to size-1, so three banners pick 0, 1 or
                    // 2 with equal chance.
                    AdBanner banner = banners.get(new Random().nextInt(banners.size()));
                    loader.showBanner(banner.getImage(), banner.getLink(), banner.getTitle());
                }
            }

            // An update dialog needs a newer version plus either a forced update or the loader's
            // permission. An interstitial is only for responses with no newer version. A newer
            // version that may not be shown falls to the else branch and just proceeds.
            if ((shouldDownload && (loader.forceUpdate || PromoLoader.canShowAppAdDialog(loader))) || (loader.interstitialEnabled && !shouldDownload)) {

                Dialog dialog;
                if (shouldDownload) {

                    dialog = new AppAdDialog(loader.activity, loader.dialogTitle, loader.dialogMessage, loader.positiveText, loader.negativeText, loader.dialogIcon, adButtonLabel, adDescription, adType, adLink, loader.forceUpdate, loader.darkTheme, loader.titleColor, loader.textColor, loader.buttonColor);
                    // A forced update cannot be cancelled, whatever loader.cancelable says.
                    dialog.setCancelable(loader.cancelable && !loader.forceUpdate);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onUpdateDialogDismiss(dialog);
                        }
                    });

                } else {

                    dialog = new InterstitialDialog(loader.activity, loader.interstitialTitle, loader.interstitialMessage);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onInterstitialDismiss(dialog);
                        }
                    });
                }
                // Showing a dialog on a finishing activity can throw; show() failures are also
                // swallowed so the listener below still runs. A dialog that did not show goes on as
                // if it had been dismissed.
                boolean shown = false;
                if (!loader.activity.isFinishing()) {
                    try {
                        dialog.show();
                        shown = true;
                    } catch (Exception ignored) {
                    }
                }
                if (!shown) {
                    if (shouldDownload) onUpdateDialogDismiss(dialog); else onInterstitialDismiss(dialog);
                }

            } else if (loader.proceedAfterDialog) PromoLoader.proceed(loader);


            // Reached for every successful response, whether or not a dialog was shown, with the
            // link and version left by the scan.
            PromoListener listener = loader.listener;
            if (listener != null)
                listener.onResult(true, shouldDownload, adLink, version, null);

        } else {

            if (!fallback) {

                // A non-2xx status or an empty body on the first attempt retries once through the
                // service at a second base URL. The new callback's fallback flag stops any further
                // retry.
                loader.apiClient.getService("https://www.google.com/").loadConfig(query).enqueue(new PromoCallback(loader, true, initialQuery, query));

            } else {

                String errorBody = null;
                try {
                    // Reading the error body can throw; the exception is printed and the listener
                    // then gets null as the message.
                    if (response.errorBody() != null) errorBody = response.errorBody().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PromoListener listener = loader.listener;
                if (listener != null)
                    listener.onResult(false, false, null, 0, errorBody);
            }
        }
    }

    @Override
    public final void onFailure(Call<AdResponse> call, Throwable error) {

        if (!fallback) {

            // A network or parsing failure on the first attempt takes the same single retry as an
            // unsuccessful response.
            loader.apiClient.getService("https://www.google.com/").loadConfig(query).enqueue(new PromoCallback(loader, true, initialQuery, query));

        } else {

            error.printStackTrace();

            // The throwable's message, which may be null, is passed as the error text.
            PromoListener listener = loader.listener;
            if (listener != null)
                listener.onResult(false, false, null, 0, error.getMessage());
        }
    }
}
