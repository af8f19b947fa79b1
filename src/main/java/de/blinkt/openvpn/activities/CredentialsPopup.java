package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import de.blinkt.openvpn.core.CredentialsDialogHelper;

import base.BaseActivity;

/**
 * Activity that only shows the credentials dialog for the incoming intent.
 */
public final class CredentialsPopup extends BaseActivity {
    /**
     * The true flag is passed through to the dialog factory as given.
     */
    private void showCredentialsDialog(Intent intent) {
        DialogFragment fragment = CredentialsDialogHelper.dialogFactory.createDialog(intent, true);
        // Finishing here keeps an empty activity from staying on screen.
        if (fragment == null) {
            // no dialog for this intent, so we finish right away
            finish();
        } else {
            fragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var intent = this.getIntent();
        showCredentialsDialog(intent);
    }
}
