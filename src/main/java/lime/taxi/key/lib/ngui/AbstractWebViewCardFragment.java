/*
 * Fragment base hosting a WebView that outlives configuration changes. The fragment is retained,
 * and the WebView is created once and then moved into each new view hierarchy.
 * MutableContextWrapper swaps its context between the current activity and the application.
 * Navigation is intercepted: URLs containing "_blank" end the flow through onBlankRedirect, or
 * through onErrorRedirect if they also contain "_error". Other URLs load in the same view.
 * loadHtmlForm posts parameters through a self-submitting HTML form, and page progress drives a
 * progress dialog under task id -2.
 */
package lime.taxi.key.lib.ngui;

import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

import lime.taxi.saturn.R;

public abstract class AbstractWebViewCardFragment extends AbstractBaseFragment {

    /**
     * Kept across view recreations because the instance is retained.
     */
    WebView webView = null;
    FrameLayout container;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frmregistercard, container, false);

        this.container = (FrameLayout) rootView.findViewById(R.id.flWebContainer);

        if (webView != null) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(getActivity());
        }
        if (webView == null) {
            // The wrapper lets the base context change later without recreating the WebView.
            webView = new WebView(new MutableContextWrapper(getActivity()));

            webView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            webView.setWebViewClient(webViewClient);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress reported before onStart or after onStop is ignored, so no dialog is
                    // shown while stopped.
                    if (!isStarted())
                        return;

                    // -2 is the progress id reserved for page loading
                    if (progress < 100) {
                        showProgress(-2, null);
                    }
                    if (progress == 100) {
                        hideProgress(-2);
                    }
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
        }

        // A view can have only one parent, so the WebView is removed again in onDestroyView before
        // the next addView.
        this.container.addView(webView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps the webView field, and with it the loaded page, across activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        container.removeView(webView);
        ((MutableContextWrapper) webView.getContext()).setBaseContext(getActivity().getApplicationContext());
        super.onDestroyView();
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            logger.warn("onPageStarted url=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every path returns true, so the WebView never navigates on its own; ordinary URLs
            // are reloaded explicitly below.
            logger.warn("shouldOverrideUrlLoading url=" + url);
            if (handleBlankRedirect(url)) {
                return true;
            }

            view.loadUrl(url);
            return true;
        }

    };

    private boolean handleBlankRedirect(String url) {
        // While detached, the URL is not treated as a redirect and is loaded normally.
        if (getActivity() == null)
            return false;
        if (url.contains("_blank")) {
            // A URL containing both "_blank" and "_error" goes to onErrorRedirect. "_error"
            // without "_blank" is loaded as an ordinary page.
            if (url.contains("_error")) {
                onErrorRedirect();
            } else {
                onBlankRedirect();
            }
            return true;
        }
        return false;
    }

    /**
     * The URL, keys and values are HTML-encoded, so quotes in them cannot break the attributes.
     * The body's onload submits form1 by POST as soon as loadData renders it, and empty params
     * still submit a form with no fields.
     */
    protected static void loadHtmlForm(WebView webView, String url, Map<String, String> params) {

        StringBuilder html = new StringBuilder();
        html.append("<html><head></head>");
        html.append("<body onload='form1.submit()'>");
        html.append(String.format("<form id='form1' action='%s' method='%s'>",
                TextUtils.htmlEncode(url), "post"));
        for (Map.Entry<String, String> pair : params.entrySet()) {
            html.append(String.format("<input name='%s' type='hidden' value='%s' />",
                    TextUtils.htmlEncode(pair.getKey()),
                    TextUtils.htmlEncode(pair.getValue())));
        }

        html.append("</form></body></html>");

        webView.loadData(html.toString(), "text/html", "UTF-8");
    }

    protected abstract void onBlankRedirect();

    protected abstract void onErrorRedirect();

    protected void popIfNotDestroyed() {
        // Popping is skipped once the view is gone.
        if (!isViewDestroyed()) {
            popBackStack();
        }
    }

}
