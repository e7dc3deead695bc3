// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final AddressComponent addressDetail;

    public static class AddressComponent {
        public final String province;
        public final String city;
        public final String district;

        AddressComponent(String province, String city, String district) {
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }

    ReverseGeoCodeResult(CityTable.Place place) {
        if (place == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            address = null;
            addressDetail = null;
        } else {
            address = place.address;
            addressDetail = new AddressComponent(place.province, place.city, place.district);
        }
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
