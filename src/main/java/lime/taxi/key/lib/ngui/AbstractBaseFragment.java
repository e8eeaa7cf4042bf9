/*
 * Base for the app's fragments, parallel to the activity base: it logs lifecycle steps, reports a
 * screen view in onStart and keeps an ownerId across recreation. Tasks go through
 * BackgroundExecutor, and their progress dialogs live in the child fragment manager. The event bus
 * and the task listener are only attached between onActivityCreated and onDestroyView. A fragment
 * kept on the back stack without a view therefore receives no events or task results. Navigation
 * helpers replace the fragment_content container and push the change onto the back stack.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;
import lime.taxi.analytics.api.Analytics;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.BackgroundExecutor;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;

public abstract class AbstractBaseFragment extends Fragment {

	protected AppLogger logger = AppLogger.getInstance();
	/**
	 * True only between onStart and onStop; the page-progress callbacks in the WebView fragment
	 * check it.
	 */
	private boolean started = false;
	private boolean viewDestroyed = false;
	private boolean destroyed = true;

	/**
	 * Bound to the application context, so it does not depend on the fragment being attached.
	 */
	protected LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ClientApplication.getInstance());

	protected int ownerId = 0;
	protected Analytics screenTracker = getService().getMetrics();
	/**
	 * Taken once at construction; a later settings change is not reflected here.
	 */
	protected FormatterSet formatters = getService().getSettings().getFormatters();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.info(getClass().getSimpleName() + " onCreate");
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored so the listener added in onActivityCreated uses the id that earlier tasks
			// were submitted under; a missing key gives 0 and a fresh id.
			ownerId = savedInstanceState.getInt("owner_id", 0);
		}
		if (ownerId == 0) {
			ownerId = BackgroundExecutor.getInstance().nextOwnerId();
		}
		// Lets the fragment contribute to the options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logger.info(getClass().getSimpleName() + " onSaveInstanceState ");
		// Null-checked before the owner id is stored.
		if (outState != null) {
			outState.putInt("owner_id", ownerId);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logger.info(getClass().getSimpleName() + " onActivityCreated ");
		destroyed = false;
		// The view exists again (first creation or return from the back stack).
		viewDestroyed = false;
		// Registered here and unregistered in onDestroyView, so each time a view is recreated from
		// the back stack there is exactly one registration.
		EventBus.getDefault().register(this);
		BackgroundExecutor.getInstance().addListener(ownerId, taskListener);
	}

	protected SessionController getService() {
		return SessionController.getInstance();
	}

	@Override
	public void onPause() {
		logger.info(getClass().getSimpleName() + " onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		logger.info(getClass().getSimpleName() + " onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		started = true;
		logger.info(getClass().getSimpleName() + " onStart");
		super.onStart();
		// Unlike the activity base, every fragment subclass is reported.
		screenTracker.onScreenView(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		started = false;
		logger.info(getClass().getSimpleName() + " onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		logger.info(getClass().getSimpleName() + " onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewDestroyed = true;
		logger.info(getClass().getSimpleName() + " onDestroyView");
		EventBus.getDefault().unregister(this);
		// After this, task results for this owner are no longer delivered to the fragment until
		// its view is recreated.
		BackgroundExecutor.getInstance().removeListener(ownerId);
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isViewDestroyed() {
		return viewDestroyed;
	}

	public boolean isBackHandled() {
		return false;
	}

	public String getAppName() {
		return getString(R.string.config_app_name);
	}

	public View getContentView() {
		return null;
	}

	/**
	 * The fragment's view (the later support library's requireView()); throws while there is none.
	 */
	public final View requireView() {
		View view = getView();
		if (view == null)
			throw new IllegalStateException("Fragment " + this + " has no view");
		return view;
	}

	/**
	 * Hides the dialog first, then hands the result to onTaskFinished, as in the activity base.
	 */
	private BackgroundExecutor.ResultListener taskListener = new BackgroundExecutor.ResultListener() {
		@Override
		public void onResult(int taskId, Runnable runnable) {
			hideProgress(taskId);
			onTaskFinished(taskId, runnable);
		}
	};

	/**
	 * A null message means the default progress string is used.
	 */
	protected int executeWithProgress(Runnable task) {
		return executeWithProgressMessage(task, null);
	}

	protected int executeWithProgressMessage(Runnable task, String message) {
		int taskId = BackgroundExecutor.getInstance().execute(ownerId, task);
		showProgress(taskId, message);
		return taskId;
	}

	protected int submitTask(Runnable task) {
		return BackgroundExecutor.getInstance().execute(ownerId, task);
	}

	/**
	 * Hook for subclasses; the default does nothing.
	 */
	protected void onTaskFinished(int taskId, Runnable runnable) {

	}

	private String progressTag(int taskId) {
		// The "frgmnt" part keeps these tags apart from the activity's; owner 4 and task 2 give
		// "progress_frgmnt_4_2".
		return "progress_frgmnt_" + ownerId + "_" + taskId;
	}

	protected void showProgress(int taskId, String message) {
		String tag = progressTag(taskId);
		// Using the child manager ties the dialog to this fragment.
		if (getChildFragmentManager().findFragmentByTag(tag) != null) {
			return;
		}
		// The default text comes from the application object, because Fragment.getString throws
		// when the fragment is not attached.
		String mes = (message != null ? message : ClientApplication.getInstance().getString(R.string.app_progress_default_message));
		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(mes);
		progressDialog.show(getChildFragmentManager(), tag);
	}

	protected void hideProgress(int taskId) {
		String tag = progressTag(taskId);
		Fragment dialog = getChildFragmentManager().findFragmentByTag(tag);
		if (dialog == null)
			return;

		// commitAllowingStateLoss permits removal after the state has been saved.
		getChildFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
	}

	protected void showKeyboard(View view) {
		// getActivity must be non-null, so the fragment has to be attached.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		view.requestFocus();
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected int addFragment(Fragment fragment) {
		return addFragmentWithTag(fragment, null, true);
	}

	protected int addFragmentWithTag(Fragment fragment, String tag, boolean animate) {
		// Works on the manager that holds this fragment, so the new fragment replaces whatever
		// occupies fragment_content, including this fragment.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (animate) {
			// Slide-left animations play when moving forward and slide-right when the back stack
			// is popped.
			transaction.setCustomAnimations(
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		}
		transaction.replace(R.id.fragment_content, fragment);
		// The tag may be null and names the back-stack entry. The returned commit id identifies
		// this transaction.
		transaction.addToBackStack(tag);
		return transaction.commit();
	}

	protected void popBackStack() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Gives each subclass an onEvent method so that EventBus registration in onActivityCreated
	 * succeeds.
	 */
	public void onEvent(AbstractBaseFragment event) {
	}
}
