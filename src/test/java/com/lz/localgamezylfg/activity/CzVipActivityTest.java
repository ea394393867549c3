/*
 * Drives the VIP purchase page against the base-class server. The tests cover how the server's
 * packages and member state shape the page, a full purchase through a simulated WeChat login and
 * payment, a refused order, and the agreement and customer-service links. Server lists, VIP users
 * and preferences are changed before a page is opened, because the page reads them while it loads.
 * The purchase test first creates an IndexActivity and waits on its pay-confirm flag and its
 * pay-success hook, then replays WeChat's replies by calling onResp on the two entry activities
 * directly.
 */
package com.lz.localgamezylfg.activity;

import static com.lz.localgamezylfg.activity.SetActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.localgamezylfg.AppTestBase;
import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.view.CheckBoxView;
import com.lz.localgamezylfg.wxapi.WXEntryActivity;
import com.lz.localgamezylfg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CzVipActivityTest extends AppTestBase {

    /**
     * The page counts as loaded once the first package name has text, meaning the package request
     * has returned and been bound, so callers can then read any package view.
     */
    private CzVipActivity openPage() throws Exception {
        CzVipActivity page = Robolectric.buildActivity(CzVipActivity.class).setup().get();
        waitFor(() -> text(page, R.id.tv_name_cz1).length() > 0);
        return page;
    }

    /**
     * The current text colour is how the tests tell the selected package's price apart from the
     * others.
     */
    private static int priceColor(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The login and confirm dialog lives inside fl_float, so these ids are looked up within that
     * overlay only.
     */
    private static View floatButton(Activity page, int id) {
        return page.findViewById(R.id.fl_float).findViewById(id);
    }

    @Test
    public void thePageShowsTheServersPackagesAndTheMemberState() throws Exception {
        CzVipActivity three = openPage();
        assertEquals("年卡会员", text(three, R.id.tv_name_cz2));
        assertEquals("最划算", text(three, R.id.tv_des_cz2));
        assertEquals("¥ 30", text(three, R.id.tv_old_price_cz1));
        assertEquals(View.VISIBLE, three.findViewById(R.id.fl_cz3).getVisibility());
        assertEquals("立即开通享受权益", text(three, R.id.tv_vip_info));
        // Selecting the second package paints its price #FB7D61 and turns the first package's
        // price back to #121212.
        tap(three.findViewById(R.id.fl_cz2));
        assertEquals(Color.parseColor("#FB7D61"), priceColor(three, R.id.tv_price_cz2));
        assertEquals(Color.parseColor("#121212"), priceColor(three, R.id.tv_price_cz1));

        // Removing the package at index 2 leaves two, so the third slot is hidden while the second
        // stays visible.
        server.wares.remove(2);
        CzVipActivity two = openPage();
        assertEquals(View.VISIBLE, two.findViewById(R.id.fl_cz2).getVisibility());
        assertEquals(View.GONE, two.findViewById(R.id.fl_cz3).getVisibility());

        // With one package left and a logged-in user 10001 whom the server lists as VIP, the page
        // shows only one slot plus the expiry date.
        server.wares.remove(1);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(two);
        sp.setIsWxLogin(true);
        sp.setUserid(10001);
        server.vipUsers.put("10001", "2027-12-31");
        CzVipActivity one = openPage();
        assertEquals(View.GONE, one.findViewById(R.id.fl_cz2).getVisibility());
        // The expiry text comes from a later request, so it is waited for; the same reply also
        // sets the VIP flag in preferences.
        waitFor(() -> text(one, R.id.tv_vip_info).equals("VIP到期: 2027-12-31"));
        assertTrue(sp.getIsVip());
    }

    @Test
    public void aPurchaseLogsInConfirmsCreatesTheOrderAndReturnsPaySuccess() throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The purchase flow needs the home activity to have received its pay-confirm value of "1"
        // before the VIP page is used.
        waitFor(() -> "1".equals(home.getmStringShow_pay_confirm()));
        CzVipActivity page = openPage();
        tap(page.findViewById(R.id.fl_lijikaitong));
        // With no WeChat package installed, tapping pay stops at a toast.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm passes the installed check, so the next tap
        // opens the login overlay instead.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        tap(page.findViewById(R.id.fl_lijikaitong));
        assertEquals("登录", ((TextView) floatButton(page, R.id.tv_float_title)).getText().toString());
        tap(floatButton(page, R.id.tv_float_btn1));
        // The login button starts WeChat with a SendAuth request whose scope, snsapi_userinfo,
        // travels as an intent extra.
        Intent toWeChat = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // The login reply is replayed by creating the entry activity and handing it a
        // SendAuth.Resp; the server maps the code "code-1" to an account id.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "code-1";
        entry.onResp(login);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(page);
        waitFor(sp::getIsWxLogin);
        // After login, the user id is the one the server assigned to that code, and the overlay is
        // hidden.
        assertEquals(server.accounts.get("code-1").longValue(), sp.getUserid());
        assertEquals(View.GONE, page.findViewById(R.id.fl_float).getVisibility());

        // The third package is sold out, so paying for it only produces a toast.
        tap(page.findViewById(R.id.fl_cz3));
        tap(page.findViewById(R.id.fl_lijikaitong));
        assertEquals("终身会员已售罄", ShadowToast.getTextOfLatestToast());
        tap(page.findViewById(R.id.fl_cz1));
        tap(page.findViewById(R.id.fl_lijikaitong));
        // Paying for the first package before the agreement is ticked is refused; the checkbox has
        // no drawable until it is tapped.
        assertEquals("请先同意会员服务协议", ShadowToast.getTextOfLatestToast());
        CheckBoxView terms = page.findViewById(R.id.cb_xieyi);
        assertNull(terms.getDrawable());
        tap(terms);
        assertNotNull(terms.getDrawable());
        tap(page.findViewById(R.id.fl_lijikaitong));
        // The confirm overlay quotes the first package's price of ¥ 18.
        assertTrue(((TextView) floatButton(page, R.id.tv_float_msg)).getText().toString().contains("¥ 18"));
        tap(floatButton(page, R.id.tv_float_btn1));
        waitFor(() -> home.getiOnPaySuccess() != null);
        // Confirming records an order on the server, but the user is not VIP until the pay reply
        // arrives.
        assertEquals("1", server.orders.get("1")[0]);
        assertFalse(sp.getIsVip());

        WXPayEntryActivity payReply = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp paid = new PayResp();
        // An errCode of 0 is WeChat's success code.
        paid.errCode = 0;
        payReply.onResp(paid);
        assertTrue(sp.getIsVip());
        assertTrue(page.isFinishing());
        // A successful payment finishes the page with RESULT_OK and a paysuccess extra set to
        // true, which the game pages read on return.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("paysuccess", false));
    }

    @Test
    public void anOrderTheServerRefusesShowsItsMessage() throws Exception {
        // The login flag is set before the page opens so that tapping pay skips the login overlay
        // and goes straight to ordering.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        sp.setIsWxLogin(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        CzVipActivity page = openPage();
        shadowOf(page.getPackageManager()).installPackage(weChat);
        // The packages are cleared after the page has loaded, so the page still offers a package
        // that the server then refuses; its message arrives as a toast, asynchronously, and no
        // order is recorded.
        server.wares.clear();
        tap(page.findViewById(R.id.fl_lijikaitong));
        waitFor(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void theAgreementLinksAndCustomerServiceOpenTheirPages() throws Exception {
        CzVipActivity page = openPage();
        // A launcher activity is registered for the WeChat package so the customer-service tap has
        // an activity to resolve.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        tap(page.findViewById(R.id.iv_kefu));
        assertEquals(weChat, shadowOf(page).getNextStartedActivity().getComponent());

        tap(page.findViewById(R.id.tv_huiyuanxieyi));
        Intent member = shadowOf(page).getNextStartedActivity();
        // The membership-terms URL is the local server base plus uid=0, while no user has logged
        // in.
        assertEquals("http://127.0.0.1:" + server.getPort() + "//miniapp/com/page/vip_fwxy.aspx?uid=0",
                member.getStringExtra("url"));
        tap(page.findViewById(R.id.tv_yonghuxieyi));
        Intent user = shadowOf(page).getNextStartedActivity();
        // The user-agreement link opens WebViewActivity; building that activity from the captured
        // intent shows it loads the bundled asset page into the WebView that is the content root's
        // first child.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, user).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/yonghuxieyi.html", shadowOf(webView).getLastLoadedUrl());
    }
}
