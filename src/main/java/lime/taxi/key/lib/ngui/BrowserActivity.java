package lime.taxi.key.lib.ngui;

import android.os.Bundle;

import lime.taxi.saturn.R;

/**
 * Shows the page given by the "param_url" extra in frmBrowser, titled by "param_name".
 */
public class BrowserActivity extends AbstractBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browseractivity);

		String name = getIntent().getStringExtra("param_name");
		setTitle(name);
		// Only on a fresh start. After recreation the fragment manager restores the browser
		// fragment, and replacing it again would throw away the restored one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_content, frmBrowser.createBrowser(name, getIntent().getStringExtra("param_url")))
					.commit();
		}
	}
}
