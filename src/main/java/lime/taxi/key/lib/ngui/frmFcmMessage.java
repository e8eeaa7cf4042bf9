/*
 * Shows a pushed message read from the launching intent's extras. When payloadtype is missing,
 * empty or "0", the title and body appear as plain text. Otherwise the text block is hidden and
 * the WebView shows either base64-encoded HTML or a web URL. Each opening is reported to the
 * session metrics.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;

/**
 * Окно, показывающее пришедшее сообщение:
 * если есть ссылка или html - показываем в WebView иначе помещаем в TextView
 * */
public class frmFcmMessage extends Activity{

    LinearLayout textLayout;
    TextView titleView;
    TextView bodyView;
    WebView webView;

    @Override
    public void onCreate(Bundle mysavedInstanceState){
        super.onCreate(mysavedInstanceState);
        setContentView(R.layout.frmfcmmessage);

        textLayout = (LinearLayout) findViewById(R.id.llText);
        titleView = (TextView) findViewById(R.id.tvTitle);
        bodyView = (TextView) findViewById(R.id.tvBody);
        webView = (WebView) findViewById(R.id.webView);
        // File and content access are turned off for the WebView, while JavaScript stays on for
        // the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);

        Bundle extras = getIntent().getExtras();

        /// получить дополнительные данные
        if(extras!=null){
            String title = extras.getString("title");
            String body = extras.getString("body");
            String payload =extras.getString("payload");
            String payloadtype = extras.getString("payloadtype");



            // Null, "" and "0" all mean a text-only message. Any other value switches to the
            // WebView before the exact type is checked.
            if(payloadtype==null || "".equals(payloadtype) ||
                    String.valueOf(0).equals(payloadtype)){
                textLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleView.setText(title);
                bodyView.setText(body);
            }else{
                textLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Type 2 loads payload as a URL only when isWebUrl accepts it. Otherwise the
                // WebView stays visible but empty.
                if(Integer.parseInt(payloadtype)==2 && isWebUrl(payload)){
                    webView.loadUrl(payload);
                }
                // Type 1 treats payload as base64-encoded UTF-8 HTML. Values other than 1 and 2
                // leave the WebView blank.
                if(Integer.parseInt(payloadtype)==1){
                    webView.loadData(payload,"text/html; charset=utf-8", "base64");
                }
            }
        }
        // Recorded even when the intent carried no extras.
        SessionController.getInstance().getMetrics().onFcmRead();
    }
    public void onClickBtnCansel(View v){
        finish();
    }

    private static boolean isWebUrl(String url){
        if(url==null){
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
