/*
 * Keeps the address points of the main form in a map keyed by single-character idents taken in
 * order from a string resource; position 1 is the from address and later positions are to
 * addresses. The resource length caps the number of entries. Removals rebuild the map so keys stay
 * contiguous from position 1, and structural changes end with recalcAllFlags so each entry knows
 * if it is first, last or deletable. Address.nullAddress, compared by identity, marks an empty
 * slot.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

public class AddressMapHelper {

    public static final String IDENT = "ident";


    private Map<String, AddressForMainForm> addressMap = new HashMap<>();
    /**
     * Read from resources per instance; its length is the maximum entry count and its i-th
     * character is the key for position i.
     */
    private String idents = ClientApplication.getInstance().getResources().getString(R.string.adr_title_idents);

    public static class AddressForMainForm {

        public AddressForMainForm(Address address, Address addressEdit){
            this.address = address;
            this.addressEdit = addressEdit;
        }

        /**
         * nom is the 1-based position and size the entry count: with size 3, nom 1 is first and
         * undeletable and nom 3 is last and deletable; with one entry nothing is deletable.
         */
        public void recalcFlags(int nom, int size)
        {
            isFirst = nom == 1;
            isLast = nom == size ;
            noDelete = isFirst || size < 2;
        }

        public String getFirstLine(Context context) {
            // Identity check against the empty sentinel; an empty slot shows placeholder text
            // instead of an address.
            if (address == Address.nullAddress) {
                return context.getString(R.string.address_not_specified);
            }
            return address.display().subtitle();
        }

        public String getSecondLine() {
            return address.display().description();
        }


        Address address;


        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public Address getAddressEdit() {
            return addressEdit;
        }

        public void setAddressEdit(Address addressEdit) {
            this.addressEdit = addressEdit;
        }

        Address addressEdit;
        boolean checkFailed = false;
        boolean noDelete = true;
        boolean isFirst = false;
        boolean isLast = false;

        public boolean isCheckFailed() {
            return checkFailed;
        }

        public void setCheckFailed(boolean checkFailed) {
            this.checkFailed = checkFailed;
        }

        public boolean isNoDelete() {
            return noDelete;
        }

        public void setNoDelete(boolean noDelete) {
            this.noDelete = noDelete;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

    }

    public AddressMapHelper(List<Address> addressList)
    {
        addressMap.clear();
        // Without a list, two empty slots are created directly, bypassing the many-addresses
        // setting that addAddress checks.
        if (addressList == null) {
            addressMap.put(getNthIdent(1), new AddressForMainForm(Address.nullAddress,Address.nullAddress));
            addressMap.put(getNthIdent(2), new AddressForMainForm(Address.nullAddress,Address.nullAddress));
        } else {
            // One entry per list element, capped at the ident count; these entries get an address
            // but keep nullAddress as their edit copy, and an empty list leaves the map empty.
            for (int i=1; i<=idents.length() && i<=addressList.size(); i++) {
                Address address = addressList.get(i-1);
                addAddress().setAddress(address);
            }
        };
        recalcAllFlags();
    }

    public AddressMapHelper() {
        this(null);
    }

    public String getNthIdent(int i) {
        // Returns the i-th character as a string; i starts at 1, and i outside 1 to
        // idents.length() throws StringIndexOutOfBoundsException.
        return idents.substring(i - 1, i - 1 + 1);
    }

    public void recalcAllFlags() {
        // Positions match the map size only while keys run contiguously from 1, which
        // reorderAddressMap and shrinkAddressMap restore.
        for(int i = 1; i <= idents.length(); i++) {
            String ident = getNthIdent(i);
            AddressForMainForm addr = addressMap.get(ident);
            if (addr != null) addr.recalcFlags(i, addressMap.size());
        };
    }

    public AddressForMainForm getAddressByIdent(String ident) {
        return addressMap.get(ident);
    }

    public void setAddressFromCheckFailed(boolean value) {
        AddressForMainForm addr = addressMap.get(getNthIdent(1));
        if (addr != null) addr.checkFailed = value;
    }

    public boolean checkAddressToAndSetCheckFailed() {
        boolean result = false;
        // Starts at position 2, so the from address is never checked here; with B filled and C
        // empty, C is marked failed, B cleared, and true returned.
        for(int i = 2; i <= idents.length(); i++) {
            String ident = getNthIdent(i);
            AddressForMainForm addr = addressMap.get(ident);
            if (addr != null) {
                if (addr.address == Address.nullAddress) {
                    addr.checkFailed = true;
                }
                else {
                    addr.checkFailed = false;
                };
                result = result || addr.checkFailed;
            }
        };
        return result;
    }

    public void setAddressByIdent(Address address, String ident) {
        AddressForMainForm addr = addressMap.get(ident);
        if (addr != null) {
            addr.checkFailed = false;
            addr.address = address;
            // The edit slot gets address.copy() rather than the same reference; an unknown ident
            // is ignored.
            addr.addressEdit = addr.address.copy();
        }
        ;
    }

    public void setAddressEditByIdent(Address address, String ident) {
        AddressForMainForm addr = addressMap.get(ident);
        if (addr != null) addr.addressEdit = address;
        ;
    }

    public Address getAddressEditByIdent(String ident) {
        AddressForMainForm addr = addressMap.get(ident);
        if (addr != null) {
            return addr.addressEdit;
        }
        return Address.nullAddress;
    }

    // возвращаем созданное
    public AddressForMainForm addAddress() {
        // The new entry takes the position after the current count, valid only while keys are
        // contiguous; null comes back when many addresses are disabled or every ident is taken,
        // e.g. 4 idents holding 4 entries.
        int addressCount = addressMap.size() + 1;
        if (!SessionController.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled() || addressCount > idents.length()) {
            return null;
        }
        AddressForMainForm addr = new AddressForMainForm(Address.nullAddress, Address.nullAddress);
        addressMap.put(getNthIdent(addressCount), addr);
        recalcAllFlags();
        return addr;
    }

    public void deleteAddress(String ident) {
        addressMap.remove(ident);
        // Reordering closes the gap: deleting position 2 of 1, 2, 3 moves the old third entry to
        // position 2, and deleting position 1 makes the old second entry the from address.
        reorderAddressMap();
    }

    // удаляем строки, где нет адреса
    public void shrinkAddressMap() {
        Map<String, AddressForMainForm> addressMapNew = new HashMap<>();
        // The from entry is kept whatever it holds; only later entries holding nullAddress are
        // dropped.
        String targetIdent = getNthIdent(1);
        addressMapNew.put(targetIdent, addressMap.get(targetIdent));
        int targetNom = 2;
        for (int nom=2; nom <= addressMap.size(); nom++) {
            String oldIdent = getNthIdent(nom);
            targetIdent = getNthIdent(targetNom);
            AddressForMainForm addr = addressMap.get(oldIdent);
            if (addr != null && addr.address != Address.nullAddress) {
                addressMapNew.put(targetIdent, addr);
                ++targetNom;
            }
        };
        // Keeps at least one destination slot: if every to entry was empty, a fresh empty second
        // slot is added.
        if (addressMapNew.size() == 1) {
            addressMapNew.put(getNthIdent(2), new AddressForMainForm(Address.nullAddress,Address.nullAddress));
        }
        addressMap = addressMapNew;
        recalcAllFlags();
    }

    protected void reorderAddressMap() {
        String targetIdent;
        Map<String, AddressForMainForm> addressMapNew = new HashMap<>();
        int targetNom = 1;
        // Scans every ident position, not just the map size, so entries beyond a gap are still
        // found and packed into positions 1 to n in their old order.
        for (int nom=1; nom <= idents.length(); nom++) {
            String oldIdent = getNthIdent(nom);
            targetIdent = getNthIdent(targetNom);
            AddressForMainForm addr = addressMap.get(oldIdent);
            if (addr != null) {
                addressMapNew.put(targetIdent, addr);
                ++targetNom;
            }
        };
        addressMap = addressMapNew;
        recalcAllFlags();
    }

    public Address getAddressFrom() {
        String ident = getNthIdent(1);
        // Requires an entry at position 1; the lookup has no null check.
        return addressMap.get(ident).address;
    }

    public void setAddressFrom(Address address) {
        setAddressByIdent(address, getNthIdent(1));
    }

    private AddressForMainForm getAddressFirstToWithEdit() {
        for (int i = 2; i <= idents.length(); i++) {
            String ident = getNthIdent(i);
            AddressForMainForm addr = addressMap.get(ident);
            if (addr != null && addr.address != Address.nullAddress) {
                return addr;
            }
        }

        // No filled destination: returns a new empty entry that is not stored in the map.
        return new AddressForMainForm(Address.nullAddress,Address.nullAddress);
    }

    public Address getAddressFirstTo() {
        return getAddressFirstToWithEdit().address;
    }

    public List<SerializedAddress> getAddressListSerializable() {
        List<SerializedAddress> list = new ArrayList<>();
        for (int i=1; i<=idents.length(); i++) {
            AddressForMainForm addr = addressMap.get(getNthIdent(i));
            if (addr != null) {
                list.add(addr.address.serialized());
            }
        };
        return list;
    }

    public List<Address> getAddressList() {
        List<Address> list = new ArrayList<>();
        for (int i=1; i<=idents.length(); i++) {
            AddressForMainForm addr = addressMap.get(getNthIdent(i));
            if (addr != null) {
                list.add(addr.address);
            }
        };
        return list;
    }

    public Map<String, AddressForMainForm> getAddressMap() {
        // Returns the live map, but deleteAddress, shrinkAddressMap and reorderAddressMap swap in
        // a new map, so a held reference then goes stale.
        return addressMap;
    }
}
