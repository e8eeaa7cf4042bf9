/*
 * Fragment base that reacts to order updates from two sources. A local broadcast with action
 * "AutoImageLoaded" goes to the onOrderChangedBroadcast hook. ApplicationManager.EmptyEvent from
 * the event bus goes to the abstract onOrderChanged on the main thread. A cancel-confirmation
 * dialog runs a StateFetchTask with progress and reports its result with a snackbar or an alert.
 */
package lime.taxi.key.lib.ngui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.state.ApplicationManager;
import lime.taxi.key.lib.service.task.StateFetchTask;
import lime.taxi.saturn.R;

public abstract class AbstractDisplayOrderChangedAwareFragment extends AbstractBaseFragment {

    protected BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is detached, and such broadcasts are
            // dropped here.
            if (isAdded())
                onOrderChangedBroadcast();
        }
    };

    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Registered on the app-wide local broadcast manager; onDestroy unregisters it.
        broadcastManager.registerReceiver(orderChangedReceiver, new IntentFilter("AutoImageLoaded"));
        return result;
    }

    @Override
    public void onDestroy() {
        // The dialog is kept in a field so that it can be dismissed here and does not outlive the
        // fragment.
        if (dialog!=null)
            dialog.dismiss();
        broadcastManager.unregisterReceiver(orderChangedReceiver);
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread methods on the UI thread, so subclasses may update views
     * directly.
     */
    public void onEventMainThread(ApplicationManager.EmptyEvent event) {
        onOrderChanged();
    }

    protected void onOrderChangedBroadcast() {

    }

    protected abstract void onOrderChanged();

    public void showCancelConfirmDialog() {
        // Only the positive button cancels and records the metric; the negative button just closes
        // the dialog.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cancel_confirm_title)
                .setMessage(R.string.cancel_confirm_descr)
                .setPositiveButton(R.string.cancel_confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                        getService().getMetrics().onOrderCancelledWhileProgress();
                    }
                })
                .setNegativeButton(R.string.cancel_confirm_no, null)
                .show();
    }

    protected void cancelOrder() {
        // The task's outcome comes back through onTaskFinished below, after its progress dialog is
        // hidden.
        executeWithProgress(new StateFetchTask());
    }

    @Override
    public void onTaskFinished(int taskId, Runnable runnable) {
        // Only StateFetchTask results are handled here. A true result field shows a snackbar, and
        // false shows the common error alert. Every result is then passed on to super.
        if (runnable instanceof StateFetchTask) {
            if (((StateFetchTask) runnable).result) {
                SnackbarUtils.showSnackbarRes(getView(), R.string.order_canceled);
            } else {
                AlertUtils.showAlertRes(getActivity(), R.string.app_error_common);
            }
        }
        super.onTaskFinished(taskId, runnable);
    }

}
