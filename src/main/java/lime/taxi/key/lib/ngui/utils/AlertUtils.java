/*
 * Shows modal error and confirmation dialogs. The three error helpers all lead to showAlertDialog,
 * adding a default error title when none is given. That method reports the message to session
 * metrics before it shows a dialog with only an OK button. showCostChangeDialog instead asks the
 * user to accept a changed cost.
 */
package lime.taxi.key.lib.ngui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;

public class AlertUtils {

    public static void showAlertRes(Context context, int msgResId){
        showAlert(context, context.getString(msgResId));
    }

    public static void showAlert(Context context, String msg){
        showAlertWithTitle(context, null, msg);
    }

    public static void showAlertWithTitle(Context context, String title, String msg){
        // A null or empty title falls back to the generic error title string.
        String title_toset = TextUtils.isEmpty(title) ? context.getString(R.string.app_error_title) : title;
        showAlertDialog(context, title_toset, msg, null);
    }

    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnDismissListener listener){
        // The message is logged before the dialog is built, so it is recorded even if showing the
        // dialog fails.
        SessionController.getInstance().getMetrics().onUserError(message);

        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.app_ok, null)
                .setOnDismissListener(listener)
                .show();
    }

    public static void showCostChangeDialog(Context context, ComposingOrderData orderData, String message, DialogInterface.OnClickListener onOkButtonClickListener){
        // Calls cleanLastTimeIncrCost on the order data before the dialog appears, so it happens
        // whether the user confirms or cancels. Cancel only closes the dialog.
        orderData.cleanLastTimeIncrCost();
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.frmmain_alert_cost_changes_title))
                .setMessage(String.format(context.getString(R.string.frmmain_alert_cost_changes_message), message))
                .setPositiveButton(context.getString(R.string.frmmain_alert_cost_changes_btn_ok), onOkButtonClickListener)
                .setNegativeButton(context.getString(R.string.frmmain_alert_cost_changes_btn_cancel), null)
                .show();
    }

}
