/*
 * Lets the user pick the pickup address on a Mapbox map, either by automatic location detection or
 * by dragging the map under a fixed centre. Detection runs as a loop that resubmits
 * LocationDetectTask every 3 seconds until an address is caught, the user touches the map or an
 * address is picked. That state lives in isDetectingLoopStopped, which survives recreation through
 * the saved state. Dragging schedules a debounced camera lookup: LatLngAddressLookup first, then
 * PointAddressLookup as a fallback, and onTaskFinished matches each result against the latest
 * request id of its kind. Each chosen address is written into the composing order held by the
 * application manager, while separate handlers poll order parameters and refresh bonus, coupon,
 * district and agreement state.
 */
package lime.taxi.key.lib.ngui;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.ClientAgreeLicense;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeCityAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.LocationSettings;
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper;
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.DistrictLocator;
import lime.taxi.key.lib.service.task.LatLngAddressLookup;
import lime.taxi.key.lib.service.task.LocationDetectTask;
import lime.taxi.key.lib.service.task.PointAddressLookup;
import lime.taxi.key.lib.service.task.ShortCheckTask;
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask;
import lime.taxi.key.lib.utils.MapUtils;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.Point;

/**
 * Assumes its activity is a frmRedirect, since several methods cast getActivity() to it.
 */
public class frmFromMap extends AbstractBaseFragment {

    /**
     * Null until the fine-location permission is known to be granted; the location methods check
     * it, so without permission they register nothing.
     */
    private LocationManager locationManager;

    public static frmFromMap newInstance() {
		return new frmFromMap();
	}

    /**
     * Never null: nullAddress marks no selection, and onOkClick refuses to confirm while it is
     * set.
     */
    private Address selectedAddress = Address.nullAddress;
    /**
     * Set only when a finger lifts from the map and cleared before each programmatic camera move,
     * so camera events caused by the code itself don't start an address lookup.
     */
    private boolean mapMoved = false;
    /**
     * Ids of the latest submitted task of each kind; -999 matches no submission, and
     * onTaskFinished ignores any older task that finishes with a different id.
     */
    private int detectRequestId = -999;
    private int nearbyRequestId = -999;
    private int addressRequestId = -999;
	/**
	 * Runs the 3-second detection retries; it is emptied on pause and stop.
	 */
	private Handler handler = new Handler();
	/**
	 * Becomes true once detection should stop retrying: on a caught address, a missing provider, a
	 * map touch, a picked or confirmed address, or an existing from-address at start.
	 */
	private boolean isDetectingLoopStopped = false;

    /**
     * Placeholder shown while a lookup is pending; its text is read from resources each time it is
     * displayed.
     */
    IAddressListItem searchingItem = new IAddressListItem() {
        @Override public Integer icon() { return R.drawable.ic_search_holo_light; }
        @Override public String subtitle() { return getString(R.string.frmfrommap_addresssearching); }
        @Override public String title() { return ""; }
        @Override public String description() { return " "; }
    };

    /**
     * Shown when no address is known, including at view creation before any result arrives.
     */
    IAddressListItem notFoundItem = new IAddressListItem() {
        @Override public Integer icon() { return R.drawable.ic_information_outline; }
        @Override public String subtitle() { return getString(R.string.frmfrommap_addressnotfound); }
        @Override public String description() { return getString(R.string.frmfrommap_addresstrysearchnear); }
        @Override public String title() { return ""; }
    };

    /**
     * Shown only when the fallback point lookup also returns nothing.
     */
    IAddressListItem districtNotSupportedItem = new IAddressListItem() {
        @Override public Integer icon() { return R.drawable.ic_information_outline; }
        @Override public String subtitle() { return getString(R.string.frmfrommap_addressnotfound); }
        @Override public String description() { return getString(R.string.frmfrommap_districtnotsupported); }
        @Override public String title() { return ""; }
    };

	@BindView(R.id.mapView) MapView mapView;

    /**
     * The coupon bar wins over the bonus bar, mirroring updateBarPanel; the result is null before
     * the view exists or when neither bar was created.
     */
    @Override
    public View getContentView() {
        if (getView() == null)
            return null;
        if (couponBarController != null)
            return couponBarController.bar;
        if(bonusBarController != null)
            return bonusBarController.bar;
        return null;
    }

	@BindView(R.id.ivIcon) ImageView ivIcon;
	@BindView(R.id.tvFirstLine) TextView tvFirstLine;
	@BindView(R.id.tvSecondLine) TextView tvSecondLine;
	@BindView(R.id.ivCurrent) ImageView ivCurrent;
	@BindView(R.id.llAddress) LinearLayout llAddress;
	@BindView(R.id.ivEdit) ImageView ivEdit;

	private Unbinder unbinder;
    private MapboxMap mapboxMap;

	private MapWithMarkersHelper markersHelper;
    private BonusBarController bonusBarController;
    private CouponBarController couponBarController;

    private ParamRespConfig config;
	AddressProvider addressProvider;
	LocationSettings locationSettings;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset first so a fresh instance starts the detection loop, while a restored state keeps
		// a stopped loop stopped across recreation.
		isDetectingLoopStopped = false;
		if (savedInstanceState != null) {
			isDetectingLoopStopped = savedInstanceState.getBoolean("isDetectingLoopStopped", false);
		}
		// The provider carries an address between this screen and the search fragments;
		// saveSelectedAddress reads it on resume.
		addressProvider = getService().getSettings().getAddressProvider();
		locationSettings = new LocationSettings(getActivity(), this);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful return for request 1000, detection restarts; requestCurrentLocation
        // clears the shown address first.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
            requestCurrentLocation();
    }

    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("isDetectingLoopStopped", isDetectingLoopStopped);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view always starts as not moved, so its first camera events don't trigger a
        // lookup.
        mapMoved = false;
		View v = inflater.inflate(R.layout.frmfrommap, container, false);
		unbinder = ButterKnife.bind(this, v);
        config = getService().getSettings().getCurrentConfig();

        // The map needs its lifecycle calls forwarded; onStart, onResume, onPause, onStop and
        // onLowMemory below do so.
        mapView.onCreate(null);

        // Any touch stops detection. Moving the finger cancels a pending lookup and shows the
        // searching placeholder, and lifting it marks the map as moved and schedules a lookup.
        // Returning false lets the map still handle the gesture.
        mapView.setOnTouchListener((view, motionEvent) -> {
            isDetectingLoopStopped = true;
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            	mapMoved = true;
            	scheduleMapMove();
            	break;
            case MotionEvent.ACTION_MOVE:
                cancelPendingMove();
                setSelectedAddress(null);
                break;
            }
            return false;
        });
        // Each finished camera change re-arms the 300 ms debounce and a camera still in motion
        // cancels it, so the lookup fires only after the camera settles; scheduleMapMove ignores
        // these events unless mapMoved is set.
        mapView.addOnCameraDidChangeListener(cameraPosition -> scheduleMapMove());
        mapView.addOnCameraIsChangingListener(() -> cancelPendingMove());
        
        markersHelper = new MapWithMarkersHelper(mapView);
        // The current-location button shows the same man icon that the markers helper provides for
        // the map.
        ivCurrent.setImageBitmap(markersHelper.getIconProvider().getManIcon().getBitmap());

		// On a first creation locationManager is still null here, so this call does nothing;
		// onResume repeats it after the manager is obtained below.
		startLocationUpdates();

        // mapboxMap is stored only after the style loads, so until then every use of the field
        // must check it for null.
        mapView.getMapAsync(mapboxMap -> {
            String styleUrl = getResources().getString(R.string.mapbox_lime_styleUrl);
            mapboxMap.setStyle(styleUrl, onStyleLoadedListenerF -> {
                frmFromMap.this.mapboxMap = mapboxMap;
                // Centres on the selected address at zoom 16, or fits the district when there is
                // none.
                moveMapToSelected();

                mapboxMap.setMaxZoomPreference(17.0);
                MapUtils.configureMapUi(mapboxMap.getUiSettings());
            });
        });

        // Without the permission, request 201 is raised and onRequestPermissionsResult obtains the
        // manager once it is granted.
        if (hasLocationPermission(permission.ACCESS_FINE_LOCATION)) {
            locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        } else {
            requestPermission(permission.ACCESS_FINE_LOCATION, 201);
        }
        showAddressItem(notFoundItem);

		return v;
	}

	@Override
	public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view and map be freed; updateBarPanel
        // recreates the bars lazily for the next view.
        MapUtils.applyMapWorkaround(mapView);
        mapView = null;
        mapboxMap = null;
        markersHelper = null;
        bonusBarController = null;
        couponBarController = null;
		unbinder.unbind();
	}

    @Override
    public String getAppName() {
        return getString(R.string.config_app_name);
    }

    @OnClick(R.id.fbCurrentLocation)
	void onCurrentLocationClick() {
		requestCurrentLocation();
	}

    @OnClick(R.id.btnOK)
	void onOkClick() {
		// nullAddress covers both the searching and the not-found states, so neither can be
		// confirmed.
		if (selectedAddress == Address.nullAddress)
			SnackbarUtils.showSnackbarText(getView(), getString(R.string.frmfrommap_addressnotchoosed));
		else confirmAddress(selectedAddress);
	}

    @OnClick(R.id.fbSearch)
	void onFbCurrentLocationClick() {
		openAddressPicker();
	}

	@OnClick(R.id.llAddress)
	void onLiAddressClick() {
		openAddressFromSearch();
	}

	private void openAddressFromSearch() {

		// Lime addresses other than city ones, and Google or Yandex results, reopen the suggestion
		// fragment marked as selected. Anything else, including no address, opens the custom entry
		// fragment. The current address is handed to the provider in both cases.
		if ((selectedAddress instanceof LimeAddress && !(selectedAddress instanceof LimeCityAddress))
                || selectedAddress instanceof GoogleAddress || selectedAddress instanceof YandexAddress) {
			addFragment(addressProvider.createSuggestFragment(getString(R.string.address_from), "top", true));
			addressProvider.setSelected(true);
		} else {
			addFragment(addressProvider.createCustomFragment(getString(R.string.address_from), "top"));
		}

		addressProvider.setAddress(selectedAddress);
	}

    @Override
	public void onResume() {
		super.onResume();
        mapView.onResume();
		// False means no provider is enabled or the manager is missing. The settings prompt is
		// then shown at most once per 21600000 ms (six hours), based on the stored time of the
		// last warning.
		if (!startLocationUpdates()){
            long curTime = System.currentTimeMillis();
            if (curTime-getService().getSettings().getLastShowGeoWarningTime() > 21600000L) {
                getService().getSettings().setLastShowGeoWarningTime(curTime);
				locationSettings.requestLocationSettings();
			}
        }
        updateBarPanel();

        startOrderCheckPolling();
        submitTask(new ShortCheckTask());

        // Must run before the from-address is read below, since it copies an address picked in a
        // search fragment into the composing order.
        saveSelectedAddress();

        // Restores the display from the composing order, which outlives this view; a NullAddress
        // leaves the placeholder in place.
        Address addressFrom = getService().getApplicationManager().mapState.getComposingOrder().getAddressFrom();
        if(!(addressFrom instanceof NullAddress))
            setSelectedAddress(addressFrom);

        // The email prompt appears once, because the flag is cleared right after the dialog is
        // shown.
        if(!TextUtils.isEmpty(getService().getSettings().getUserInfo().getUserProfile().getEmail()) && getService().getSettings().isNeedShowDialogConfirmEmail()) {
            showEmailConfirmDialog();
            getService().getSettings().setNeedShowDialogConfirmEmail(false);
        }

        if (getService().getApplicationManager().mapState.isNeedsRefresh()) {
            ((frmRedirect) getActivity()).returnToMainScreen();
            // Clearing the flag after the return makes the redirect happen once per request.
            getService().getApplicationManager().mapState.setNeedsRefresh(false);
        }

        submitTask(new DistrictLocator());

        if (!isDetectingLoopStopped)
            startAddressDetection();

		checkUserAgreement();
	}

	/**
	 * Three cases: with no stored agreement, the agreement is shown; a stored agreement not yet
	 * sent is first sent through UpdateUserPrefsTask; a sent agreement whose version differs from
	 * the server config is shown again.
	 */
	private void checkUserAgreement(){

		ClientAgreeLicense clientAgreedLicense = getService().getSettings().getClientAgreedLicense();
		ParamRespConfig currentConfig = getService().getSettings().getCurrentConfig();

		//есть ли соглашение
		if(clientAgreedLicense != null){
			//обновлено ли на сервере
			if(!clientAgreedLicense.getSendingToServ()){
				ParamReqUpdateUserPrefs reqUpdateUserPrefs = new ParamReqUpdateUserPrefs(getService().getSettings().getAuthRec());
				reqUpdateUserPrefs.getUserPreferencesMap().put("user_agreement_ver", clientAgreedLicense.getAgreementVer());
				executeWithProgress(new UpdateUserPrefsTask(reqUpdateUserPrefs));
			}
			else{
				//совпадает ли версия с версией с сервера
				if(clientAgreedLicense.getAgreementVer() != currentConfig.getUserAgreementVer()){
					showUserAgreement(currentConfig);
				}
			}
		}
		else{
			showUserAgreement(currentConfig);
		}
	}

	private void showUserAgreement(ParamRespConfig currentConfig){
		// Does nothing when the config has no agreement URL; otherwise the fragment receives the
		// companion flag set to true in its arguments.
		if(!TextUtils.isEmpty(currentConfig.getUserAgreementUrl())){
			Bundle bundle = new Bundle();
			bundle.putBoolean(frmAgreement.Companion.getFlag(), true);
			frmAgreement fragment = new frmAgreement();
			fragment.setArguments(bundle);
			addFragment(fragment);
		}
	}

	@Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Removes any pending detection retry. onResume restarts detection if it still needs to
        // run.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // An existing from-address wins over detection. The loop stops and the map animates to the
        // address at zoom 16 over 1000 ms, provided the map is ready and the address has a point.
        // Otherwise a loop that is not yet stopped restarts from the searching state.
        if (getService().getApplicationManager().mapState.getComposingOrder().getAddressFrom() != Address.nullAddress) {
            isDetectingLoopStopped = true;
            Address addressFrom = getService().getApplicationManager().mapState.getComposingOrder().getAddressFrom();
            Point fromPoint = addressFrom.point();
            if(mapboxMap !=null && fromPoint != null)
                mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(new LatLng(fromPoint.getLat(), fromPoint.getLon()), 16), 1000);
        }
        if (!isDetectingLoopStopped) {
            setSelectedAddress(null);
            startAddressDetection();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        // Clearing the retries and the location updates here pairs with onStart and onResume,
        // which restart both.
        handler.removeCallbacksAndMessages(null);
        stopLocationUpdates();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


	/**
	 * Event-bus callback on the main thread; any change of the composing order refreshes the car
	 * markers.
	 */
	public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event) {
		updateNearestAutos();
	}
    /**
     * A lookup result is used only if its id matches the latest submission of its kind, so a slow
     * stale result can't overwrite a newer selection. The checks are independent if blocks, and
     * super is called last for every task.
     */
    @Override
    protected void onTaskFinished(int requestId, Runnable task) {
        if (task instanceof LocationDetectTask && requestId==detectRequestId)
            handleDetectionResult(requestId, (LocationDetectTask)task);
        if (task instanceof LatLngAddressLookup && requestId==nearbyRequestId)
            handleNearbyResult((LatLngAddressLookup)task);
        // Reached only after LatLngAddressLookup found nothing. A found point is selected and
        // centred, with mapMoved cleared so the animation doesn't trigger another lookup.
        // Otherwise the selection is cleared and the district-not-supported message replaces the
        // not-found one.
        if (task instanceof PointAddressLookup && requestId==addressRequestId) {
            PointAddressLookup pointAddressLookup = (PointAddressLookup) task;
            if(pointAddressLookup.result != Address.nullAddress) {
                setSelectedAddress(pointAddressLookup.result);
                Point point = pointAddressLookup.result.point();
                if(mapboxMap != null && point != null) {
                    mapMoved = false;
                    mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new LatLng(point.getLat(), point.getLon())));
                }
            }else {
                ComposingOrderData data = getService().getApplicationManager().mapState.getComposingOrder();
                selectedAddress = Address.nullAddress;
                data.setAddressFrom(Address.nullAddress);
                llAddress.setClickable(false);
                ivEdit.setVisibility(View.INVISIBLE);
                showAddressItem(districtNotSupportedItem);
            }
        }
        // A successful short check reloads the config so the bars reflect coupon or bonus changes.
        if (task instanceof ShortCheckTask && ((ShortCheckTask) task).result) {
            config = getService().getSettings().getCurrentConfig();
            updateBarPanel();
        }
        if (task instanceof DistrictLocator) {
            checkDistrictChange(((DistrictLocator) task).getNearestDistrict());
        }
		// A null response means the request failed outright; on success the stored agreement is
		// saved again with the same version and a true flag.
		if(task instanceof UpdateUserPrefsTask){
			ParamRespSucces resp = ((UpdateUserPrefsTask) task).response;
			if (resp == null) {
				SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.app_error_common);
			} else if (!resp.isSuccess()) {
				AlertUtils.showAlert(getActivity(), resp.getMsg());
			} else {
				getService().getSettings().setClientAgreedLicense(new ClientAgreeLicense(true, getService().getSettings().getClientAgreedLicense().getAgreementVer()));
			}
		}
        super.onTaskFinished(requestId, task);
    }

    /**
     * Acts only when the nearest district differs from the configured one and the service state
     * doesn't already hold its index. Storing the index first keeps the dialog from reappearing
     * for the same district on later DistrictLocator runs.
     */
    private void checkDistrictChange(DistrictInfo nearestDistrict) {
        DistrictInfo district = getService().getSettings().getCurrentConfig().getDistrictInfo();
        if (nearestDistrict != null && district.getIdx() != nearestDistrict.getIdx()) {
            if (getService().getState() != nearestDistrict.getIdx()) {
                getService().setState(nearestDistrict.getIdx());
                showDistrictChangeDialog(nearestDistrict);
            }
        }
    }

    /**
     * Confirming saves the district into the current config and restarts location detection;
     * cancelling leaves the config and the recorded service state unchanged.
     */
    private void showDistrictChangeDialog(final DistrictInfo district) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.frmfrommap_dialogchange_district_title)
                .setMessage(String.format(getResources().getString(R.string.frmfrommap_dialogchange_district_message),
                        district.getName()))
                .setPositiveButton(R.string.frmfrommap_dialogchange_district_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ParamRespConfig currentConfig = getService().getSettings().getCurrentConfig();
                        currentConfig.setDistrictInfo(district);
                        getService().getSettings().setAndSaveCurrentConfig(currentConfig);
                        requestCurrentLocation();
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Registers the shared service listener on the network and GPS providers with zero minimum
     * time and distance. The last known fix is taken from the network provider first and replaced
     * by the GPS fix when GPS has one; the result, possibly null, is pushed to the service.
     * Returns true if either provider is enabled.
     */
    @SuppressLint("MissingPermission")
    private boolean startLocationUpdates() {
		logger.log(true, "startLocationUpdates");
        boolean locationAvailable = false;
		if (locationManager != null) {
            Location location = null;
            final String coarseProvider = LocationManager.NETWORK_PROVIDER;
            final String exactProvider = LocationManager.GPS_PROVIDER;

            if (locationManager.isProviderEnabled(coarseProvider)) {
                locationManager.requestLocationUpdates(coarseProvider, 0, 0, getService().getLocationListener());
                location = locationManager.getLastKnownLocation(coarseProvider); // coarse loc, first soon
                locationAvailable = true;
            }

            if (locationManager.isProviderEnabled(exactProvider)) {
                locationManager.requestLocationUpdates(exactProvider, 0, 0, getService().getLocationListener());
                Location loc = locationManager.getLastKnownLocation(exactProvider); // exact loc
                if (loc != null)
                    location = loc;
                locationAvailable = true;
            }

            getService().updateLastKnownLocation(location);
		}
		return locationAvailable;
	}

	private void stopLocationUpdates() {
		if (locationManager != null) {
			// Removes the same listener instance that startLocationUpdates registered on both
			// providers.
			locationManager.removeUpdates(getService().getLocationListener());
		}
	}

    private void confirmAddress(Address address) {
        // Marks the map choice as finished so that saveSelectedAddress may return to the main
        // screen. When the provider offers a search fragment, saving waits for it; otherwise the
        // address is saved immediately.
        isDetectingLoopStopped = true;
        setSelectFromMapFinished(true);
        addressProvider.setAddress(address);

        Fragment searchFragment = addressProvider.createSearchFragment
                (getString(R.string.address_from), "top", true);

        if(searchFragment != null) {
            addFragment(searchFragment);
        }else {
            saveSelectedAddress();
        }
    }

    private void openAddressPicker() {
        // Leaving through the picker flags the map choice as unfinished, so the later save doesn't
        // jump back to the main screen.
        isDetectingLoopStopped = true;
        setSelectFromMapFinished(false);
        ((frmRedirect)getActivity()).openFragment(frmFromPre.newInstance("top"));
    }

    private void setSelectFromMapFinished(boolean isSelectFromAddressOnMapFinished) {
        getService().getApplicationManager().mapState.getComposingOrder().setSelectFromAddressOnMapFinished(isSelectFromAddressOnMapFinished);
    }

    /**
     * Three inputs: null means a lookup is pending and shows the searching item; nullAddress means
     * nothing was found; any other address is stored, restarts order polling and is displayed.
     * Each case writes the same value into the composing order, and only a real address makes the
     * panel clickable for editing.
     */
    protected void setSelectedAddress(Address newAddress) {
        ComposingOrderData comp = getService().getApplicationManager().mapState.getComposingOrder();

        String organizationAddress = null;

        // Only Lime addresses can carry an organization line, which is why the cast further down
        // is reached only for them.
        if(newAddress instanceof LimeAddress) {
            organizationAddress = ((LimeAddress) newAddress).getAddressInfo().getSecondLineOrgs();
        }

        if (newAddress == null) {
            selectedAddress = Address.nullAddress;
            comp.setAddressFrom(selectedAddress);
            showAddressItem(searchingItem);
            llAddress.setClickable(false);
            ivEdit.setVisibility(View.INVISIBLE);
        } else if (newAddress == Address.nullAddress) {
            selectedAddress = Address.nullAddress;
            comp.setAddressFrom(selectedAddress);
            llAddress.setClickable(false);
            ivEdit.setVisibility(View.INVISIBLE);
            showAddressItem(notFoundItem);
        } else {
            selectedAddress = newAddress;
            comp.setAddressFrom(selectedAddress);
            startOrderCheckPolling();
            // A map address without a subtitle gets a display rebuilt from the same icon,
            // description and raw text, with empty strings in the other fields.
            if(selectedAddress instanceof MapAddress && TextUtils.isEmpty(selectedAddress.display().subtitle())){
                showAddressItem(new DisplayAddress(selectedAddress.display().icon(), "", selectedAddress.display().description(), "",
                        selectedAddress.display().rawText()));
            }else {
                showAddressItem(selectedAddress.display());
                // The organization line replaces the description only when it is non-empty and
                // differs from the address's own second line.
                if (!(TextUtils.isEmpty(organizationAddress)) && !organizationAddress.equals(((LimeAddress) newAddress).getAddressInfo().getSecondLine()))
                    tvSecondLine.setText(organizationAddress);
                else tvSecondLine.setText(selectedAddress.display().description());
            }
            if(selectedAddress != null && selectedAddress != Address.nullAddress) {
                ivEdit.setVisibility(View.VISIBLE);
                llAddress.setClickable(true);
            }
        }
    }

    void showAddressItem(IAddressListItem item) {
        tvFirstLine.setText(item.subtitle());
        tvSecondLine.setText(item.description());
        // A null icon clears the background with resource 0.
        if (item.icon() != null) {
            ivIcon.setBackgroundResource(item.icon());
        }
        else {
            ivIcon.setBackgroundResource(0);
        }
    }

    public void updateBarPanel() {
        // Coupons take precedence, and the bonus bar is considered only when coupons are disabled.
        // Each controller is created once, attached to the parent of this fragment's view, and
        // then refreshed; the activity title and drawer lock are updated in every case.
        if(config.isCouponEnabled()) {
            if(couponBarController == null) {
                LayoutInflater currectInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                couponBarController = new CouponBarController(getActivity(), currectInflater, (ViewGroup)getView().getParent());
            }
            couponBarController.updateView();
        }else {
            if(config.isBonusEnabled()) {
                if(bonusBarController == null) {
                    LayoutInflater currectInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    bonusBarController = new BonusBarController(getActivity(), currectInflater, (ViewGroup)getView().getParent());
                }
                bonusBarController.updateBonus();
            }
        }
        ((frmRedirect) getActivity()).updateTitleAndDrawerLock();
    }

    private void moveMapToSelected() {
        // Called once the map style loads. mapMoved is cleared in both branches so the resulting
        // camera event doesn't start a lookup.
        Point point = selectedAddress.point();
        if (point != null) {
            mapMoved = false;
            mapboxMap.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLat(), point.getLon()), 16));
        }
        else {
            mapMoved = false;
            markersHelper.fitDistrict();
        }
    }

    void cancelPendingMove() {
		// Drops only the pending camera lookup; detection retries live on a separate handler.
		moveHandler.removeCallbacksAndMessages(null);
    }
    
    void scheduleMapMove() {
    	// Debounce: every call cancels the previous timer. Nothing happens unless the user lifted
    	// a finger; then the searching item is shown and the lookup runs 300 ms later, provided
    	// the fragment is still started.
    	cancelPendingMove();
    	if (!mapMoved)
    		return;
    	
    	setSelectedAddress(null); // waiting for address
		moveHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isStarted())
					return;
				updateAddressFromCamera();
			}
		}, 300);
	}

	Handler moveHandler = new Handler();
	protected void updateAddressFromCamera() {
    	// Clearing mapMoved lets one gesture yield only one lookup. The search radius is
    	// meters-per-pixel times the view width divided by 4000, floored at
    	// Settings.CLOSEST_RANGE_SEARCH_KM. For example, 2 meters per pixel and a 1080-pixel view
    	// give 0.54, raised to the constant if the constant is larger.
    	if (!mapMoved)
    		return;
        if(mapboxMap == null)
            return;
        logger.log(true, "updateAddressFromCamera");
        mapMoved = false;

        CameraPosition pos = mapboxMap.getCameraPosition();
        LatLng latLngTarget = pos.target;
        if (latLngTarget != null) {
            double metersPerPixel = mapboxMap.getProjection().getMetersPerPixelAtLatitude(latLngTarget.getLatitude());
            double searchRadius = metersPerPixel * mapView.getWidth() / 4000.0;
            searchRadius = Math.max(searchRadius, Settings.CLOSEST_RANGE_SEARCH_KM);
            nearbyRequestId = submitTask(new LatLngAddressLookup(latLngTarget, searchRadius));
        } else {
            setSelectedAddress(Address.nullAddress);
        }
    }

    private void handleNearbyResult(LatLngAddressLookup lookupTask) {
    	// A found address is centred without triggering another lookup; otherwise the same point
    	// is retried with PointAddressLookup, whose result is handled in onTaskFinished.
    	if (lookupTask.result != Address.nullAddress) {
    		setSelectedAddress(lookupTask.result);
            Point point = lookupTask.result.point();
            if(mapboxMap != null && point != null) {
                mapMoved = false;
                mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new LatLng(point.getLat(), point.getLon())));
            }
    	}
    	else {
        	addressRequestId = submitTask(new PointAddressLookup(lookupTask.getLatLng()));
    	}
	}

    private void requestCurrentLocation() {
        if (!hasLocationPermission(permission.ACCESS_FINE_LOCATION))
            requestPermission(permission.ACCESS_FINE_LOCATION, 201);
        logger.log(true, "requestCurrentLocation");

        // When location is unavailable, the settings prompt replaces detection and the loop flag
        // stays as it was. Otherwise the loop is re-armed, the searching item is shown and
        // detection starts.
        if (!LocationDetectTask.isLocationAvailable()) {
            locationSettings.requestLocationSettings();
            return;
        }
        isDetectingLoopStopped = false;
        setSelectedAddress(null);
        startAddressDetection();
    }

    private void startAddressDetection() {
        logger.log(true, "startAddressDetection");

        // Cancels a pending camera lookup so it can't race the detection result, and restarts
        // location updates so the task has fresh fixes.
        cancelPendingMove();

        // start our location listener
        startLocationUpdates();
        detectRequestId = submitTask(new LocationDetectTask());
    }

    private void handleDetectionResult(int requestId, LocationDetectTask detectTask) {
        logger.log(true, "handleDetectionResult");
        cancelPendingMove();

        // Results that arrive after the loop was stopped, for example by a map touch, are
        // discarded. An exact or nearest address ends the loop and is centred with a zoom derived
        // from the last fix's accuracy, or 16 without a fix. A bare location centres the map but
        // keeps looping, as does a missing coordinate, while a missing provider ends the loop.
        if (isDetectingLoopStopped){
            return;
        }
        switch (detectTask.state) {
        case FOUND_ADDRESS_EXACT:
        case FOUND_ADDRESS_NEAREST: {
            isDetectingLoopStopped = true;
            setSelectedAddress(detectTask.foundAddress);
            Point point = detectTask.foundAddress.point();
            if(mapboxMap != null && point != null) {
                Location lastKnownLocation = getService().getLastLocation();
                float zoom = 16;
                if (lastKnownLocation != null)
                    zoom = calcZoomForAccuracy(lastKnownLocation.getAccuracy(), lastKnownLocation.getLatitude());
                mapMoved = false;
                mapboxMap.animateCamera(
                        com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(
                                new LatLng(point.getLat(), point.getLon()),
                                zoom),
                        1000);
            }

            break;
        }
        case FOUND_LOCATION: {
            Location lastKnownLocation = getService().getLastLocation();
            if(mapboxMap != null && lastKnownLocation != null){
                setSelectedAddress(Address.nullAddress);
                mapMoved = false;
                float zoom = calcZoomForAccuracy(lastKnownLocation.getAccuracy(), lastKnownLocation.getLatitude());
                mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()),
                        zoom),
                        1000);
            }
            break;
        }
        case FAIL_NO_COORD:
            setSelectedAddress(Address.nullAddress);
            break;
        case FAIL_NO_PROVIDER:
            isDetectingLoopStopped = true;
            setSelectedAddress(Address.nullAddress);
            break;
        default:
            break;
        }

        // выход только когда полностью поймали адрес
        if (!isDetectingLoopStopped)
            handler.postDelayed(() -> {
                // Checked again when the 3-second retry fires, since a touch or a selection may
                // have stopped the loop in the meantime. A stopped fragment doesn't retry, and
                // onStart or onResume restarts it.
                if (!isDetectingLoopStopped) {
                    if(isStarted())
                        startAddressDetection();
                }
            }, 3000);
    }

    // Calculates a "good" zoom value given a radius in meters and a screen size in pixels
    private float calcZoomForAccuracy(double accuracy, double lat) {

        // Uses the smaller side of the view. zoom = log2(side / 3200 × 4E07 × cos(lat) /
        // accuracy), capped at 16. For example, a 1080-pixel side at latitude 0 with accuracy 1000
        // gives log2(13500) ≈ 13.7, while accuracy 100 gives about 17.0 and is capped to 16.
        double cameraViewPxlSize = Math.min(mapView.getWidth(), mapView.getHeight());
        double cosPhi = Math.cos( lat * Math.PI / 180.0 );

        double zoom = Math.log(cameraViewPxlSize / 3200.0 * 4E07 * cosPhi / accuracy)/Math.log(2);

        // max zoom
        if (zoom > 16)
            zoom = 16;

        logger.log(true, "radius="+accuracy+", zoom="+zoom);
        return (float)zoom;
    }




	private void startOrderCheckPolling() {
		logger.log(true, "startOrderCheckPolling");
		// Repeats every 6000 ms while the fragment is resumed. Removing pending callbacks first
		// keeps a single chain alive even though setSelectedAddress also calls this method; the
		// check itself runs asynchronously in the composing order.
		if (!isResumed())
			return;
		orderCheckHandler.removeCallbacksAndMessages(null);
		SessionController.getInstance().getApplicationManager().mapState.getComposingOrder().checkOrderParamsAsync();
		orderCheckHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isResumed())
					startOrderCheckPolling();
			}
            }, 6000);
	}

    /**
     * Last list reference seen: the markers are redrawn only when the response holds a different
     * list object, not when only the contents differ.
     */
    private List<AutoInfo> nearestAutos = null;
	Handler orderCheckHandler = new Handler();
	private void updateNearestAutos() {
		ParamRespCheckOrder respCheckOrder =
				getService().getApplicationManager().mapState.getComposingOrder().getRespCheckOrder();
		if (respCheckOrder != null) {
			List<AutoInfo> newAutos = respCheckOrder.getNearestAutos();
			if (newAutos != null) {
				if (nearestAutos != newAutos) {
					List<LatLng> autoPoints = new ArrayList<>();
					for(AutoInfo autoInfo: newAutos){
						autoPoints.add(new LatLng(autoInfo.getCoord().getLat(),
								autoInfo.getCoord().getLon()));
					}
                    if(respCheckOrder!=null && respCheckOrder.getNearestAutos()!= null) {
                        markersHelper.updateNearestAutos(respCheckOrder.getNearestAutos());
                    }
				}
			}
			nearestAutos = newAutos;
		}
	}

    private boolean hasLocationPermission(String permission) {
        return RuntimePermissionUtils.getInstance().hasPermission(getContext(), permission);
    }
    private void requestPermission(String permission, int requestCode) {
        RuntimePermissionUtils.getInstance().requestPermissionFromFragment(this, permission, requestCode);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 201 is handled. On a grant the manager is obtained and updates start, while
        // a denial leaves locationManager null.
        switch (requestCode) {
        case 201:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
                startLocationUpdates();
            }
            break;
        }
    }

    private void saveSelectedAddress() {
        // Consumes an address that a search fragment left in the provider: it becomes the
        // from-address, and the provider is reset so it is applied only once. When the map choice
        // was marked finished and the address is specified, or is a Lime place without detail, the
        // flag is cleared, the app returns to the main screen and every non-null address of the
        // order is recorded in history.
        ComposingOrderData composingOrderData = getService().getApplicationManager().mapState.getComposingOrder();
        if (addressProvider.getAddress() != null) {
            composingOrderData.setAddressFrom(addressProvider.getAddress());
            addressProvider.reset();
            if (composingOrderData.isSelectFromAddressOnMapFinished() &&
                            (composingOrderData.getAddressFrom().isSpecified() ||
                                    (composingOrderData.getAddressFrom() instanceof LimePlaceAddress && !((LimePlaceAddress)composingOrderData.getAddressFrom()).getAddressInfo().getHasDetail()))) {
                composingOrderData.setSelectFromAddressOnMapFinished(false);
                ((frmRedirect) getActivity()).returnToMainScreen();
                // сохранение истории адресов
                for (Address address : composingOrderData.getAddressList()) {
                    if (address != null && address != Address.nullAddress)
                        AddressHistoryProvider.getInstance().updateAddress(new HistoryAddressRec(address, "", false));
                }
            }
        }
    }
    private void showEmailConfirmDialog() {
        // The email is wrapped in an anchor with an empty target and rendered through
        // Html.fromHtml, so it appears styled as a link inside the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setTitle(R.string.frmuserinfo_dialog_email_need_confirm_title)
                .setMessage(Html.fromHtml(String.format(getString(R.string.frmuserinfo_dialog_email_need_confirm), " <a href=\"\">" + getService().getSettings().getUserInfo().getUserProfile().getEmail() + "</a>")))
                .setPositiveButton(R.string.app_ok, null)
                .show();
    }

}
