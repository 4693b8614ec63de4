// Stands in for the Baidu location SDK (com.baidu.location), which no registry serves; written from the project's callers.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    /** "all" asks for the address, as setIsNeedAddress(true) does. */
    public void setAddrType(String addrType) {
        needAddress = "all".equals(addrType);
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
    }
}
