/*
 * A dialog with a title, a message and a close button. onCreate fills the interstitial_dialog
 * layout from the strings given to the constructor.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import dev.darwinsoft.denavpn.R;

/**
 * The promo interstitial: a title, a message and a close button.
 */
public class InterstitialDialog extends Dialog {

    private final String title;
    private final String message;

    public InterstitialDialog(Activity activity, String title, String message) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which would otherwise have already fixed the window's
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interstitial_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_description)).setText(message);
        // Closing only dismisses the dialog; nothing else is recorded.
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
    }
}
