package lime.taxi.key.lib.ngui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.prn;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.state.ApplicationManager;
import lime.taxi.key.lib.service.task.StateFetchTask;
import lime.taxi.saturn.R;

/**
 * Fragment that refreshes when the order changes, both through EventBus events and a local
 * broadcast.
 */
public abstract class AbstractDisplayOrderChangedAwareFragment extends AbstractBaseFragment {

    protected BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is ignored unless the check on the base fragment passes, so the hook
            // runs only in that state.
            if (final_())
                onOrderChangedBroadcast();
        }
    };

    private prn dialog;

    @Override
    public View do__24(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.do__24(inflater, container, savedInstanceState);
        // Registered with each view creation; unregistered in onDestroy, so a fragment whose view
        // is rebuilt registers again.
        broadcastManager.do__3(orderChangedReceiver, new IntentFilter("AutoImageLoaded"));
        return result;
    }

    @Override
    public void public_() {
        // An open cancel dialog is dismissed so it does not outlive the fragment.
        if (dialog!=null)
            dialog.dismiss();
        broadcastManager.do__4(orderChangedReceiver);
        super.public_();
    }

    public void onEventMainThread(ApplicationManager.EmptyEvent event) {
        onOrderChanged();
    }

    protected void onOrderChangedBroadcast() {

    }

    protected abstract void onOrderChanged();

    public void showCancelConfirmDialog() {
        dialog = new prn.aux(void_())
                .do__3(R.string.cancel_confirm_title)
                .if__2(R.string.cancel_confirm_descr)
                .do__7(R.string.cancel_confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                        // The cancel is reported to metrics right after the task is submitted,
                        // before its result is known.
                        getService().getMetrics().trackOrderCanceled();
                    }
                })
                .if__4(R.string.cancel_confirm_no, null)
                .for__2();
    }

    protected void cancelOrder() {
        executeWithProgress(new StateFetchTask());
    }

    @Override
    public void onTaskFinished(int taskId, Runnable runnable) {
        if (runnable instanceof StateFetchTask) {
            // The result field of the finished StateFetchTask selects a snackbar on success or an
            // alert on failure.
            if (((StateFetchTask) runnable).result) {
                SnackbarUtils.showSnackbarRes(double_(), R.string.order_canceled);
            } else {
                AlertUtils.showAlertRes(void_(), R.string.app_error_common);
            }
        }
        super.onTaskFinished(taskId, runnable);
    }

}
