package lime.taxi.key.lib.ngui;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.saturn.R;

/**
 * Shown when the server refuses the app's protocol version: the app must be updated.
 */
public class WrongApiVersionActivity extends AbstractBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrongapiversion);
		// This activity is both the binding target and the root to search, which wires btnOK to
		// onOkButtonClick.
		ButterKnife.bind(this, this);
	}

	@OnClick(R.id.btnOK)
	void onOkButtonClick() {
		// Exits the app: the manager goes back to its initial state and frmRedirect below closes.
		getService().getApplicationManager().start();
		// Closes this screen after the manager has been reset.
		finish();
	}
}
