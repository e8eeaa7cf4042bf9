/*
 * Lets the user choose an address for the screen titled by R.string.address_to: from a History
 * tab, from a Favorites tab, without any address, on a map, or by manual search. onCreateView
 * builds the two lists and their tabs, then starts a HistoryLoader task. onTaskFinished passes the
 * result to showAddresses, which fills both adapters. The favorites list is the favorite subset of
 * the history, followed by a plus-icon sentinel row. A long press opens a context menu to delete a
 * record or to add or remove it as a favorite. Adding opens a description screen and keeps the
 * record in pendingFavorite until onResume finds the comment entered there.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.LinkedHashMap;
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
import lime.taxi.saturn.R;

public class frmToPre  extends AbstractBaseFragment  {
    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.liWithoutAddr) View liWithoutAddr;
    @BindView(R.id.pager) ViewPager pager;

    /**
     * Insertion order sets tab order: history is index 0 and favorites is index 1. Keys are the
     * tab titles, used to find the list of the selected tab; pagerAdapter reads values and keys by
     * position through toArray.
     */
    private LinkedHashMap<String, ListView> pages = new LinkedHashMap<>();
    /**
     * The record lists of both adapters are cleared and refilled in place by showAddresses, not
     * replaced.
     */
    protected HistoryAddressListAdapter historyAdapter;
    protected HistoryAddressListAdapter favoriteAdapter;

    private String ident;
    /**
     * Holds the record chosen for "add favorite" while the description screen is open;
     * savePendingFavorite consumes it and clears it once a comment is available.
     */
    private HistoryAddressRec pendingFavorite;
    private AddressProvider addressProvider;
    private ComposingOrderData orderData;

    /**
     * The ident travels in the arguments bundle, so it survives fragment recreation; onCreateView
     * reads it back and chooseOnMap passes it on.
     */
    public static frmToPre newInstance(String ident) {
        Bundle args = new Bundle();
        frmToPre fragment = new frmToPre();
        args.putString("ident", ident);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmtopre, container, false);
        ButterKnife.bind(this, view);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        ident = getArguments().getString("ident");

        orderData = getService().getApplicationManager().mapState.getComposingOrder();
        addressProvider = getService().getSettings().getAddressProvider();

        ListView historyList = (ListView) view.findViewById(R.id.historyAddressList);
        ListView favoriteList = (ListView) view.findViewById(R.id.favoriteAddressList);

        historyAdapter = new HistoryAddressListAdapter(getContext());
        favoriteAdapter = new HistoryAddressListAdapter(getContext());

        historyList.setAdapter(historyAdapter);
        favoriteList.setAdapter(favoriteAdapter);

        // Both lists share one listener, which tells the sentinel row apart from real records by
        // object identity.
        historyList.setOnItemClickListener(itemClickListener);
        favoriteList.setOnItemClickListener(itemClickListener);

        // A long press on either list goes through onCreateContextMenu and onContextItemSelected
        // below.
        registerForContextMenu(historyList);
        registerForContextMenu(favoriteList);

        // The order of these two puts is what makes currentPagerItem == 1 mean the favorites tab
        // in the context menu handlers.
        pages.put(getString(R.string.frmtopre_history), historyList);
        pages.put(getString(R.string.frmtopre_favorites), favoriteList);

        // The adapter is set before setupWithViewPager so the tabs are created with titles from
        // getPageTitle.
        pager.setAdapter(pagerAdapter);

        tabs.setupWithViewPager(pager);
        // Loading is asynchronous; both lists stay empty until onTaskFinished delivers the
        // HistoryLoader result.
        reloadHistory();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the description screen lands here, which is where a pending favorite is
        // completed.
        savePendingFavorite();
    }

    /**
     * If no comment has been set yet, the record stays pending and is retried on the next resume.
     * Otherwise a favorite copy carrying the comment is stored, and the comment is cleared so it
     * is not reused. The lists are then reloaded.
     */
    private void savePendingFavorite() {
        if(pendingFavorite!=null) {
            String comment = addressProvider.getComment();
            if(comment != null) {
                AddressHistoryProvider.getInstance().updateAddress(new HistoryAddressRec(pendingFavorite.getAddress(), comment, true));
                addressProvider.setComment(null);
                pendingFavorite = null;
                reloadHistory();
            }
        }
    }

    @Override
    public String getAppName() {
        return getString(R.string.address_to);
    }

    private void reloadHistory() {
        submitTask(new HistoryLoader());
    }


    @Override
    protected void onTaskFinished(int id, Runnable runnable) {
        // Results of other tasks pass straight through to the base class.
        if(runnable instanceof HistoryLoader) {
            HistoryLoader r = (HistoryLoader)runnable;

            showAddresses(r.histories);
        }
        super.onTaskFinished(id, runnable);
    }

    /**
     * History is replaced wholesale; favorites are rebuilt from it in the same order. Example:
     * records [A fav, B, C fav] give history [A, B, C] and favorites [A, C, add-item]. The
     * sentinel is always last, so the favorites list is never empty.
     */
    protected void showAddresses(List<HistoryAddressRec> histories) {
        List<HistoryAddressRec> history = historyAdapter.getRecords();
        history.clear();
        history.addAll(histories);

        List<HistoryAddressRec> favorite = favoriteAdapter.getRecords();
        favorite.clear();
        for(HistoryAddressRec rec : history) {
            if(rec.toDisplayAddress().isFavorite()) {
                favorite.add(rec);
            }
        }

        int size = favorite.size();
        favorite.add(size, addFavoriteItem);

        historyAdapter.notifyDataSetChanged();
        favoriteAdapter.notifyDataSetChanged();
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
            // The sentinel is matched by reference, so only the addFavoriteItem instance opens the
            // favorite editor.
            if(parent.getAdapter().getItem(position) == addFavoriteItem) {
                addFragmentWithTag(new frmFavoriteAddress(), "favorite_address", true);
            }
            else {
                // The chosen record's address goes into the shared provider. If the provider
                // builds a follow-up search fragment, that fragment is shown. On null, the host
                // activity, which must be a frmRedirect, pops back to the tag from the provider's
                // builder.
                addressProvider.setAddress(((HistoryAddressRec) parent.getAdapter().getItem(position)).getAddress());
                Fragment nextFragment = addressProvider.createSearchFragment(getString(R.string.address_to), "frmMain", false);

                if (nextFragment != null) {
                    addFragment(nextFragment);
                } else {
                    ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getBuilder().primary());
                }
            }
        }

    };
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;

        // Index 1 is the favorites tab, because of the put order in onCreateView.
        int currentPagerItem = tabs.getSelectedTabPosition();
        TabLayout.Tab tab = tabs.getTabAt(currentPagerItem);

        // The last favorites row is always the sentinel added by showAddresses.
        if(currentPagerItem == 1 && position == favoriteAdapter.getRecords().size()-1) {
            return; // no context menu on fake favorite address
        }

        boolean isFavorite = false;
        // The selected tab's text is the page title from getPageTitle, which is a key of pages, so
        // this lookup finds the list shown in that tab.
        if(pages.get(tab.getText()).getItemAtPosition(position) instanceof HistoryAddressRec) {
            isFavorite = ((HistoryAddressRec)pages.get(tab.getText()).getItemAtPosition(position)).toDisplayAddress().isFavorite();
        }

        // The menu is inflated only for rows drawn as ListItemWidget; for any other row the menu
        // stays empty.
        if(info.targetView instanceof ListItemWidget) {
            getActivity().getMenuInflater().inflate(R.menu.menu_context_pre, menu);
            // Exactly one of add or remove favorite is shown, matching the record's current state.
            if(isFavorite) {
                menu.findItem(R.id.menu_pre_favorite_add)   .setVisible(false);
                menu.findItem(R.id.menu_pre_favorite_delete).setVisible(true);
            }
            else  {
                menu.findItem(R.id.menu_pre_favorite_add)   .setVisible(true);
                menu.findItem(R.id.menu_pre_favorite_delete).setVisible(false);
            }
            // Deleting a record is offered only on the history tab.
            if(currentPagerItem == 1)
                menu.findItem(R.id.menu_pre_delete).setVisible(false);

        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items from menus without adapter info are left to the base class.
        if(item.getMenuInfo()==null) {
            return super.onContextItemSelected(item);

        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        int position = info.position;

        int currentPagerItem = tabs.getSelectedTabPosition();
        TabLayout.Tab tab = tabs.getTabAt(currentPagerItem);

        // Rows that are not HistoryAddressRec, such as anything other than a stored record, are
        // ignored here.
        if(!(pages.get(tab.getText()).getItemAtPosition(position) instanceof HistoryAddressRec)) {
            return super.onContextItemSelected(item);
        }

        // Final so the confirmation dialog's callback can use it after this method returns.
        final Address address = ((HistoryAddressRec)pages.get(tab.getText()).getItemAtPosition(position)).getAddress();
        // The record is removed only when the user confirms with Yes. deleteAddress then reloads
        // both lists.
        if(item.getItemId()== R.id.menu_pre_delete) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.menu_pre_delete_confirm)
                    .setMessage(R.string.menu_pre_delete_confirm_delete)
                    .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAddress(address);
                        }
                    })
                    .setNegativeButton(R.string.app_no, null)
                    .show();

            return true;
        }
        if(item.getItemId()== R.id.menu_pre_favorite_delete) {
            // Removing a favorite deletes the record, saves a new one built from the address
            // alone, and reloads the lists.
            AddressHistoryProvider.getInstance().deleteAddress(new HistoryAddressRec(address));
            AddressHistoryProvider.getInstance().saveAddress(new HistoryAddressRec(address));
            reloadHistory();
        }
        if(item.getItemId()== R.id.menu_pre_favorite_add) {
            // Adding a favorite opens the description screen prefilled with the full address text.
            // The save itself happens later, in savePendingFavorite on resume.
            HistoryAddressRec addressItem = (HistoryAddressRec)pages.get(tab.getText()).getItemAtPosition(position);

            frmAddressDescription fragment = frmAddressDescription.createWithName(addressItem.toDisplayAddress().fullText());
            addFragment(fragment);
            pendingFavorite = addressItem;
        }


        return super.onContextItemSelected(item);
    }

    private void deleteAddress(Address address) {
        AddressHistoryProvider.getInstance().deleteAddress(new HistoryAddressRec(address));
        reloadHistory();
    }

    @OnClick(R.id.liWithoutAddr)
    void withoutAddress() {
        // Selecting "without address" stores Address.nullAddress. It then shows the provider's
        // next fragment, or pops back to "frmMain" when there is none.
        addressProvider.setAddress(Address.nullAddress);

        Fragment nextFragment = addressProvider.nextFragment();

        if(nextFragment != null) {
            addFragment(nextFragment);
        }
        else {
            ((frmRedirect) getActivity()).popBackStackTo("frmMain");
        }
    }

    @OnClick(R.id.liChooseOnMap)
    void chooseOnMap() {
        addFragment(frmChooseOnMap.newInstance("frmMain", false, ident, getAppName()));
    }

    @OnClick(R.id.flSearch)
    void gotoManualAddress() {
        // The suggest fragment is added without a tag, and with the same title and "frmMain"
        // target used for a history pick.
        Fragment nextFragment = addressProvider.createSuggestFragment(getString(R.string.address_to), "frmMain", false);

        addFragmentWithTag(nextFragment, null, false);

    }
    @Override
    public boolean isBackHandled() {
        // The address provider shared through settings, which this screen fills via setAddress and
        // setComment, is reset before the default back handling.
        getService().getSettings().getAddressProvider().reset();
        return super.isBackHandled();
    }

    /**
     * The pages are the two ListViews already inside this fragment's layout. instantiateItem
     * therefore returns them without adding them to the container, destroyItem does nothing, and
     * isViewFromObject compares by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override public int getCount() {
            return pages.size();
        }

        @Override public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return pages.values().toArray()[position];
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence)pages.keySet().toArray()[position];
        }
    };

    /**
     * A NullAddress whose display shows a plus icon and the "edit favorites" label; only the
     * sentinel row below uses it.
     */
    Address addFavoriteAddress = new NullAddress() {

        @Override
        public DisplayAddress display() {
            return new DisplayAddress(plusIcon(), "", getString(R.string.menu_pre_favorite_edit), "", "");
        }

        private Integer plusIcon() {
            return R.drawable.ic_plus;
        }
    };

    /**
     * Sentinel row appended to the favorites list. The click listener recognises it by identity
     * and the context menu recognises it by its last position.
     */
    HistoryAddressRec addFavoriteItem = new HistoryAddressRec(addFavoriteAddress) {
        @Override
        public DisplayAddress toDisplayAddress() {
            return new DisplayAddress(getAddress().display(), false, false, "");
        }
    };

}
