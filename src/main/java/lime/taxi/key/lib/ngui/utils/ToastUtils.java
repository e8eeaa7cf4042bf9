/*
 * Shows toasts and does nothing when the context is null. showToast uses the short duration.
 * showLoggedToastRes uses the long duration and first reports the resolved message to session
 * metrics.
 */
package lime.taxi.key.lib.ngui.utils;

import android.content.Context;
import android.widget.Toast;

import lime.taxi.key.lib.service.SessionController;

public class ToastUtils {

    public static void showToast(Context context, String text){
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLoggedToastRes(Context context, int msg_id){
        if (context != null) {
            String text = context.getString(msg_id);
            SessionController.getInstance().getMetrics().onUserError(text);
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

}
