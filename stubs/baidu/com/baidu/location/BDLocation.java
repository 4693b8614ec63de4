// Stands in for the Baidu location SDK (com.baidu.location), which no registry serves; written from the project's callers.
package com.baidu.location;

/**
 * One fix: coordinates and, when the client's option asked for it, the address.
 */
public class BDLocation {

    double latitude, longitude;
    String city, cityCode, district, street, streetNumber;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** The address parts that are known, joined. */
    public String getAddrStr() {
        StringBuilder addr = new StringBuilder();
        for (String part : new String[] {city, district, street, streetNumber}) {
            if (part != null) {
                addr.append(part);
            }
        }
        return addr.length() == 0 ? null : addr.toString();
    }
}
