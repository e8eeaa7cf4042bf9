/*
 * Shows an address picker as three tabbed lists (nearest, history, favorites) in a ViewPager. One
 * NearbyAddressLoader run feeds all three, and updateLists splits its result across the three
 * adapters. Tapping a row stores the address in the shared AddressProvider, then either opens that
 * provider's search fragment or pops the back stack. Long-press menus delete history entries or
 * add and remove favorites. Adding a favorite opens a description screen and keeps the record in
 * pendingFavorite (kept as JSON across state saves); onResume finishes it once the provider holds
 * a comment. Every change reloads all lists through refreshLists.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.adapter.HistoryAddressListAdapter;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.NearbyAddressLoader;
import lime.taxi.saturn.R;

public class frmFromPre extends AbstractBaseFragment {


    /**
     * updateLists clears and refills each adapter's getRecords list in place; every onCreateView
     * creates the adapters anew.
     */
    private HistoryAddressListAdapter nearestAdapter;
    private HistoryAddressListAdapter historyAdapter;
    private HistoryAddressListAdapter favoriteAdapter;
    @BindView(R.id.nearestAddressList)
    ListView lvNearestAddresses;
    @BindView(R.id.historyAddressList)
    ListView lvHistoryAddresses;
    @BindView(R.id.favoriteAddressList)
    ListView lvFavoriteAddresses;
    /**
     * Shared address state taken from settings: it receives the chosen address, holds the comment
     * typed on the description screen, and builds the next search or suggest fragment.
     */
    private AddressProvider addressProvider;
    /**
     * Record waiting to become a favorite, from choosing "add favorite" until this fragment
     * resumes with a comment; null when nothing is pending.
     */
    private HistoryAddressRec pendingFavorite;
    private final String favoriteAddKey = "favorite_add";
    /**
     * Tag passed in through newInstance and handed on to the search, suggest and map fragments.
     */
    private String backStackTag;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * Maps tab title to list view; insertion order sets pager positions 0, 1, 2 (nearest, history,
     * favorites), and the context-menu code finds lists by the selected tab's text. The field
     * outlives the view, so a repeated onCreateView re-puts the same three keys and replaces their
     * values rather than adding entries.
     */
    private LinkedHashMap<String, View> tabViews = new LinkedHashMap<>();
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(View collection, int position) {
            // Only case 2 has a break, so position 0 refreshes all three adapters, position 1
            // history and favorites, and position 2 favorites only.
            switch (position) {
                // Nearest
                case 0:
                    nearestAdapter.notifyDataSetChanged();
                // History
                case 1:
                    historyAdapter.notifyDataSetChanged();
                // Favorites
                case 2:
                    favoriteAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // The LinkedHashMap returns values and keys in insertion order, so each position's
            // view matches the title from getPageTitle.
            return tabViews.values().toArray()[position];
        }

        @Override
        public int getCount() {
            return tabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) tabViews.keySet().toArray()[position];
        }
    };

    /**
     * Build the fragment only through this method: onCreateView calls containsKey on getArguments
     * without a null check.
     */
    public static frmFromPre newInstance(String backStackTag) {
        Bundle bundle = new Bundle();
        bundle.putString("backstacktag", backStackTag);
        frmFromPre fragment = new frmFromPre();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frmfrompre, container, false);
        ButterKnife.bind(this, v);

        Bundle args = getArguments();
        if (args.containsKey("backstacktag")) {
            backStackTag = args.getString("backstacktag", null);
        }
        // The adapters must exist before the pager adapter is set, because instantiateItem calls
        // notifyDataSetChanged on them.
        nearestAdapter = new HistoryAddressListAdapter(getContext());
        historyAdapter = new HistoryAddressListAdapter(getContext());
        favoriteAdapter = new HistoryAddressListAdapter(getContext());

        lvNearestAddresses.setAdapter(nearestAdapter);
        lvHistoryAddresses.setAdapter(historyAdapter);
        lvFavoriteAddresses.setAdapter(favoriteAdapter);


        // Each list is passed to registerForContextMenu so that it can raise the context menu built in
        // onCreateContextMenu.
        registerForContextMenu(lvNearestAddresses);
        registerForContextMenu(lvHistoryAddresses);
        registerForContextMenu(lvFavoriteAddresses);

        // Filled before setAdapter so getCount and getPageTitle already see three pages when
        // setupWithViewPager builds tabs from those titles.
        tabViews.put(getString(R.string.frmfrompre_nearest), lvNearestAddresses);
        tabViews.put(getString(R.string.frmfrompre_history), lvHistoryAddresses);
        tabViews.put(getString(R.string.frmfrompre_favorites), lvFavoriteAddresses);

        pager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(pager);

        addressProvider = getService().getSettings().getAddressProvider();

        // Starts the asynchronous load; the lists stay empty until onTaskFinished delivers the
        // result.
        refreshLists();
        return v;
    }

    @Override
    public String getAppName() {
        return getString(R.string.address_from);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a favorite started from the context menu once the description screen has put a
        // comment into the provider.
        saveFavorite();
    }

    /**
     * Needs both a pending record and a non-null comment, otherwise it returns and keeps
     * pendingFavorite so a later resume can finish it. On success it stores the address with the
     * comment and favorite flag true, clears the comment so it is not reused, and reloads the
     * lists.
     */
    private void saveFavorite() {
        if (pendingFavorite == null) {
            return;
        }
        String comment = addressProvider.getComment();
        if (comment == null) {
            return;
        }
        AddressHistoryProvider.getInstance().updateAddress(new HistoryAddressRec(pendingFavorite.getAddress(), comment, true));
        addressProvider.setComment(null);
        pendingFavorite = null;
        refreshLists();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null pendingFavorite is written by Jackson as the JSON literal null, which reads back
        // as null on restore.
        ObjectMapper mapper = new ObjectMapper();
        try {
            String s = mapper.writeValueAsString(pendingFavorite);
            outState.putString(favoriteAddKey, s);
        } catch (JsonProcessingException e) {
        }
    }


    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (savedState != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                String s = savedState.getString(favoriteAddKey);
                HistoryAddressRec addRec = mapper.readValue(s, HistoryAddressRec.class);
                pendingFavorite = addRec;
            } catch (IOException e) {
            }
        }
    }

    private void selectAddress(Object record) {
        if (record instanceof Address) {
            addressProvider.setAddress((Address) record);
        } else if (record instanceof HistoryAddressRec) {
            addressProvider.setAddress(((HistoryAddressRec) record).getAddress());
        }

        // A null fragment means no further search step, so the activity, which must be a
        // frmRedirect, pops back to the builder's primary tag.
        Fragment nextFragment = addressProvider.createSearchFragment(getString(R.string.address_from), backStackTag, true);

        if (nextFragment != null) {
            addFragment(nextFragment);
        } else {
            ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getBuilder().primary());
        }
    }

    private void deleteFromHistory(Address record) {
        AddressHistoryProvider.getInstance().deleteAddress(new HistoryAddressRec(record));
        refreshLists();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because only the three list views are registered for context menus.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int startPosition = info.position;

        int selectedTab = tabs.getSelectedTabPosition();
        TabLayout.Tab th = tabs.getTabAt(selectedTab);

        // On the favorites tab the last row is always addRecord, since updateLists appends it, so
        // that row gets no menu. Example: with two favorites the size is 3 and a long press at
        // position 2 returns here.
        if (selectedTab == 2) {
            if (startPosition == favoriteAdapter.getRecords().size() - 1) {
                return;
            }
        }

        // The list is found through tabViews by the selected tab's text; rows that are not
        // HistoryAddressRec count as non-favorite.
        boolean isFavoriteAddr =
                (((ListView) (tabViews.get(th.getText()))).getItemAtPosition(startPosition) instanceof HistoryAddressRec)
                        ? ((HistoryAddressRec) ((ListView) (tabViews.get(th.getText()))).getItemAtPosition(startPosition)).toDisplayAddress().isFavorite()
                        : false;

        if (info.targetView instanceof ListItemWidget) {
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.menu_context_pre, menu);
            // Exactly one of the add and remove favorite items is shown, matching the row's
            // current state.
            if (isFavoriteAddr) {
                menu.findItem(R.id.menu_pre_favorite_add).setVisible(false);
                menu.findItem(R.id.menu_pre_favorite_delete).setVisible(true);
            } else {
                menu.findItem(R.id.menu_pre_favorite_add).setVisible(true);
                menu.findItem(R.id.menu_pre_favorite_delete).setVisible(false);
            }

            // Deleting is offered only on the history tab, position 1.
            if (selectedTab == 0 || selectedTab == 2) {
                menu.findItem(R.id.menu_pre_delete).setVisible(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menus not raised from an adapter view carry no menu info and go straight to default
        // handling.
        if (item.getMenuInfo() == null) {
            return super.onContextItemSelected(item);
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int startPosition = info.position;

        int selectedTab = tabs.getSelectedTabPosition();
        TabLayout.Tab th = tabs.getTabAt(selectedTab);

        if ((((ListView) (tabViews.get(th.getText()))).getItemAtPosition(startPosition) instanceof HistoryAddressRec)) {
            final HistoryAddressRec rec = (HistoryAddressRec) (((ListView) (tabViews.get(th.getText()))).getItemAtPosition(startPosition));

            if (item.getItemId() == R.id.menu_pre_delete) {
                final Address address = rec.getAddress();
                // Deletion waits for confirmation; the final address is captured for the dialog
                // callback.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.menu_pre_delete_confirm)
                        .setMessage(R.string.menu_pre_delete_confirm_delete)
                        .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFromHistory(address);
                            }
                        })
                        .setNegativeButton(R.string.app_no, null)
                        .show();
                return true;
            }

            if (item.getItemId() == R.id.menu_pre_favorite_add) {
                // Opens the description screen prefilled with the full address text; saveFavorite
                // stores the favorite later, when this fragment resumes with a comment.
                addFragment(frmAddressDescription.createWithName(rec.toDisplayAddress().fullText()));
                pendingFavorite = rec;
            }

            if (item.getItemId() == R.id.menu_pre_favorite_delete) {
                // Deletes the stored record and saves a new one built from the address alone, so
                // the address stays in history.
                AddressHistoryProvider.getInstance().deleteAddress(new HistoryAddressRec(rec.getAddress()));
                AddressHistoryProvider.getInstance().saveAddress(new HistoryAddressRec(rec.getAddress()));
                refreshLists();
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Every change to the stored addresses ends here; the results arrive in onTaskFinished.
     */
    private void refreshLists() {
        executeWithProgress(new NearbyAddressLoader());
    }

    @Override
    protected void onTaskFinished(int operation, Runnable task) {
        if (task instanceof NearbyAddressLoader) {
            NearbyAddressLoader addrTask = (NearbyAddressLoader) task;
            updateLists(addrTask.nearbyAddresses, addrTask.historyAddresses);
        }

        super.onTaskFinished(operation, task);
    }

    /**
     * Rebuilds all three lists in place from one loader result. History is copied as is; favorites
     * are the history records whose display says favorite, followed by addRecord.
     */
    private void updateLists(List<HistoryAddressRec> nearby, List<HistoryAddressRec> history) {

        List<HistoryAddressRec> historyLi = historyAdapter.getRecords();
        historyLi.clear();
        historyLi.addAll(history);

        List<HistoryAddressRec> favLi = favoriteAdapter.getRecords();
        favLi.clear();

        for (HistoryAddressRec rec : historyLi) {
            if (rec.toDisplayAddress().isFavorite()) {
                favLi.add(rec);
            }
        }

        // the "add favorite" entry always comes last
        favLi.add(favLi.size(), addRecord);

        List<HistoryAddressRec> nearestLi = nearestAdapter.getRecords();
        List<HistoryAddressRec> filtered = new ArrayList<>();
        nearestLi.clear();

        // For YANDEX and GOOGLE address bases the nearby list is shown unchanged, and nearby must
        // be non-null here because addAll is called on it.
        if (SessionController.getInstance().getSettings().addressBaseType == AddressBaseType.YANDEX ||
                SessionController.getInstance().getSettings().addressBaseType == AddressBaseType.GOOGLE) {
            nearestLi.addAll(nearby);
        } else {
            // For other bases, a nearby LimeAddress whose address info idx equals that of a
            // history LimeAddress is replaced by a copy of the history record with an empty
            // comment and the history favorite flag. The copy goes into filtered, and the labeled
            // continue ends the search at the first match. Example: nearby [A idx 5, B idx 7] with
            // history holding idx 7 gives nearestLi [B', A].
            if (nearby != null) {
                // nearby addresses that are also in the history are moved to the top
                nearbyLoop:
                for (HistoryAddressRec nearRec : nearby) {
                    for (HistoryAddressRec histRec : history) {
                        if (histRec.getAddress() instanceof LimeAddress &&
                                nearRec.getAddress() instanceof LimeAddress) {
                            if (((LimeAddress) histRec.getAddress()).getAddressInfo().getIdx() ==
                                    ((LimeAddress) nearRec.getAddress()).getAddressInfo().getIdx()) {
                                filtered.add(new HistoryAddressRec(histRec.getAddress(), "", histRec.isFavorite()));
                                continue nearbyLoop;
                            }
                        }
                    }
                    nearestLi.add(nearRec);
                }
            }
        }
        // Matched records go ahead of the rest and keep their nearby order.
        nearestLi.addAll(0, filtered);

        historyAdapter.notifyDataSetChanged();
        nearestAdapter.notifyDataSetChanged();
        favoriteAdapter.notifyDataSetChanged();

        // When nothing is nearby, the history tab is selected instead.
        if (nearestLi.size() == 0) {
            TabLayout.Tab th1 = tabs.getTabAt(1);
            th1.select();
        }
    }

    @OnClick(R.id.flSearch)
    void gotoManualAddress() {
        addFragmentWithTag(
                addressProvider.createSuggestFragment(getString(R.string.address_from), backStackTag, true),
                null, false);
    }

    /**
     * addRecord is matched by identity, so the placeholder row opens the favorite-address screen
     * instead of being selected.
     */
    @OnItemClick({R.id.nearestAddressList, R.id.historyAddressList, R.id.favoriteAddressList})
    public void onAddressItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent.getAdapter().getItem(position) == addRecord) {
            addFragmentWithTag(new frmFavoriteAddress(), "favorite_address", true);
        } else {
            selectAddress(parent.getAdapter().getItem(position));
        }
    }

    /**
     * Clears the provider's address state before the default back handling.
     */
    @Override
    public boolean isBackHandled() {
        addressProvider.reset();
        return super.isBackHandled();
    }

    /**
     * Address behind the trailing favorites row: a plus icon with the edit-favorite label and
     * empty other fields.
     */
    Address addPlaceholder = new NullAddress() {

        @Override
        public DisplayAddress display() {
            return new DisplayAddress(icon(), "", getString(R.string.menu_pre_favorite_edit), "", "");
        }

        private Integer icon() {
            return R.drawable.ic_plus;
        }
    };

    /**
     * Placeholder row record; its display is never favorite, so the context menu treats it as
     * non-favorite.
     */
    HistoryAddressRec addRecord = new HistoryAddressRec(addPlaceholder) {
        @Override
        public DisplayAddress toDisplayAddress() {
            return new DisplayAddress(getAddress().display(), false, false, "");
        }
    };

    @OnClick(R.id.liChooseOnMap)
    void chooseOnMap() {
        // Passes the value of getNthIdent(1) from the order being composed to the map screen,
        // along with this screen's title.
        String from = getService().getApplicationManager().mapState.getComposingOrder().getNthIdent(1);
        addFragment(frmChooseOnMap.newInstance(backStackTag, true, from, getAppName()));
    }
}
