/*
 * Shows a radio list of districts for the user to pick from, merging real districts with "fake"
 * districts and sorting them by name. The real districts come from the application's loading
 * state, or from a DistrictsLoader when that state holds none. The fake districts come from a
 * FakeDistrictFetcher that reads the URL resource. onCreate starts the loads, onTaskFinished
 * rebuilds the list as each background task ends, and onResume and the permission callback refresh
 * the location and may submit a DistrictLocator. The OK button either applies a real district or
 * opens a fake district's URL in BrowserActivity. districtInfos, fakeDistricts and allDistricts
 * are shared across these callbacks, and allDistricts is rebuilt from the other two on every
 * populateList call.
 */
package lime.taxi.key.lib.ngui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils;
import lime.taxi.key.lib.ngui.utils.ToastUtils;
import lime.taxi.key.lib.service.state.NewOrderComposingState;
import lime.taxi.key.lib.service.state.ReadDistrictsState;
import lime.taxi.key.lib.service.task.DistrictLocator;
import lime.taxi.key.lib.service.task.DistrictsLoader;
import lime.taxi.key.lib.service.task.FakeDistrictFetcher;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.FakeDistrict;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmDistrict extends AbstractBaseActivity {

    /**
     * Null until set from the loading state or from a DistrictsLoader result; populateList
     * dereferences it, so it must be set before that method runs.
     */
    List<DistrictInfo> districtInfos = null;
    /**
     * Starts empty so that populateList can run before FakeDistrictFetcher has finished.
     */
    List<FakeDistrict> fakeDistricts = new ArrayList<>();
    /**
     * Holds both DistrictInfo and FakeDistrict objects; it is only a working list, cleared and
     * refilled by populateList.
     */
    List<Object> allDistricts = new ArrayList<>();
    /**
     * Handle of the DistrictLocator submitted in onResume; once it is set, onTaskFinished does not
     * submit a locator of its own after the districts load.
     */
    private Integer pendingLocationRequest;

    @BindView(R.id.rgDistrict)
    RadioGroup rgDistrict;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmdistrict);
        ButterKnife.bind(this, this);

        rgDistrict.removeAllViews();
        rgDistrict.clearCheck();

        // When the loading state already holds districts, the list is built at once; otherwise it
        // is built later, in onTaskFinished, when DistrictsLoader ends.
        districtInfos = getService().getApplicationManager().loadingState.getDistricts();

        if (districtInfos == null)
            executeWithProgress(new DistrictsLoader());
        else {
            if (populateList())
                finish();
        }

        // Request code 201 is the one onRequestPermissionsResult checks before it updates the
        // location.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201);

        // Runs alongside DistrictsLoader, and its result is merged into the list in
        // onTaskFinished.
        executeWithProgress(new FakeDistrictFetcher(getResources().getString(R.string.url_load_fake_districts)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location is refreshed only when permission is held and the application is in
        // ReadDistrictsState; a locator is submitted only when there is more than one district to
        // choose between.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && (getService().getApplicationManager().getCurrentState() instanceof ReadDistrictsState)) {
            updateLocation();
            if (districtInfos != null && districtInfos.size() > 1)
                pendingLocationRequest = submitTask(new DistrictLocator());
        }
    }

    @OnClick(R.id.btnOK)
    public void onOkButtonClick(View sender) {
        // -1 means no button is checked, in which case the user only gets a toast.
        if (rgDistrict.getCheckedRadioButtonId() != -1) {

            RadioButton btnSelected = (RadioButton) rgDistrict.findViewById(rgDistrict.getCheckedRadioButtonId());

            // The tag set in populateList tells the kind of entry: a real district is applied, and
            // a fake one opens the browser with its URL and name as extras.
            if (btnSelected.getTag() instanceof DistrictInfo)
                chooseDistrict((DistrictInfo) btnSelected.getTag());
            else if (btnSelected.getTag() instanceof FakeDistrict) {
                FakeDistrict district = (FakeDistrict) btnSelected.getTag();

                Intent browserIntent = new Intent(this, BrowserActivity.class);
                browserIntent.putExtra("param_url", district.getUrl());
                browserIntent.putExtra("param_name", district.getName());
                startActivity(browserIntent);
            }

        } else
            ToastUtils.showToast(this, getString(R.string.frmdistrict_chooseregion));
    }

    private void chooseDistrict(DistrictInfo di) {
        logger.log(true, "choose districtid=" + di.getIdx());
        // While a new order is being composed, the district is written into the saved config and
        // the application manager is disabled; otherwise setDistrict on the manager takes it.
        if (getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState) {
            ParamRespConfig cfg = getService().getSettings().getCurrentConfig();
            cfg.setDistrictInfo(di);
            getService().getSettings().setAndSaveCurrentConfig(cfg);
            getService().getApplicationManager().setEnabled(false);
        } else
            getService().getApplicationManager().setDistrict(di);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onTaskFinished(int handle, Runnable task) {
        // A null or empty loader result is treated as an error: a toast is shown and the screen
        // closes.
        if (task instanceof DistrictsLoader) {
            districtInfos = ((DistrictsLoader) task).districts;
            if (districtInfos != null && districtInfos.size() != 0) {
                populateList();
                // Submits a locator only when onResume has not already done so, for example when
                // the districts were not yet loaded at resume time.
                if (pendingLocationRequest == null && getService().getApplicationManager().getCurrentState() instanceof ReadDistrictsState)
                    if (districtInfos != null && districtInfos.size() > 1)
                        submitTask(new DistrictLocator());
            }
            else {
                ToastUtils.showLoggedToastRes(this, R.string.app_error_common);
                finish();
            }
        }
        // The list is rebuilt from the current fields; the locator object itself is not read here.
        if (task instanceof DistrictLocator)
            populateList();

        if (task instanceof FakeDistrictFetcher) {
            fakeDistricts = ((FakeDistrictFetcher) task).getFakeDistricts().getDistrictList();
            // Both loads run at once; until the districts arrive their result shows the list.
            if (districtInfos != null)
                populateList();
        }

        super.onTaskFinished(handle, task);
    }

    /**
     * Requires districtInfos to be non-null, and returns false on both paths. Views and the check
     * are cleared on each call, so repeated calls after each task do not duplicate buttons.
     */
    private boolean populateList() {
        // no data
        if ((districtInfos.size() == 0) && (fakeDistricts.size() == 0))
            return false;

        rgDistrict.removeAllViews();
        rgDistrict.clearCheck();

        allDistricts.clear();
        allDistricts.addAll(districtInfos);
        allDistricts.addAll(fakeDistricts);

        // Real and fake entries are interleaved by name; for example, a fake "Beta" and a real
        // "Alpha" give Alpha first and then Beta.
        sortDistricts();

        Iterator<Object> iterator = allDistricts.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            // The button is inflated with rgDistrict as its parent for layout params but not
            // attached to it; it is added explicitly below.
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, rgDistrict, false);
            if (object instanceof DistrictInfo) {
                DistrictInfo di = (DistrictInfo) object;
                radioButton.setText(di.getName());
                // The tag is read back in onOkButtonClick to decide what OK does.
                radioButton.setTag(di);
            } else if (object instanceof FakeDistrict) {
                FakeDistrict fd = (FakeDistrict) object;
                radioButton.setText(fd.getName());
                radioButton.setTag(fd);
            }
            rgDistrict.addView(radioButton);
        }

        return false;
    }

    private void sortDistricts() {
        Collections.sort(allDistricts, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                // String.compareTo is case-sensitive, so every uppercase letter sorts before any
                // lowercase one; for example, "Zeta" comes before "alpha".
                return getDistrictName(o1).compareTo(getDistrictName(o2));
            }

            private String getDistrictName(Object object) {
                if (object instanceof DistrictInfo) {
                    return ((DistrictInfo) object).getName();
                } else if (object instanceof FakeDistrict) {
                    return ((FakeDistrict) object).getName();
                } else
                    return "";
            }
        });
    }

    private boolean hasPermission(String permission) {
        return RuntimePermissionUtils.getInstance().hasPermission(this, permission);
    }

    private void requestPermission(String permission, int requestCode) {
        RuntimePermissionUtils.getInstance().requestPermissionFromActivity(this, permission, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 201, the location request from onCreate, is handled.
        switch (requestCode) {
            case 201: {
                // An empty grantResults array means the request was cancelled; the same location
                // and locator steps as in onResume follow a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateLocation();
                    if (districtInfos != null && districtInfos.size() > 1)
                        submitTask(new DistrictLocator());
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void updateLocation() {

        LocationManager locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        Location location = null;
        if (locationManager != null) {
            // For each enabled provider, the service's listener is registered for updates with a
            // minimum time and distance of 0.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, getService().getLocationListener());
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, getService().getLocationListener());
                // A GPS fix, when there is one, overrides the network fix; location may stay null
                // and is passed to the service as it is.
                Location temp = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (temp != null)
                    location = temp;
            }
        }
        getService().updateLastKnownLocation(location);
    }

}
