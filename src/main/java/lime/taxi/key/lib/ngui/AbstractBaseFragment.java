package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.com4;
import android.support.v4.app.lpt5;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;
import lime.taxi.analytics.tracking.Analytics;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.BackgroundExecutor;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;

/**
 * Fragment counterpart of AbstractBaseActivity with its own ownerId and task listener; progress
 * tags use a different prefix so they cannot clash with activity tags.
 */
public abstract class AbstractBaseFragment extends com4 {

	protected AppLogger logger = AppLogger.getInstance();
	private boolean started = false;
	private boolean viewDestroyed = false;
	/**
	 * Starts true and becomes false only once the activity is created, so the fragment counts as
	 * destroyed before it is attached.
	 */
	private boolean destroyed = true;

	protected android.support.v4.a.nul broadcastManager = android.support.v4.a.nul.do__2(ClientApplication.getInstance());

	protected int ownerId = 0;
	protected Analytics screenTracker = getService().getMetrics();
	protected FormatterSet formatters = getService().getSettings().getFormatters();

	@Override
	public void if__3(Bundle savedInstanceState) {
		logger.info(getClass().getSimpleName() + " onCreate");
		super.if__3(savedInstanceState);
		if (savedInstanceState != null) {
			// A saved id keeps tasks from before recreation bound to this fragment; 0 falls
			// through to a fresh id.
			ownerId = savedInstanceState.getInt("owner_id", 0);
		}
		if (ownerId == 0) {
			ownerId = BackgroundExecutor.getInstance().nextOwnerId();
		}
		// Passes true to the base fragment class during creation.
		new__2(true);
	}

	@Override
	public void new__3(Bundle outState) {
		logger.info(getClass().getSimpleName() + " onSaveInstanceState ");
		// outState is checked for null before writing; super still receives it either way.
		if (outState != null) {
			outState.putInt("owner_id", ownerId);
		}
		super.new__3(outState);
	}

	@Override
	public void int__5(Bundle savedInstanceState) {
		super.int__5(savedInstanceState);
		logger.info(getClass().getSimpleName() + " onActivityCreated ");
		destroyed = false;
		// Registration happens once the activity exists, and is undone in the view-destroy
		// callback rather than in onDestroy, so events and task results stop as soon as the view
		// is gone.
		EventBus.getDefault().register(this);
		BackgroundExecutor.getInstance().addListener(ownerId, taskListener);
	}

	protected SessionController getService() {
		return SessionController.getInstance();
	}

	@Override
	public void native_() {
		logger.info(getClass().getSimpleName() + " onPause");
		super.native_();
	}

	@Override
	public void import_() {
		logger.info(getClass().getSimpleName() + " onResume");
		super.import_();
	}

	@Override
	public void try__2() {
		// started is true only between onStart and onStop; callbacks check it before touching the
		// UI.
		started = true;
		logger.info(getClass().getSimpleName() + " onStart");
		super.try__2();
		screenTracker.trackScreen(this.getClass().getSimpleName());
	}

	@Override
	public void byte__2() {
		started = false;
		logger.info(getClass().getSimpleName() + " onStop");
		super.byte__2();
	}

	@Override
	public void public_() {
		destroyed = true;
		logger.info(getClass().getSimpleName() + " onDestroy");
		super.public_();
	}

	@Override
	public void case__2() {
		super.case__2();
		viewDestroyed = true;
		logger.info(getClass().getSimpleName() + " onDestroyView");
		EventBus.getDefault().unregister(this);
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
		return b_(R.string.config_app_name);
	}

	public View getContentView() {
		return null;
	}

	private BackgroundExecutor.ResultListener taskListener = new BackgroundExecutor.ResultListener() {
		@Override
		public void onResult(int taskId, Runnable runnable) {
			hideProgress(taskId);
			onTaskFinished(taskId, runnable);
		}
	};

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

	protected void onTaskFinished(int taskId, Runnable runnable) {

	}

	private String progressTag(int taskId) {
		// Example: owner 4, task 2 gives "progress_frgmnt_4_2"; the prefix keeps these distinct
		// from activity tags with the same numbers.
		return "progress_frgmnt_" + ownerId + "_" + taskId;
	}

	protected void showProgress(int taskId, String message) {
		String tag = progressTag(taskId);
		if (class_().do__3(tag) != null) {
			return;
		}
		// The application context supplies the default text, so it is available even when the
		// fragment is detached.
		String mes = (message != null ? message : ClientApplication.getInstance().getString(R.string.app_progress_default_message));
		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(mes);
		progressDialog.do__21(class_(), tag);
	}

	protected void hideProgress(int taskId) {
		String tag = progressTag(taskId);
		com4 dialog = class_().do__3(tag);
		if (dialog == null)
			return;

		class_().do__4().do__4(dialog).for_();
	}

	protected void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) void_().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		view.requestFocus();
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) void_().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected int addFragment(com4 fragment) {
		return addFragmentWithTag(fragment, null, true);
	}

	/**
	 * With animate true, enter/exit and pop animations are set before the replace; the transaction
	 * is added to the back stack under tag, which may be null.
	 */
	protected int addFragmentWithTag(com4 fragment, String tag, boolean animate) {
		lpt5 transaction = catch_().do__4();
		if (animate) {
			transaction.do__7(
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
		}
		transaction.do__3(R.id.fragment_content, fragment);
		transaction.do__6(tag);
		return transaction.for_();
	}

	protected void popBackStack() {
		catch_().if__3();
	}

	public void onEvent(AbstractBaseFragment event) {
	}
}
