/*
 * Shows long snackbars with the theme's primary colour as background and its inverse primary text
 * colour. The text and resource versions share the same styling steps. The logged versions also
 * report the message to session metrics as a user error. Every public method returns quietly when
 * given a null view.
 */
package lime.taxi.key.lib.ngui.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;

public class SnackbarUtils {

    /**
     * The colours and context are read once, when the class is first loaded, from the application
     * instance. Later resource changes are not picked up.
     */
    public static int textColor = ClientApplication.getInstance().getApplicationContext().getResources().getColor(R.color.theme_text_primary_inverse);
    public static int backgroundColor = ClientApplication.getInstance().getApplicationContext().getResources().getColor(R.color.theme_primary);
    public static Context appContext = ClientApplication.getInstance().getApplicationContext();

    public static void showSnackbarRes(View view, int res_id){
        if (view == null) return;
        buildSnackbarRes(view, res_id, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbarText(View view, String text){
        if (view == null) return;
        buildSnackbarText(view, text, Snackbar.LENGTH_LONG);
    }

    public static void showLoggedSnackbarRes(View view, int res_id){
        if (view == null) return;
        // The text is resolved only for logging, and the snackbar is built from the resource id.
        // Logging happens only when the view is non-null.
        String text = appContext.getString(res_id);
        SessionController.getInstance().getMetrics().onUserError(text);
        buildSnackbarRes(view, res_id, Snackbar.LENGTH_LONG);
    }

    public static void showLoggedSnackbarText(View view, String text){
        // Unlike the resource version, this logs before the null-view check, so the message is
        // reported even when no snackbar can be shown.
        SessionController.getInstance().getMetrics().onUserError(text);
        if (view == null) return;
        buildSnackbarText(view, text, Snackbar.LENGTH_LONG);
    }

    private static  void buildSnackbarRes(View view, int res_id, int length) {
        Snackbar snackbar = Snackbar.make(view, res_id, length);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(backgroundColor);
        // snackbar_text is the Snackbar's own message TextView, found here so its colour can be
        // changed.
        TextView mainTextView = (TextView) sbView.findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(textColor);

        snackbar.show();
    }

    private static void buildSnackbarText(View view, String text, int length){

        Snackbar snackbar = Snackbar.make(view, text, length);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(backgroundColor);
        TextView mainTextView = (TextView) sbView.findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(textColor);
        snackbar.show();

    }
}
