package lime.taxi.key.lib.service.state;

/**
 * Интерфейс для слушателя изменений состояния приложения.
 *
 */
public interface StateChangeListener {	
	/**
	 * метод, который вызывается в случае изменения состояния приложения.
	 * @param from Предыдущее состояние приложения
	 * @param to Новое состояние, в которое переходит приложение
	 */
	void onStateChanged(BaseState from, BaseState to);
}
