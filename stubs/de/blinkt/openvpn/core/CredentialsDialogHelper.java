// Stand-in for the OpenVPN engine (stubs/: the engine and its tunnel cannot be had here). It does
// not tunnel: it opens a TCP connection to the profile's first remote and reports the status texts
// of the real engine by what that connection does.
package de.blinkt.openvpn.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Makes the dialog that asks the user for the answer to a server's text challenge. */
public class CredentialsDialogHelper {

    public static final String EXTRA_CHALLENGE = "de.blinkt.openvpn.core.CR_TEXT_CHALLENGE";

    public interface DialogFactory {
        /** The dialog for the intent's challenge, or null when it carries none. */
        DialogFragment createDialog(Intent intent, boolean finishOnDismiss);
    }

    public static DialogFactory dialogFactory = (intent, finishOnDismiss) -> {
        String challenge = intent == null ? null : intent.getStringExtra(EXTRA_CHALLENGE);
        if (challenge == null) {
            return null;
        }
        CredentialsDialog dialog = new CredentialsDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_CHALLENGE, challenge);
        args.putBoolean("finish", finishOnDismiss);
        dialog.setArguments(args);
        return dialog;
    };

    /** Shows the challenge with a field for the answer. */
    public static class CredentialsDialog extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            EditText answer = new EditText(requireContext());
            return new AlertDialog.Builder(requireContext())
                    .setMessage(requireArguments().getString(EXTRA_CHALLENGE))
                    .setView(answer)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (requireArguments().getBoolean("finish") && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
