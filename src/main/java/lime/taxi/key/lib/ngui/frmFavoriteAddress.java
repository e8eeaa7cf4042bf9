/*
 * Lists the favourite addresses from the address history, with Home and Work slots always placed
 * at the top and shown as placeholders when neither is saved. Adding and editing open
 * frmFavoriteAddressAdd and then frmAddressDescription through frmRedirect. On return, onResume
 * runs saveFavoriteAddress, which reads the chosen address and description from the shared
 * AddressProvider and stores them before reloading the list. pendingDescription,
 * descriptionRequested and replacedAddress carry an edit across these fragment trips, and
 * pendingDescription also survives instance-state saving.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.Iterator;
import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.adapter.HistoryAddressListAdapter;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.service.task.HistoryLoader;
import lime.taxi.key.lib.utils.AddressUtils;
import lime.taxi.saturn.R;

public class frmFavoriteAddress extends AbstractBaseFragment {
    @BindView(R.id.favoriteAddressList)
    ListView lvFavoriteAddresses;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    /**
     * showFavorites changes the adapter's record list in place.
     */
    private HistoryAddressListAdapter adapter;
    private ComposingOrderData orderData;
    /**
     * Description to store with the next address; it is set by an edit or restored from saved
     * state.
     */
    private String pendingDescription;
    /**
     * True while the description fragment is open, so that a return without a description resets
     * the provider instead of asking again.
     */
    private boolean descriptionRequested;
    private AddressProvider addressProvider;
    /**
     * Record being edited; it is deleted only once its replacement is saved.
     */
    private HistoryAddressRec replacedAddress;

    private final String descriptionKey = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frmfavoriteaddress, container, false);
        ButterKnife.bind(this, rootView);
        addressProvider = getService().getSettings().getAddressProvider();
        orderData = getService().getApplicationManager().mapState.getComposingOrder();

        adapter = new HistoryAddressListAdapter(getContext());
        lvFavoriteAddresses.setAdapter(adapter);
        // Long-presses, and taps on real addresses through onAddressItemClick, open the context
        // menu built below.
        registerForContextMenu(lvFavoriteAddresses);

        return rootView;
    }

    @Override
    public String getAppName() {
        return getString(R.string.address_favorite);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saving runs before loading so that the reloaded list already includes the address just
        // chosen.
        saveFavoriteAddress();
        loadFavorites();
    }

    //If we returned from setting favorite address
    private void saveFavoriteAddress() {
        // There are three paths when the provider holds an address. Example: after a new address
        // is added, no description is known, so descriptionRequested becomes true and the
        // description fragment opens. On the next resume the provider's comment fills
        // pendingDescription, and the address is stored, replacing any edited record.
        if (addressProvider.getAddress() != null) {
            if (pendingDescription == null)
                pendingDescription = addressProvider.getComment();

            if (pendingDescription != null) {
                if (replacedAddress != null)
                    AddressHistoryProvider.getInstance().deleteAddress(replacedAddress);
                replacedAddress = null;
                AddressHistoryProvider.getInstance().updateAddress(new HistoryAddressRec(addressProvider.getAddress(), pendingDescription, true));
                addressProvider.reset();
                descriptionRequested = false;
                pendingDescription = null;
            }
            else
                if (descriptionRequested) {
                addressProvider.reset();
                descriptionRequested = false;
            } else {
                descriptionRequested = true;
                ((frmRedirect) getActivity()).openFragment(frmAddressDescription.createWithName(addressProvider.getAddress().display().fullText()));
            }
        } else {
            // With no address in the provider, any leftover edit state is dropped.
            pendingDescription = null;
            replacedAddress = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Restored in onActivityCreated, so an edit in progress keeps its description across
        // recreation.
        outState.putString(descriptionKey, pendingDescription);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null)
            pendingDescription = savedInstanceState.getString(descriptionKey);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The cast holds because the menu was registered only for the ListView.
        AdapterView.AdapterContextMenuInfo trueMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = trueMenuInfo.position;
        HistoryAddressRec address = adapter.getRecords().get(position);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_context_pre, menu);

        // Delete is hidden here. Edit is shown only for home or work entries that hold a real
        // address, and favourite delete only for real addresses in ListItemWidget rows.
        menu.findItem(R.id.menu_pre_delete).setVisible(false);

        if (AddressUtils.isHouseAddress(address.toDisplayAddress().title()) || AddressUtils.isWorkAddress(address.toDisplayAddress().title()))
            if (!(address.getAddress() instanceof NullAddress))
                menu.findItem(R.id.menu_pre_edit).setVisible(true);

        if (!(address.getAddress() instanceof NullAddress) && trueMenuInfo.targetView instanceof ListItemWidget)
            menu.findItem(R.id.menu_pre_favorite_delete).setVisible(true);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // A null menu info means the item did not come from this list's menu, so it is passed to
        // super.
        if (menuInfo == null)
            return super.onContextItemSelected(item);

        int position = menuInfo.position;
        HistoryAddressRec address = adapter.getRecords().get(position);

        if (item.getItemId() == R.id.menu_pre_favorite_delete)
            deleteFavorite(address.getAddress());

        // Editing removes the old record once the replacement is saved. The same description is kept
        // pending so the replacement address is saved under it.
        if (item.getItemId() == R.id.menu_pre_edit) {
            // editAddress sets pendingDescription from the title, and the next line then
            // overwrites it with the stored description, so this order matters.
            editAddress(address.getAddress());
            pendingDescription = address.getDescription();
            replacedAddress = address;
        }

        return super.onContextItemSelected(item);
    }

    @OnClick(R.id.btnAdd)
    void onAddClick() {
        ((frmRedirect) getActivity()).openFragment(frmFavoriteAddressAdd.newInstance());
    }

    private void loadFavorites() {
        submitTask(new HistoryLoader());
    }

    @Override
    protected void onTaskFinished(int handle, Runnable task) {
        if (task instanceof HistoryLoader) {
            showFavorites(((HistoryLoader) task).histories);
        }

        super.onTaskFinished(handle, task);
    }

    private void deleteFavorite(Address address) {
        // Removes the stored record and saves a new one built from the address alone, then reloads
        // the list.
        AddressHistoryProvider.getInstance().deleteAddress(new HistoryAddressRec(address));
        AddressHistoryProvider.getInstance().saveAddress(new HistoryAddressRec(address));

        loadFavorites();
    }

    private void showFavorites(List<HistoryAddressRec> addresses) {

        List<HistoryAddressRec> records = adapter.getRecords();
        // The list is refilled in place, and notifyDataSetChanged below redraws it.
        records.clear();

        Iterator<HistoryAddressRec> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            HistoryAddressRec address = iterator.next();
            // Only favourites are kept, and they are copied with both extra flags set to false.
            if (address.toDisplayAddress().isFavorite())
                records.add(new HistoryAddressRec(address.getAddress(), address.getDescription(), false, false));
        }

        List<HistoryAddressRec> addressesWithDefaults = addDefaultAddresses(records);

        adapter.notifyDataSetChanged();

        if (addressesWithDefaults.size() > 0)
            tvEmpty.setVisibility(View.GONE);
        else
            tvEmpty.setVisibility(View.VISIBLE);
    }

    private void editAddress(Address address) {
        // For a placeholder the title is the house or work string, so the saved address lands in
        // that slot.
        pendingDescription = address.display().title();
        onAddClick();
    }

    @OnItemClick(R.id.favoriteAddressList)
    public void onAddressItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryAddressRec adapterItem = (HistoryAddressRec) parent.getAdapter().getItem(position);
        Address address = adapterItem.getAddress();

        // A placeholder starts the add flow; a real address opens the context menu instead.
        if (address instanceof NullAddress)
            editAddress(address);
        else
            getActivity().openContextMenu(view);
    }

    private List<HistoryAddressRec> addDefaultAddresses(List<HistoryAddressRec> records) {

        // These placeholders are used unless a saved record has a matching title.
        HistoryAddressRec houseAddress = new HistoryAddressRec(createPlaceholderAddress(getString(R.string.addr_descr_house), getString(R.string.addr_descr_house_add))) {
            @Override
            public DisplayAddress toDisplayAddress() {
                return new DisplayAddress(getAddress().display(), false, false, getString(R.string.addr_descr_house));
            }
        };

        HistoryAddressRec workAddress = new HistoryAddressRec(createPlaceholderAddress(getString(R.string.addr_descr_work), getString(R.string.addr_descr_work_add))) {
            @Override
            public DisplayAddress toDisplayAddress() {
                return new DisplayAddress(getAddress().display(), false, false, getString(R.string.addr_descr_work));
            }
        };


        Iterator<HistoryAddressRec> iterator = records.iterator();
        while (iterator.hasNext()) {
            HistoryAddressRec address = iterator.next();
            // If several records match, the last one wins.
            if (AddressUtils.isHouseAddress(address.toDisplayAddress().title()))
                houseAddress = address;

            if (AddressUtils.isWorkAddress(address.toDisplayAddress().title()))
                workAddress = address;
        }

        // Remove-then-insert puts house at index 0 and work at 1. Example: [A, Work, B] with no
        // house becomes [H, A, Work, B], then [H, A, B], then [H, Work, A, B].
        records.remove(houseAddress);
        records.add(0, houseAddress);
        records.remove(workAddress);
        records.add(1, workAddress);

        return records;
    }

    private Address createPlaceholderAddress(final String title, final String description) {
        // A NullAddress whose display shows the given title and description, with an icon picked
        // from the title and the place icon as the fallback.
        Address address = new NullAddress() {
            @Override
            public DisplayAddress display() {
                return new DisplayAddress(icon(), title, description, "", "");
            }

            private Integer icon() {
                if (AddressUtils.isWorkAddress(title))
                    return R.drawable.ic_work_grey600_24dp;
                else if (AddressUtils.isHouseAddress(title))
                    return R.drawable.ic_home_grey600_24dp;
                else
                    return R.drawable.ic_place_grey600_24dp;
            }
        };

        return address;
    }
}
