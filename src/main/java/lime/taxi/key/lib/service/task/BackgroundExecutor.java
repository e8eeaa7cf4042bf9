package lime.taxi.key.lib.service.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background tasks and delivers their results to listeners registered per owner
 *
 */
public class BackgroundExecutor 
{
    private volatile AtomicInteger ownerCounter;
    private volatile AtomicInteger taskCounter;
	private SparseArray<ResultListener> listeners;
	private Executor executor;
	Handler handler;
	private static BackgroundExecutor instance = new BackgroundExecutor();
	
	public BackgroundExecutor()
	{
		super();
        ownerCounter = new AtomicInteger(0);
        taskCounter = new AtomicInteger(0);
		listeners = new SparseArray<BackgroundExecutor.ResultListener>();
		executor = Executors.newCachedThreadPool();
		// Results are delivered on the main looper, whichever thread loads the class first.
		handler = new Handler(Looper.getMainLooper());
	}

	public static BackgroundExecutor getInstance()
	{
		return  instance;
	}

	/**
	 * Generates an owner identifier for tasks
	 *
	 * @return -- identifier of owner for task
	 */
	public int nextOwnerId()
	{
		// After the int wraps around, 0 is skipped, so owner ids are never 0. Task ids do not skip
		// 0.
		int ret = ownerCounter.incrementAndGet();
		// zero is skipped when the counter wraps around
		if (ret == 0)
			ret = ownerCounter.incrementAndGet();
		return ret;
	}

	/**
	 * Generates new id for task. Actually it is just an incremented counter start value = 1
	 *
	 * @return -- increased counter
	 */
	private int nextTaskId()
	{
		int ret = taskCounter.incrementAndGet();
		return ret;
	}

	/**
	 * Pass a task to executor for performing and return calculated task ID.
	 * After completion the task is posted to the handler for delivery
	 *
	 */
	public int execute(final int owner, final Runnable task)
	{
		final int taskId = nextTaskId();
		executor.execute(new Runnable()
		{
			public void run()
			{
				// Catches every Throwable so that a result is still posted and the listener always
				// gets the task back, with its result fields possibly unset.
				try
				{
					task.run();
				} catch (Throwable ex)
				{
					Log.w(BackgroundExecutor.class.getName(), String.format(
							"Exception while running background task %s for owner %s", taskId, owner), ex);
				}
				postResult(owner, taskId, task);
			}
		});
		return taskId;
	}

	/**
	 * Posts the finished task to the handler thread. It is called from executor thread
	 */
	private void postResult(final int owner, final int taskId, final Runnable task)
	{
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(owner, taskId, task);
            }
        });
    }

	/**
	 * Delivers the finished task to the listener registered for its owner
	 */
	private void deliverResult(int owner, int taskId, Runnable task)
	{
		ResultListener listener;
		// The lock guards the SparseArray, which is not thread-safe. The listener is called
		// outside the lock.
		synchronized (listeners)
		{
			listener = listeners.get(owner);
		}
		// With no listener registered, the result is dropped, so results for removed owners are
		// lost.
		if (listener != null)
			listener.onResult(taskId, task);
		else
			Log.w(
					BackgroundExecutor.class.getName(),
					String.format(
							"Background task %s cannot found listener for owner %s. Result discarded",
							taskId, owner));
	}

	public void addListener(int owner, ResultListener listener)
	{
		synchronized (listeners)
		{
			// One listener per owner. Registering again replaces the earlier one.
			listeners.put(owner, listener);
		}
	}

	/**
	 * Helper method to detach Task Listener for owner
	 */
	public void removeListener(int owner)
	{
		synchronized (listeners)
		{
			listeners.remove(owner);
		}
	}

	public static interface ResultListener
	{
		void onResult(int taskId, Runnable task);
	}

}
