package com.valdelia.contract;

import android.app.Dialog;

import com.valdelia.iview.ICollectCheckUI;
import com.valdelia.model.impl.CollectModel;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Collects a shop and checks whether it is collected, through CollectModel. This presenter is the
 * model's ICollectCheckUI and passes each answer on to the view: isCollect to showConnect,
 * collectSuccess to showSuccess, and the loading dialog calls to the view itself.
 */
public class CollectionPresenter implements CollectionContract.Presenter, ICollectCheckUI {
    private CollectionContract.View view;
    private CollectModel collectModel;

    public CollectionPresenter(CollectionContract.View view) {
        this.view = view;
        this.collectModel = new CollectModel(this);
    }

    @Override
    public void start() {
        collectModel.isCollectShop(view.isCollectShopParam());
    }

    @Override
    public void isCollectionDish() {
        start();
    }

    @Override
    public void collectionShop() {
        collectModel.collectShop(view.collectShopParam());
    }

    @Override
    public HashMap<String, String> pacakgeParams() {
        return view.params();
    }

    @Override
    public void parseJSON(JSONObject object) {
        // CollectModel reads its own answers.
    }

    @Override
    public void collectSuccess(boolean isCollect) {
        view.showSuccess(isCollect);
    }

    @Override
    public void isCollect(boolean isCollect) {
        view.showConnect(isCollect);
    }

    @Override
    public void success() {
    }

    @Override
    public void failed(String msg) {
        view.onError(msg);
    }

    @Override
    public void cancel() {
        view.cancel();
    }

    @Override
    public void loading() {
        view.loading();
    }

    @Override
    public Dialog loadingDialog() {
        return view.loadingDialog();
    }

    @Override
    public Dialog resultDialog(int resultMsg, int tips) {
        return view.resultDialog(resultMsg, tips);
    }

    @Override
    public Dialog resultDialog(int tips, String str) {
        return view.resultDialog(tips, str);
    }
}
