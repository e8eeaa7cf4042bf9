/*
 * Shows a web page in an embedded WebView, with the title and URL passed in the arguments under
 * TITLE_KEY and URL_KEY. Links whose host matches the starting URL's host load inside the view,
 * and any other link opens in an external app through ACTION_VIEW. Back steps through the WebView
 * history by posting a message to a handler. Only when there is no history does the key go to the
 * default handling.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lime.taxi.saturn.R;

public class frmBrowser extends AbstractBaseFragment {
    /**
     * Argument keys written by createBrowser and read in onCreateView.
     */
    public static String URL_KEY = "url";
    public static String TITLE_KEY = "title";

    WebView webView;

    private String url;
    private String title;
    /**
     * Message what 1 means go back one page. Other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                    goBackInWebView();
                    break;
            }
        }
    };

    public static frmBrowser createBrowser(String title, String url) {
        Bundle b = new Bundle();
        b.putString(TITLE_KEY, title);
        b.putString(URL_KEY, url);

        frmBrowser fragment = new frmBrowser();
        fragment.setArguments(b);
        return fragment;
    }

    public frmBrowser() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frmbrowser, container, false);

        Bundle b = getArguments();
        // Without arguments, title and url stay null.
        if (b != null) {
            title = b.getString(TITLE_KEY);
            url = b.getString(URL_KEY);
        }

        webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A host counts as the same site when either host contains the other, e.g.
                // m.example.com and example.com; a URL without a host, such as a phone or mail
                // link, counts as another site.
                String host = Uri.parse(url).getHost();
                if (host == null || (!host.contains(Uri.parse(frmBrowser.this.url).getHost()) && !Uri.parse(frmBrowser.this.url).getHost().contains(host))) {
                    // The link leads to another site, so launch another Activity that handles URLs
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }

                // Otherwise, the link is for a page on the same site, so let the WebView load it

                return false;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history. The actual step back runs
                // later, when the handler gets the message.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    handler.sendEmptyMessage(1);
                    return true;
                }
                return false;
            }
        });

        // Pages open zoomed out to fit the screen width, with pinch zoom but no on-screen zoom
        // buttons, a minimum font size of 18 and JavaScript enabled.
        WebSettings webSettings = webView.getSettings();
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(url);

        return view;
    }

    @Override
    public String getAppName() {
        return title;
    }

    /**
     * Called from the handler to move one page back in the WebView history.
     */
    private void goBackInWebView() {
        webView.goBack();
    }
}
