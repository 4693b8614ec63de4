/*
 * Receives a RedPackage list, plus a callback after packages are obtained.
 */
package com.valdelia.iview;

import com.valdelia.bean.RedPackage;

import java.util.List;

public interface IRedPackageUI extends IViewUI{
    void updatePackages(List<RedPackage> packages);

    void getPackagesSuccess();
}
