package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.Point;

/**
 * Состояние, когда идёт поездка.
 */
public class ProgressTripState extends ActiveOrderState {

	/** координаты */
	List<Point> coords = new ArrayList<Point>();

	private Long lastTimestamp = null;

	public ProgressTripState(ApplicationManager context) {
		super(context);
	}

	public Long getLastTimestamp() {
		return lastTimestamp;
	}
	
	/**
	 * Вызывается при переходе в это состояние
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		// Track and timestamp are reset on entry so the trip starts with an empty track.
		coords = new ArrayList<Point>();
		lastTimestamp = null;
		getServiceLocator().getMetrics().onTripStarted();
	}

	public List<Point> getCoords() {
		// Returns a copy so callers cannot change the stored track.
		return new ArrayList<Point>(coords);
	}

	@Override
	public String getDescription() {
		Resources res = ClientApplication.getInstance().getResources();
		return res.getString(R.string.state_progresstrip_descr);
	}

	/**
	 * Получение координат передвижения машины и отправка информации в контекст.
	 */
	@Override
	public void onTrackDataReceived(ParamRespTrackData dataResp) {
		// Проверка на наличие данных
		if ((dataResp != null) && (dataResp.getCoords() != null) && (dataResp.getCoords().size() > 0)) {
			// A batch with the same last timestamp as the previous one is skipped, so repeated
			// data is not added twice.
			if (lastTimestamp == null || !lastTimestamp.equals(dataResp.getLastTimestamp())) {
				lastTimestamp = dataResp.getLastTimestamp();
				coords.addAll(dataResp.getCoords());
				getContext().postOrderEvent(getOrder());
			}
		}
	}
}
