/*
 * Opens shop 201's detail page before each test and waits for its address. The tests then check
 * the map screen that the address starts and the share board under tip_share. Sharing is observed
 * through ShareAction.getLastShared, and the network is cut with the connectivity shadow for the
 * offline case.
 */
package com.valdelia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.valdelia.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valdelia.AppTest;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A restaurant's page, as the home page or search opens it: its map and sharing it. */
public class MapShareTest extends AppTest {

    private OrderFoodShopDetailActivity shop;

    @Before
    public void openShop() {
        shop = start(OrderFoodShopDetailActivity.class,
                new Intent().putExtra("bizId", 201));
        TextView address = (TextView) shop.findViewById(R.id.shop_address);
        until(() -> address.getText().length() > 0);
    }

    @Test
    public void seeTheShopOnTheMapAndNavigate() {
        shop.findViewById(R.id.shop_address).performClick();
        Intent map = nextStarted(shop);
        // The map intent carries the shop's coordinates as double extras; a delta of 1e-9 makes
        // the match effectively exact.
        assertEquals(22.571, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(114.112, map.getDoubleExtra("lon", 0), 1e-9);
        AddressBaiduMap screen = start(AddressBaiduMap.class, map);
        assertEquals("返回 | 海港酒家 | 导航", texts(screen.findViewById(R.id.top_layout)));
        screen.findViewById(R.id.right_txt).performClick();
        // With Baidu Maps absent from the device, the navigate button only shows the not-installed
        // toast.
        assertEquals("您尚未安装百度地图.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTheShopOnTheChosenPlatform() throws IOException {
        shop.findViewById(R.id.tip_share).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On the board, item 2 is QQ and item 0 is WeChat, as the platform assertions show.
        shadowOf(board).clickOnItem(2);
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.QQ, shared.getPlatform());
        assertEquals("豆豆点餐", shared.getTitle());
        assertEquals(shop.getString(R.string.share_msg), shared.getText());

        shop.findViewById(R.id.tip_share).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        // The two platforms get different link bases: WeChat uses share_shop and QQ uses
        // share_shop_ots, each followed by the shop id 201.
        assertEquals(shop.getString(R.string.share_shop) + "201", ShareAction.getLastShared().getTargetUrl());
        // The QQ link must serve a page titled with the shop's name.
        assertTrue(sharedPage(shared.getTargetUrl()).contains("<title>海港酒家</title>"));
        assertEquals(shop.getString(R.string.share_shop_ots) + "201", shared.getTargetUrl());

        ConnectivityManager cm = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the share button shows the network toast instead of the board.
        shadowOf(cm).setActiveNetworkInfo(null);
        shop.findViewById(R.id.tip_share).performClick();
        assertEquals("网络不太好,请稍后重试!", ShadowToast.getTextOfLatestToast());
    }
}
