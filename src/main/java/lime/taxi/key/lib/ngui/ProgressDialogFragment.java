package lime.taxi.key.lib.ngui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Progress dialog shown while a background task of a screen runs; the screen removes it by its tag
 * when the task reports back.
 */
public class ProgressDialogFragment extends DialogFragment {

	private static final String MESSAGE_KEY = "message";

	public static ProgressDialogFragment newInstance(String message) {
		Bundle args = new Bundle();
		args.putString(MESSAGE_KEY, message);
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set on the fragment, because DialogFragment applies its own cancelable setting to the
		// dialog. Back and outside taps do nothing; only the screen removes the dialog.
		setCancelable(false);
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// The message is read from the arguments, so it survives recreation.
		dialog.setMessage(getArguments().getString(MESSAGE_KEY));
		dialog.setIndeterminate(true);
		return dialog;
	}
}
