package lime.taxi.key.lib.service.task;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lime.taxi.key.lib.service.SessionController;

public class ImageLoadTask implements Runnable
{
	private int	               owner;
	private int	               requestId;
	/**
	 * A weak reference so a pending load does not keep a discarded view alive. The listener must
	 * check it for null.
	 */
	private WeakReference<ImageView>	viewRef;

	public int getOwner()
	{
		return owner;
	}

	public WeakReference<ImageView> getViewRef()
	{
		return viewRef;
	}

	/**
	 * Задача на загрузку изображения.
	 * Хранит слабую ссылку на ImageView, для которого загружается изображение.
	 *
	 * @param owner --- id источника задачи
	 * @param view --- imageview для изображения
	 * @param requestId --- параметр, передаваемый в загрузку изображения
	 */
	public ImageLoadTask(int owner, ImageView view, int requestId)
	{
		super();
		this.owner = owner;
		this.requestId = requestId;
		this.viewRef = new WeakReference<ImageView>(view);
	}

	@Override
	public void run()
	{
		SessionController.getInstance().loadAutoImage(owner, requestId);
	}
}
