// Stands in for the Baidu location SDK (com.baidu.location), which no registry serves; written from the project's callers.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
