/*
 * Holds one record linking an address detail id to a building id, with a numord value, on top of
 * the index and name kept in BaseAddress. It overrides nothing, so it reports UNDEF_TYPE, zero
 * coordinates and zero extra relevance from the base class.
 */
package lime.taxi.key.lib.dao.addressbase;

public class AddressDetailBuilding extends BaseAddress {

        int addressdetailid;
        int buildingid;
        int numord;


        public AddressDetailBuilding() {
        }

        /**
         * Assigns the inherited idx and name directly; nameArr stays null because fillNameArr is
         * not called.
         */
        public AddressDetailBuilding(int idx, String name, int addressdetailid, int buildingid, int numord) {
            this.idx = idx;
            this.name = name;
            this.addressdetailid = addressdetailid;
            this.buildingid = buildingid;
            this.numord = numord;
        }

        public void setAddressdetailid(int addressdetailid) {
            this.addressdetailid = addressdetailid;
        }

        public int getAddressdetailid() {
            return addressdetailid;
        }

        public void setBuildingid(int buildingid) {
            this.buildingid = buildingid;
        }

        public int getBuildingid() {
            return buildingid;
        }

        public void setNumord(int numord) {
            this.numord = numord;
        }

        public int getNumord() {
            return numord;
        }

    }
