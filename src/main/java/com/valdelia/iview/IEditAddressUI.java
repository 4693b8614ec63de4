/*
 * Supplies name, ids, address text, coordinates, phone and gender for saving an address.
 */
package com.valdelia.iview;

public interface IEditAddressUI extends IViewUI{
    String getName();
    int getPersonalId();
    String getAddr();
    double getLon();
    double getLat();
    String getPhone();
    int getGender() ;
    int getAddrId() ;
    String getLocationAddr();
}
