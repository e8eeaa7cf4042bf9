/*
 * Lets the user pick an address by moving a map: the address found at the map centre is shown in a
 * two-line panel, and the OK button hands it to the address provider. Once started, a
 * current-location detection loop repeats every 3 seconds until an address is found, no provider
 * exists, the user touches the map, or the order already holds an address. Panning triggers a
 * debounced lookup at the camera centre, falling back to a point lookup and then to an
 * unsupported-district message. Task results are accepted only when their token matches the latest
 * submission, and needsSearch keeps programmatic camera moves from starting lookups.
 */
package lime.taxi.key.lib.ngui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.LocationSettings;
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper;
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.task.LatLngAddressLookup;
import lime.taxi.key.lib.service.task.LocationDetectTask;
import lime.taxi.key.lib.service.task.PointAddressLookup;
import lime.taxi.key.lib.utils.MapUtils;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.Point;

public class frmChooseOnMap extends AbstractBaseFragment {

	private Unbinder unbinder;

	@BindView(R.id.mapView)
	MapView mapView;

	@BindView(R.id.tvFirstLine)
	TextView tvFirstLine;

	@BindView(R.id.tvSecondLine)
	TextView tvSecondLine;

	@BindView(R.id.ivIcon)
	ImageView ivIcon;

	@BindView(R.id.ivCurrent)
	ImageView ivCurrent;

	private MapboxMap mapboxMap;
	private MapWithMarkersHelper markersHelper;
	private String backStackTag;
	private boolean isNeedComment;
	/**
	 * The address the OK button would select; Address.nullAddress means nothing is chosen yet, and
	 * showAddress is the only place in this class that sets it to anything else.
	 */
	private Address currentAddress = Address.nullAddress;
	/**
	 * Set only by a finger lift on the map; every programmatic camera move clears it first, so the
	 * resulting camera callback does not start a lookup.
	 */
	private boolean needsSearch = false;
	/**
	 * Each token holds the value returned by the latest submitTask of its kind; onTaskFinished
	 * ignores results carrying any other token, so superseded lookups are dropped.
	 */
	private int addressSearchToken = -999;
	private int nearbySearchToken = -999;
	private int ownLocationSearchToken = -999;
	/**
	 * Runs the delayed retries of the detection loop; onPause and onStop clear it so no retry
	 * fires while the fragment is not visible.
	 */
	private Handler timeoutHandler = new Handler();
	/**
	 * True once detection should no longer move the map. It is kept across recreation through
	 * onSaveInstanceState and onCreate.
	 */
	private boolean isDetectingLoopStopped = false;
	private ComposingOrderData orderData;
	private String searchAddressIdent;
	private String title;

	public static frmChooseOnMap newInstance(String backStackTag, boolean isNeedComment, String searchAddressIdent, String title){
		Bundle args = new Bundle();
		args.putString("backstacktag", backStackTag);
		args.putBoolean("isNeedComment", isNeedComment);
		args.putString("search_address_ident", searchAddressIdent);
		args.putString("title", title);

		frmChooseOnMap f = new frmChooseOnMap();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDetectingLoopStopped = false;
		// The flag is restored here, but onStart can still force it to true when the order already
		// holds an address for the ident.
		if (savedInstanceState != null) {
			isDetectingLoopStopped = savedInstanceState.getBoolean("isDetectingLoopStopped", false);
		}

		addressProvider = getService().getSettings().getAddressProvider();
		orderData = getService().getApplicationManager().mapState.getComposingOrder();
		locationSettings = new LocationSettings(getActivity(), this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 1000 retries locating; any other code or a
		// cancelled result is ignored.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			locateCurrentPosition();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("isDetectingLoopStopped", isDetectingLoopStopped);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		needsSearch = false;
		View view = inflater.inflate(R.layout.frmchooseonmap, container, false);
		unbinder = ButterKnife.bind(this, view);

		Bundle args = getArguments();
		if(args.containsKey("backstacktag")){
			backStackTag = args.getString("backstacktag", null);
		}
		if(args.containsKey("isNeedComment")){
			isNeedComment = args.getBoolean("isNeedComment");
		}
		if(args.containsKey("title")){
			title = args.getString("title", "");
		}
		if(args.containsKey("search_address_ident")){
			searchAddressIdent = args.getString("search_address_ident");
		}

		// The map view is given no saved state, so its camera is not restored from a previous
		// instance; moveCameraToAddress positions it once the style has loaded.
		mapView.onCreate(null);
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Any touch ends the detection loop, so a location fix arriving later cannot pull
				// the camera away from where the user is dragging.
				isDetectingLoopStopped = true;
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_UP:
						needsSearch = true;
						onMapMoved();
						break;
					case MotionEvent.ACTION_MOVE:
						cancelPendingSearch();
						showAddress(null);
						break;
				}
				// Returning false lets the map still receive the gesture and pan.
				return false;
			}
		});

		// Fires after every camera change, including animations, but onMapMoved only acts when
		// needsSearch was set by a finger lift.
		mapView.addOnCameraDidChangeListener(event -> onMapMoved());
		mapView.addOnCameraIsChangingListener(() -> cancelPendingSearch());
		markersHelper = new MapWithMarkersHelper(mapView);
		ivCurrent.setImageBitmap(markersHelper.getIconProvider().getManIcon().getBitmap());

		// On the first view creation locationManager is still null, so this returns false without
		// requesting updates. It is assigned a few lines below, or in onRequestPermissionsResult.
		startLocationUpdates();
		mapView.getMapAsync(mapboxMap -> {
			mapboxMap.setStyle(getResources().getString(R.string.mapbox_lime_styleUrl), style -> {
				// The field is set only after the style loads, and the other map methods return or
				// skip while it is null.
				this.mapboxMap = mapboxMap;
				moveCameraToAddress();
				mapboxMap.setMaxZoomPreference(17);

				MapUtils.configureMapUi(mapboxMap.getUiSettings());
			});
		});

		if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
			locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		} else {
			requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201);
		}

		// The panel starts as "not found" until detection or a lookup reports an address.
		showListItem(notFoundItem);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		MapUtils.applyMapWorkaround(mapView);
		mapView = null;
		mapboxMap = null;
		markersHelper = null;
		unbinder.unbind();
	}

	@Override
	public String getAppName() {
		return title;
	}

	@OnClick(R.id.fbCurrentLocation)
	void onCurrentLocationClick(){
		locateCurrentPosition();
	}

	@OnClick(R.id.btnOK)
	void onOkClick(){
        if (currentAddress == Address.nullAddress) {
            SnackbarUtils.showSnackbarText(getView(), getString(R.string.frmfrommap_addressnotchoosed));
        } else {
            selectAddress(currentAddress);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

		// A false result means neither the network nor the GPS provider is enabled, or no location
		// manager is set. The settings prompt is then shown at most once per 6 hours, with the
		// time stored in Settings. For example, a warning shown 2 hours ago is skipped, and one
		// shown 7 hours ago is repeated.
		if(!startLocationUpdates()) {
			long ts = System.currentTimeMillis();
			if(ts - getService().getSettings().getLastShowGeoWarningTime() > TimeUnit.HOURS.toMillis(6)){
				getService().getSettings().setLastShowGeoWarningTime(ts);
				locationSettings.requestLocationSettings();
			}
		}

		Address restoredAddress = null;
		if (searchAddressIdent != null) {
			restoredAddress = orderData.getAddressByIdent(searchAddressIdent).getAddress();
		}
		// A null ident leaves restoredAddress null, and the address already shown is kept.
		if (restoredAddress != null && !(restoredAddress instanceof NullAddress)) {
			showAddress(restoredAddress);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		timeoutHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		mapView.onStart();

		// An address already stored in the order for this ident stops detection, so the stored
		// choice is not overwritten by the current location.
		if (searchAddressIdent != null && orderData.getAddressByIdent(searchAddressIdent).getAddress() != Address.nullAddress) {
			isDetectingLoopStopped = true;
		}

		if (!isDetectingLoopStopped) {
			showAddress(null);
			startLocationSearch();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mapView.onStop();
		timeoutHandler.removeCallbacksAndMessages(null);
		stopLocationUpdates();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	protected void onTaskFinished(int taskToken, Runnable task) {

		// The three checks are independent: a task is handled only if its type and token both
		// match the latest submission of that kind. Every task, matched or not, is then passed to
		// the superclass.
		if(task instanceof LocationDetectTask && taskToken == addressSearchToken) {
			onLocationSearchResult(taskToken, (LocationDetectTask) task);
		}

		if(task instanceof LatLngAddressLookup && taskToken == nearbySearchToken){
			onNearbyAddressResult((LatLngAddressLookup) task);
		}

		if(task instanceof PointAddressLookup && taskToken == ownLocationSearchToken){
			PointAddressLookup ownAddressSearch = (PointAddressLookup) task;
			// This lookup is the second fallback after the nearby lookup found nothing. If it also
			// fails, the order's from-address is cleared and the unsupported-district message
			// replaces the panel.
			if(ownAddressSearch.result != Address.nullAddress){
				showAddress(ownAddressSearch.result);
				Point p = ownAddressSearch.result.point();

				if(mapboxMap != null && p != null){
					// Cleared before animating so that the camera change does not start another
					// lookup at the point just found.
					needsSearch = false;
					mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(
                            new LatLng(p.getLat(), p.getLon()))
                    );
				}
			} else {
				// show district is not supported
				ComposingOrderData orderData = getService().getApplicationManager().mapState.getComposingOrder();
				currentAddress = Address.nullAddress;
				orderData.setAddressFrom(currentAddress);
				showListItem(unsupportedDistrictItem);
			}
		}

		super.onTaskFinished(taskToken, task);
	}

	///////////////////////
	// Location related //
	///////////////////////

	private LocationSettings locationSettings;
	private LocationManager locationManager;

	@SuppressLint("MissingPermission")
	private boolean startLocationUpdates() {
		logger.log(true, "startLocationUpdates");
		boolean hasProviders = false;
		// Both providers can be registered at once. Each one that is enabled sends its last known
		// fix to the service right away, and the result is true if at least one is enabled.
		if(locationManager != null) {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						0, 0, getService().getLocationListener());
				getService().updateLastKnownLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
				hasProviders = true;
			}
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						0, 0, getService().getLocationListener());
				getService().updateLastKnownLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
				hasProviders = true;
			}
		}
		return hasProviders;
	}

	private void stopLocationUpdates() {
		if(locationManager != null) {
			locationManager.removeUpdates(getService().getLocationListener());
		}
	}

	//////////////////
	// Address list //
	//////////////////

	IAddressListItem searchingItem = new IAddressListItem() {
		@Override
		public Integer icon() { return R.drawable.ic_search_holo_light; }

		@Override
		public String subtitle() {
			return getString(R.string.frmfrommap_addresssearching);
		}

		@Override
		public String title() {
			return "";
		}

		@Override
		public String description() {
			return " ";
		}
	};

	/**
	 * Shown when showAddress receives Address.nullAddress, meaning no address is found or nothing
	 * is chosen.
	 */
	IAddressListItem notFoundItem = new IAddressListItem() {
		@Override
		public Integer icon() { return R.drawable.ic_information_outline;	}

		@Override
		public String subtitle() {
			return getString(R.string.frmfrommap_addressnotfound);
		}

		@Override
		public String description() {
			return getString(R.string.frmfrommap_addresstrysearchnear);
		}

		@Override
		public String title() {
			return "";
		}
	};

	/**
	 * Shown only when both the nearby lookup and the point lookup at the same coordinates found
	 * nothing.
	 */
	IAddressListItem unsupportedDistrictItem = new IAddressListItem() {
		@Override
		public Integer icon() { return R.drawable.ic_information_outline;	}

		@Override
		public String subtitle() {
			return getString(R.string.frmfrommap_addressnotfound);
		}

		@Override
		public String description() {
			return getString(R.string.frmfrommap_districtnotsupported);
		}

		@Override
		public String title() {
			return "";
		}
	};

	void showListItem(IAddressListItem item){
		tvFirstLine.setText(item.subtitle());
		tvSecondLine.setText(item.description());
		// A null icon clears the background with resource 0, so an earlier item's icon does not
		// stay visible.
		if(item.icon() != null) {
			ivIcon.setBackgroundResource(item.icon());
		}else{
			ivIcon.setBackgroundResource(0);
		}
	}

	////////////////
	// Map things //
	////////////////

	private void moveCameraToAddress() {
		// Runs once the map style has loaded. An address with a point is centred at zoom 16;
		// otherwise the helper fits the district.
		Point nodePoint = currentAddress.point();
		if(nodePoint != null){
			needsSearch = false;
			mapboxMap.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(
                    new LatLng(nodePoint.getLat(), nodePoint.getLon()), 16));
		} else {
			needsSearch = false;
			markersHelper.fitDistrict();
		}
	}

	/**
	 * Delays the camera-centre lookup so that only a pause after panning starts a request, not
	 * each intermediate camera change.
	 */
	Handler debounceHandler = new Handler();

	void cancelPendingSearch(){
		debounceHandler.removeCallbacksAndMessages(null);
	}

	void onMapMoved(){
		cancelPendingSearch();

		// Camera changes not started by a finger lift return here, after any queued lookup has
		// been cancelled.
		if(!needsSearch) {
			return;
		}

		showAddress(null);
		debounceHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The 300 ms delay can outlast the visible lifecycle, so the lookup runs only
				// while the fragment is still started.
				if(isStarted()) {
					searchAtCameraCenter();
				}
			}
		}, 300l);
	}

	protected void searchAtCameraCenter() {
		if(!needsSearch){
			return;
		}
		if(mapboxMap == null){
			return;
		}
		logger.log(true, "searchAtCameraCenter");
		// Cleared before submitting, so repeated camera callbacks during the request do not queue
		// a second lookup.
		needsSearch = false;

		LatLng latLng = mapboxMap.getCameraPosition().target;
		if(latLng != null){
			// search radius grows with the visible map width, but never below the closest range
			double metersPerPixel = mapboxMap.getProjection().getMetersPerPixelAtLatitude(latLng.getLatitude());
			// The visible width in meters divided by 4000, with the constant as a minimum. For
			// example, 2.0 m per pixel across 1080 pixels gives 2160 m and a radius of 0.54,
			// unless the constant is larger.
			double searchRadius = Math.max(metersPerPixel * mapView.getWidth()/4000d, Settings.CLOSEST_RANGE_SEARCH_KM);
			nearbySearchToken = submitTask(new LatLngAddressLookup(latLng, searchRadius));
		} else {
			showAddress(Address.nullAddress);
		}
	}

	private void onNearbyAddressResult(LatLngAddressLookup nearbyAddressLookup) {
		if(nearbyAddressLookup.result != Address.nullAddress){
			showAddress(nearbyAddressLookup.result);
			Point p = nearbyAddressLookup.result.point();

			if(mapboxMap != null && p != null){
				needsSearch = false;
				mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(
                        new LatLng(p.getLat(), p.getLon()))
                );
			}
		} else {
			// When nothing is found within the radius, the exact coordinates of the request are
			// retried with a point lookup. Its result arrives in onTaskFinished under
			// ownLocationSearchToken.
			ownLocationSearchToken = submitTask(new PointAddressLookup(nearbyAddressLookup.getLatLng()));
		}
	}

	private void locateCurrentPosition() {
		if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
			requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201);
		}

		logger.log(true, "locateCurrentPosition");
		if( !LocationDetectTask.isLocationAvailable() ) {
			locationSettings.requestLocationSettings();
		} else {
			// Restarts the detection loop even if a pan or a selection had stopped it; the user
			// explicitly asked for the current position.
			isDetectingLoopStopped = false;
			showAddress(null);
			startLocationSearch();
		}
	}

	private void startLocationSearch() {
		logger.log(true, "startLocationSearch");
		// Drops any pending camera-centre lookup so that it cannot overwrite the detected address.
		cancelPendingSearch();
		startLocationUpdates();
		addressSearchToken = submitTask(new LocationDetectTask());
	}

	private void onLocationSearchResult(int taskToken, LocationDetectTask locationTask) {
		logger.log(true, "onLocationSearchResult");

		cancelPendingSearch();
		// A result arriving after the user touched the map or picked an address is ignored, and no
		// retry is scheduled.
		if(isDetectingLoopStopped){
			return;
		}

		switch (locationTask.state) {

			case FOUND_ADDRESS_EXACT:
			case FOUND_ADDRESS_NEAREST:
				// An address ends the loop. When the service has a last location, the zoom comes
				// from its accuracy; otherwise zoom 16 is used.
				isDetectingLoopStopped = true;
				showAddress(locationTask.foundAddress);
				Point nodePoint = locationTask.foundAddress.point();
				if(mapboxMap != null && nodePoint != null) {
					Location orderLocation = getService().getLastLocation();
					float zoomLevel = 16f;
					if(orderLocation != null){
						zoomLevel = computeZoom( orderLocation.getAccuracy(),
                                orderLocation.getLatitude() );
					}
					needsSearch = false;
					mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(
							new LatLng(nodePoint.getLat(), nodePoint.getLon()),
                            zoomLevel), 1000);
				}
				break;

			// Coordinates without an address move the camera to the fix but leave the loop
			// running, so a later attempt may still find the address.
			case FOUND_LOCATION:
				final Location orderLocation = getService().getLastLocation();
				if(mapboxMap != null && orderLocation != null) {
					showAddress(Address.nullAddress);

					needsSearch = false;

					float zoomLevel = computeZoom( orderLocation.getAccuracy(),
							orderLocation.getLatitude() );
					mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(
							new LatLng(orderLocation.getLatitude(), orderLocation.getLongitude()),
							zoomLevel), 1000);
				}
				break;

			case FAIL_NO_PROVIDER:
				isDetectingLoopStopped = true; //no providers, location is not detecting
				showAddress(Address.nullAddress);
				break;

			// Missing coordinates show "not found" but keep the loop running, so the search is
			// retried after 3 seconds.
			case FAIL_NO_COORD:
				showAddress(Address.nullAddress);
				break;
		}

		if(!isDetectingLoopStopped) {
			// The retry re-checks the flag and the started state, since the user may have touched
			// the map or left the screen during the 3 seconds.
			timeoutHandler.postDelayed(() -> {
				if (!isDetectingLoopStopped && isStarted()) {
					startLocationSearch();
				}
			}, 3000l);
		}
	}

	private float computeZoom(double accuracy, double latitude) {
		// calculate zoom level that fits the accuracy radius into the lesser side of the map view

		final double maxZoomLevel = 16;
		final double earthCircumferenceMeters = 4.0e7; // ~40000km
		final double equatorPixels = 3200;
		double mapViewPixels = Math.min( mapView.getWidth(), mapView.getHeight() ); //take lesser size
		final double latitudeFactor = Math.cos(latitude * Math.PI / 180); //corrected for mercator projection
		// The zoom is log2 of (view pixels / 3200 × 4e7 × cos(latitude) / accuracy). For example,
		// 1000 px at latitude 60 with 500 m accuracy gives log2(12500) ≈ 13.6. With 50 m accuracy
		// it gives log2(125000) ≈ 16.9, which is capped to 16. A zero accuracy gives infinity,
		// which is also capped to 16.
		double fitViewZoom = Math.log( mapViewPixels / equatorPixels *
								earthCircumferenceMeters * latitudeFactor / accuracy ) / Math.log(2);

		double zoom = Math.min(fitViewZoom, maxZoomLevel); //use the farthest zoom level
		logger.log(true, "radius="+accuracy+", zoom="+zoom);
		return (float) zoom;
	}

	private void selectAddress(Address selectedAddress) {
		// Stops detection and marks the map selection finished in the order before the provider
		// takes the address.
		isDetectingLoopStopped = true;
		setSelectFromMapFinished(true);
		addressProvider.setAddress(selectedAddress);
		Fragment fragment = addressProvider.createSearchFragment(getAppName(),
                backStackTag, isNeedComment);
		// The provider either gives a follow-up search fragment to push, or null, in which case
		// the back stack is popped to the builder's primary entry.
		if(fragment != null){
			addFragment(fragment);
		} else {
			((frmRedirect) getActivity()).popBackStackTo(addressProvider.getBuilder().primary());
		}
	}

	private void setSelectFromMapFinished(boolean finished)
	{
		orderData.setSelectFromAddressOnMapFinished(finished);
	}

	protected void showAddress(Address newAddress) {

		String altOrgs = null;
		// Alternative organisation text exists only for a LimeAddress. Because altOrgs stays null
		// otherwise, the cast further down runs only for a LimeAddress.
		if(newAddress instanceof LimeAddress){
			altOrgs = ((LimeAddress)newAddress).getAddressInfo().getSecondLineOrgs();
		}

		if(newAddress == null){
			currentAddress = Address.nullAddress;
			showListItem(searchingItem);
		} else if(newAddress == Address.nullAddress){
			currentAddress = Address.nullAddress;
			showListItem(notFoundItem);
		} else {
			currentAddress = newAddress;
			// A map address without a subtitle is shown with blank title and subtitle, keeping its
			// icon, description and raw text.
			if (currentAddress instanceof MapAddress
					&& TextUtils.isEmpty(currentAddress.display().subtitle())) {
				DisplayAddress da = new DisplayAddress(currentAddress.display().icon(),
						"",
						currentAddress.display().description(),
						"",
						currentAddress.display().rawText());
				showListItem(da);
			} else {
				showListItem(currentAddress.display());
				// The second line shows the organisation text only when it is non-empty and
				// differs from the address's own second line; otherwise it shows the description.
				if(!TextUtils.isEmpty(altOrgs)
						&& !altOrgs.equals(((LimeAddress)newAddress).getAddressInfo().getSecondLine())){
					tvSecondLine.setText(altOrgs);
				} else {
					tvSecondLine.setText(currentAddress.display().description());
				}
			}
		}

	}

	///////////////////////////
	//Runtime permissions    //
	///////////////////////////

	private boolean hasPermission(String permission) {
		return RuntimePermissionUtils.getInstance().hasPermission(getContext(), permission);
	}

	private void requestPermission(String permission, int requestCode){
		RuntimePermissionUtils.getInstance().requestPermissionFromFragment(this, permission, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only a granted request with code 201 creates the location manager and starts updates; a
		// denial leaves locationManager unset, so startLocationUpdates keeps returning false.
		if (requestCode == 201 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
			startLocationUpdates();
		}
	}

	private List<AutoInfo> autoInfos = null;
    AddressProvider addressProvider;

}
