package lime.taxi.key.lib.service.state;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

/**
 * Состояние загрузки списка районов.
 */
public class ReadDistrictsState extends BaseState {
	
	private lime.taxi.key.lib.utils.AppLogger logger2 = lime.taxi.key.lib.utils.AppLogger.getInstance();
	

	/**
	 * результат загрузки районов
	 */
	private List<DistrictInfo> districts = null;

	public ReadDistrictsState(ApplicationManager context) {
		super(context);
	}

	@Override
	public void onDistrictChanged(DistrictInfo district) {
		context.registrationState.onDistrictSelected(district);
	}

	public void initialize() {
		enterState();
	}

	/**
	 * загрузка списка районов
	 */
	Runnable loadDistrictsTask = new Runnable() {
		@Override
		public void run() {
			logger2.init();
            // Runs on the executor thread; a null reply leaves districts null, which getDistricts
            // reports as no answer.
            ParamRespDistricts res = getServiceLocator().loadDistricts();
            if (res != null) {
                districts = res.getDistrictList();
            } else {
            	districts = null;
            }
			logger2.info("mReadConfListRunnable res="+districts);
		}
	};

	/**
	 * Сбрасывает прежний результат и грузит список районов с сервера.
	 */
	@Override
	public void onEnter() {
		logger2.init();
		// Cleared before loading starts so old results are never read as new ones.
		districts = null;
		super.onEnter();
		// Loading starts when this state is entered.
		getServiceLocator().getExecutor().execute(loadDistrictsTask);
		getServiceLocator().getMetrics().onFirstRun();
	}

	/**
	 * Сбрасывает результат загрузки.
	 */
	@Override
	public void onExit() {
		logger2.init();
		districts = null;
	}

	/** 
	 * достаёт результат загрузки с сервера.
	 * @return null, если ответа не было
	 */
	public List<DistrictInfo> getDistricts() {
		return this.districts;
	}

}
