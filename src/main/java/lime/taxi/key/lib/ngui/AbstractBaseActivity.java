/*
 * Base for the app's activities that ties lifecycle callbacks to logging, screen analytics, the
 * event bus and the shared BackgroundExecutor. Each activity gets an ownerId, kept across
 * recreation through the saved state. It submits tasks under that id and registers one result
 * listener for it. When a task finishes, the listener closes its progress dialog and then calls
 * onTaskFinished. Dialogs are tagged by ownerId and task id, so showProgress and hideProgress find
 * the same fragment. frmRedirect and frmRegister are left out of screen tracking.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;
import lime.taxi.analytics.api.Analytics;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.BackgroundExecutor;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;

public abstract class AbstractBaseActivity extends AppCompatActivity {

	protected AppLogger logger = AppLogger.getInstance();
	private boolean destroyed = false;
	/**
	 * Zero means no id is assigned yet; onCreate always replaces it with a restored or fresh
	 * nonzero id.
	 */
	protected int ownerId = 0;
	/**
	 * Set in the field initializer, so SessionController must be usable before any activity is
	 * constructed.
	 */
	protected Analytics screenTracker = getService().getMetrics();

	protected SessionController getService() {
		return SessionController.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.info(getClass().getSimpleName() + " onCreate");
		// Restoring the id keeps the owner that earlier tasks were submitted under, and the
		// listener below is registered under that same id.
		if (savedInstanceState != null) {
			ownerId = savedInstanceState.getInt("owner_id", 0);
		}
		// A missing key reads as 0, so a first creation takes a fresh id from the executor.
		if (ownerId == 0) {
			ownerId = BackgroundExecutor.getInstance().nextOwnerId();
		}
		// Paired with removeListener in onDestroy, so each instance holds exactly one listener
		// entry between creation and destruction.
		BackgroundExecutor.getInstance().addListener(ownerId, taskListener);
		// greenrobot EventBus registration; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		logger.info(getClass().getSimpleName() + " onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Set before any teardown, so isActivityDestroyed already reports true while listeners are
		// being removed.
		destroyed = true;
		logger.info(getClass().getSimpleName() + " onDestroy");
		BackgroundExecutor.getInstance().removeListener(ownerId);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		logger.info(getClass().getSimpleName() + " onStart");
		super.onStart();
		// Counts started activities in the application object; onStop balances it with
		// activityStopped.
		ClientApplication.getInstance().activityStarted();

		// Redirect and registration screens are not reported as screen views; onResume and onPause
		// skip the same two classes.
		if (this instanceof frmRedirect)
			return;

		if (this instanceof frmRegister) {
			return;
		}
		screenTracker.onScreenView(this.getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		logger.info(getClass().getSimpleName() + " onStop");
		super.onStop();
		ClientApplication.getInstance().activityStopped();
	}

	@Override
	protected void onResume() {
		logger.info(getClass().getSimpleName() + " onResume");
		if (!(this instanceof frmRedirect) && !(this instanceof frmRegister)) {
			screenTracker.onActivityResumed(this);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		logger.info(getClass().getSimpleName() + " onPause");
		if (!(this instanceof frmRedirect) && !(this instanceof frmRegister)) {
			screenTracker.onActivityPaused(this);
		}
		super.onPause();
	}

	/**
	 * Hides the task's dialog before calling onTaskFinished, so subclasses see the dialog already
	 * gone. For tasks from submitTask no dialog exists and hideProgress returns early.
	 */
	private BackgroundExecutor.ResultListener taskListener = new BackgroundExecutor.ResultListener() {
		@Override
		public void onResult(int taskId, Runnable runnable) {
			hideProgress(taskId);
			onTaskFinished(taskId, runnable);
		}
	};

	public boolean isActivityDestroyed() {
		return destroyed;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		// Read back by onCreate on recreation.
		outState.putInt("owner_id", ownerId);
		super.onSaveInstanceState(outState);
	}

	protected int executeWithProgress(Runnable task) {
		// A null message makes showProgress fall back to the app_progress_default_message string.
		return executeWithProgressMessage(task, null);
	}

	/**
	 * The executor's task id becomes part of the dialog tag; owner 7 and task 3 give
	 * "progress_7_3". The id is returned so callers can match it in onTaskFinished.
	 */
	protected int executeWithProgressMessage(Runnable task, String message) {
		int taskId = BackgroundExecutor.getInstance().execute(ownerId, task);
		showProgress(taskId, message);
		return taskId;
	}

	/**
	 * Runs the task with no dialog; its result still arrives through taskListener.
	 */
	protected int submitTask(Runnable task) {
		return BackgroundExecutor.getInstance().execute(ownerId, task);
	}

	/**
	 * Hook for subclasses, called after the dialog is hidden; the default does nothing.
	 */
	protected void onTaskFinished(int taskId, Runnable runnable) {
	}

	private String progressTag(int taskId) {
		return "progress_" + ownerId + "_" + taskId;
	}

	protected void showProgress(int taskId, String message) {
		String tag = progressTag(taskId);
		// A dialog already shown under this tag is not shown a second time for the same task.
		if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
			return;
		}

		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(
				message != null ? message : getString(R.string.app_progress_default_message));
		progressDialog.show(getSupportFragmentManager(), tag);
	}

	protected void hideProgress(int taskId) {
		String tag = progressTag(taskId);
		Fragment dialog = getSupportFragmentManager().findFragmentByTag(tag);
		if (dialog == null)
			return;

		// commitAllowingStateLoss lets the dialog be removed even after the state has been saved,
		// where a plain commit would throw.
		getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
	}

	protected void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		// The view takes focus after the soft keyboard is requested.
		view.requestFocus();
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * greenrobot EventBus needs at least one onEvent method on a subscriber, and this empty one
	 * lets register in onCreate succeed for subclasses that declare none.
	 */
	public void onEvent(AbstractBaseActivity event) {
	}
}
