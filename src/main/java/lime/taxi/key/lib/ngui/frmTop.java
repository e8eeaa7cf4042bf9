/*
 * Start screen showing the frmtop layout. When it is the root of its task, it waits one second,
 * asks the service to open the redirect activity, and closes itself; otherwise it closes at once.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;

import lime.taxi.saturn.R;

public class frmTop extends AbstractBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmtop);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!isTaskRoot()) {
			finish();
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				getService().openRedirectActivity(false);
				finish();
			}
		}, 1000L);
	}

	final private Handler handler = new Handler();
}
