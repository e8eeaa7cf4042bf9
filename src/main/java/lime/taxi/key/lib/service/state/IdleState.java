package lime.taxi.key.lib.service.state;

/**
 * Состояние ожидания.
 */
public class IdleState extends BaseState {
	public IdleState(ApplicationManager context) {
		super(context);
	}

	/**
	 * входит в это состояние
	 */
	protected void initialize() {
		// Only switches state; no service is started or stopped.
		enterState();
	}
}
