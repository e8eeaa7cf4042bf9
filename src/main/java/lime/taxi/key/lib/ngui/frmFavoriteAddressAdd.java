/*
 * Lets the user choose an address to add to favourites from two tabbed lists, nearby addresses and
 * address history, or by manual search or a map. onCreate takes the shared address provider and
 * creates both list adapters. onCreateView binds the views, registers both ListViews as pager
 * pages and starts a NearbyAddressLoader with a progress indicator. When that task ends,
 * onTaskFinished fills both lists. A tapped address goes into the provider before the next screen
 * opens, and going back resets the provider.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.adapter.HistoryAddressListAdapter;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.NearbyAddressLoader;
import lime.taxi.saturn.R;

public class frmFavoriteAddressAdd extends AbstractBaseFragment {

	@BindView(R.id.nearestAddressList)
	ListView lvNearestAddresses;

	@BindView(R.id.historyAddressList)
	ListView lvHistoryAddresses;

	@BindView(R.id.pager)
	ViewPager pager;

	@BindView(R.id.tabs)
	TabLayout tabs;

	private HistoryAddressListAdapter nearestAdapter;
	private HistoryAddressListAdapter historyAdapter;

	public static frmFavoriteAddressAdd newInstance() {
		return new frmFavoriteAddressAdd();
	}

	/**
	 * Serves pages straight from tabViews, where position follows the map's insertion order: 0 is
	 * the nearby list and 1 the history list. tabViews is read only when a method runs, so
	 * declaring it below this field works.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return tabViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence res = (CharSequence) tabViews.keySet().toArray()[position];
			return res;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// страницы хранятся в tabViews и не удаляются
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Returns the ListView that came with the inflated layout rather than creating a page,
			// and that same object is what isViewFromObject compares against.
			Object res = tabViews.values().toArray()[position];
			return res;
		}
	};

	private LinkedHashMap<String, View> tabViews = new LinkedHashMap<>();
	private AddressProvider addressProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressProvider = getService().getSettings().getAddressProvider();
		nearestAdapter = new HistoryAddressListAdapter(getContext());
		historyAdapter = new HistoryAddressListAdapter(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frmfavoriteaddressadd, container, false);
		ButterKnife.bind(this, rootView);
		lvNearestAddresses.setAdapter(nearestAdapter);
		lvHistoryAddresses.setAdapter(historyAdapter);
		// Tab titles are the keys. When the view is created again, put replaces the old ListViews
		// under the same keys, so the pager still has exactly two pages.
		tabViews.put(getString(R.string.frmfrompre_nearest), lvNearestAddresses);
		tabViews.put(getString(R.string.frmfrompre_history), lvHistoryAddresses);
		pager.setAdapter(pagerAdapter);
		tabs.setupWithViewPager(pager);
		loadAddresses();
		return rootView;
	}

	@Override
	public String getAppName() {
		return getString(R.string.address_favorite_add);
	}

	@OnClick(R.id.flSearch)
	void gotoManualAddress() {
		// Opens the provider's suggestion screen with this screen's title and the same
		// "favorite_address" key that selectAddress and chooseOnMap use.
		addFragmentWithTag(addressProvider.createSuggestFragment(getString(R.string.address_favorite_add),
				"favorite_address", true), null, false);
	}

	/**
	 * Stores the address in the provider first so the next screen can read it. If the provider
	 * gives no search fragment, the activity pops back to the entry named by the builder's
	 * primary().
	 */
	private void selectAddress(Address address) {
		addressProvider.setAddress(address);
		Fragment fragment = addressProvider.createSearchFragment(getString(R.string.address_favorite_add),
				"favorite_address", true);
		if (fragment != null) {
			addFragment(fragment);
		} else {
			((frmRedirect) getActivity())
					.popBackStackTo(addressProvider.getBuilder().primary());
		}
	}

	private void loadAddresses() {
		executeWithProgress(new NearbyAddressLoader());
	}

	@Override
	protected void onTaskFinished(int taskId, Runnable taskRunnable) {
		// Only the nearby loader's results are handled here, and every task still reaches the base
		// class afterwards.
		if (taskRunnable instanceof NearbyAddressLoader) {
			updateAddressLists(((NearbyAddressLoader) taskRunnable).nearbyAddresses,
					((NearbyAddressLoader) taskRunnable).historyAddresses);
		}
		super.onTaskFinished(taskId, taskRunnable);
	}

	private void updateAddressLists(List<HistoryAddressRec> nearbyAddresses, List<HistoryAddressRec> historyAddresses) {
		// The adapters expose their backing lists, so both are edited in place and refreshed by
		// notifyDataSetChanged below.
		List<HistoryAddressRec> historyRecords = historyAdapter.getRecords();
		historyRecords.clear();
		historyRecords.addAll(historyAddresses);

		List<HistoryAddressRec> nearestRecords = nearestAdapter.getRecords();
		List<HistoryAddressRec> historyRecordsLummedWithKnownAddress = new ArrayList<>();
		nearestRecords.clear();
		// если база адресов Yandex или Google - просто добавляем адреса
		if (SessionController.getInstance().getSettings().addressBaseType == AddressBaseType.YANDEX
				|| SessionController.getInstance().getSettings().addressBaseType == AddressBaseType.GOOGLE) {
			nearestRecords.clear();
			nearestRecords.addAll(nearbyAddresses);
		} else {
			// For other address bases, a nearby record whose LimeAddress idx matches a history
			// record is replaced by a copy of that history record with an empty second field and
			// the same favourite flag. Example: nearby [A idx 5, B idx 7] and history [H idx 7]
			// give [copy of H, A].
			if(nearbyAddresses!=null)
				nearbyLoop:
				for (HistoryAddressRec nearbyAddress : nearbyAddresses) {
					for (HistoryAddressRec historyAddress : historyAddresses) {
						if (historyAddress.getAddress() instanceof LimeAddress && nearbyAddress.getAddress()
								instanceof LimeAddress
								&& ((LimeAddress) historyAddress.getAddress()).getAddressInfo().getIdx() == ((LimeAddress) nearbyAddress
								.getAddress()).getAddressInfo().getIdx()) {
							historyRecordsLummedWithKnownAddress.add(new HistoryAddressRec
									(historyAddress.getAddress(), "", historyAddress.isFavorite()));
							// Jumping to the outer loop stops at the first match, so each nearby
							// record gives at most one copy and is not added itself.
							continue nearbyLoop;
						}
					}
					nearestRecords.add(nearbyAddress);
				}
		}
		// Matched copies go first, ahead of the unmatched nearby records. In the Yandex/Google
		// branch this list stays empty.
		nearestRecords.addAll(0, historyRecordsLummedWithKnownAddress);

		historyAdapter.notifyDataSetChanged();
		nearestAdapter.notifyDataSetChanged();

		// With nothing nearby, the second tab is selected, which is the history list by tabViews
		// order.
		if (nearestRecords.size() == 0) {
			tabs.getTabAt(1).select();
		}
	}


	@OnItemClick({ R.id.historyAddressList, R.id.nearestAddressList })
	public void onAddressItemClick(AdapterView<?> l, View v, int position, long id) {
		// уже добавленный адресс в избранное не добавляем
		if (l.getAdapter().getItem(position) instanceof HistoryAddressRec) {
			// A record already in favourites only shows a snackbar. Items that are not
			// HistoryAddressRec are cast straight to Address.
			HistoryAddressRec rec = (HistoryAddressRec) l.getAdapter().getItem(position);
			if (rec.isFavorite()) {
				SnackbarUtils.showSnackbarRes(getView(), R.string.frmfavoriteaddressadd_alreadyadd);
			} else {
				selectAddress(rec.getAddress());
			}
		} else {
			selectAddress((Address) l.getAdapter().getItem(position));
		}
	}

	@Override
	public boolean isBackHandled() {
		// Clears the address chosen so far before the default back handling.
		addressProvider.reset();
		return super.isBackHandled();
	}

	@OnClick(R.id.liChooseOnMap)
	void chooseOnMap() {
		// The map screen gets the same "favorite_address" key and this screen's title.
		addFragment(frmChooseOnMap.newInstance("favorite_address",
				true, null, getAppName()));
	}
}
