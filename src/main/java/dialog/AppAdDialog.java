/*
 * The update prompt. The constructor only stores the texts, colours and flags and makes the dialog
 * non-cancellable for a forced update. onCreate inflates app_ad_dialog and applies them. The
 * update button opens the link in whatever app handles it. The later button calls
 * PromoLoader.remindLater with the owning activity and closes the dialog. When forceUpdate is set,
 * neither button closes the dialog, and back or outside touches do not close it either.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import core.PromoLoader;

import dev.darwinsoft.denavpn.R;

/**
 * The update dialog: the new version's description, an update button that opens its link, and a
 * remind-later button. A forced update has no remind-later button and cannot be cancelled.
 */
public class AppAdDialog extends Dialog {

    private final Activity activity;
    private final String title;
    private final String positiveText;
    private final String negativeText;
    private final boolean showIcon;
    private final String versionName;
    private final String description;
    private final String link;
    private final boolean forceUpdate;
    private final int titleColor;
    private final int textColor;
    private final int buttonColor;

    public AppAdDialog(Activity activity, String title, String message, String positiveText, String negativeText,
                       boolean showIcon, String versionName, String description, int type, String link,
                       boolean forceUpdate, boolean darkTheme, int titleColor, int textColor, int buttonColor) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.showIcon = showIcon;
        this.versionName = versionName;
        // When no description is given, the message is shown in its place.
        this.description = description != null ? description : message;
        this.link = link;
        this.forceUpdate = forceUpdate;
        this.titleColor = titleColor;
        this.textColor = textColor;
        this.buttonColor = buttonColor;
        // With forceUpdate set, back and outside touches cannot close the dialog, and the later
        // button is hidden in onCreate, so nothing but leaving the dialog's screen ends it.
        setCancelable(!forceUpdate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ad_dialog);
        findViewById(R.id.dialog_root).setBackgroundColor(Color.WHITE);
        ImageView icon = findViewById(R.id.dialog_icon);
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        TextView titleView = findViewById(R.id.dialog_title);
        // Example: title "Update" with versionName "2.1" shows "Update 2.1"; with a null
        // versionName, only "Update".
        titleView.setText(versionName == null ? title : title + " " + versionName);
        TextView descriptionView = findViewById(R.id.dialog_description);
        descriptionView.setText(description);
        Button update = findViewById(R.id.dialog_update);
        update.setText(positiveText);
        update.setOnClickListener(v -> openLink());
        Button later = findViewById(R.id.dialog_later);
        later.setText(negativeText);
        later.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> {
            PromoLoader.remindLater(activity);
            dismiss();
        });
        // 0 means the layout's own colour is kept, so a fully transparent colour (value 0) cannot
        // be chosen.
        if (titleColor != 0) titleView.setTextColor(titleColor);
        if (textColor != 0) descriptionView.setTextColor(textColor);
        if (buttonColor != 0) update.setBackgroundColor(buttonColor);
    }

    /**
     * Opens the stored link with ACTION_VIEW. If no app can handle it, the exception is swallowed
     * and the dialog simply stays as it was.
     */
    private void openLink() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException ignored) {
            // Nothing on the device opens the link.
        }
        // A forced update stays open even after the link is opened.
        if (!forceUpdate) dismiss();
    }
}
