/*
 * Home screen that adds FragmentIndex to its container and then posts getAppConfig to the game
 * server. A status 0 reply fills the pay-confirm field, stores the WeChat app id in preferences,
 * hands the entry locks to LockUtil and raises the fragment's visible hint so it can redraw. The
 * public accessors expose the float layer, the pay-confirm value, the action to run after a VIP
 * purchase and a pay-success listener. versionCheck sets a flag that isCanVercheck reports, so
 * callers can limit it to one run per activity instance.
 */
package com.lz.localgamezylfg.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.bean.LockPointBean;
import com.lz.localgamezylfg.fragment.FragmentIndex;
import com.lz.localgamezylfg.interfac.IOnPaySuccess;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.FloatShowUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.lz.localgamezylfg.utils.LockUtil;
import com.lz.localgamezylfg.utils.ScreenUtils;
import com.lz.localgamezylfg.utils.StatusBarUtil.StatusBarUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Home: hosts FragmentIndex and the float layer, and loads the app config from the server.
 */
public class IndexActivity extends BaseActivity {
    private static final String URL = "https://app.example//miniapp/zylfg/zylfg.ashx";

    private FrameLayout mFrameFloat;
    private FragmentIndex mFragmentIndex;
    /**
     * Set at the very start of versionCheck, even if the package lookup then fails, so
     * isCanVercheck turns false after the first attempt.
     */
    private boolean isVersionChecked;
    /**
     * Raw show_pay_confirm value; it stays null until a config reply with status 0 arrives.
     */
    private String mStringShow_pay_confirm;
    /**
     * Stored by callers before the VIP page is opened; onActivityResult runs it only when the
     * result intent carries paysuccess true.
     */
    private Runnable mRunnableAfterBuyVip;
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private IOnPaySuccess iOnPaySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Hides the system bars and makes the status bar translucent before the fragment is added.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mFrameFloat = findViewById(R.id.fl_float);
        mFragmentIndex = new FragmentIndex();
        // commit is asynchronous, so the fragment may not be attached yet when the config reply
        // arrives; the reply checks isAdded for that reason.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mFragmentIndex).commit();
        getAppConfig();
    }

    /**
     * Takes show_pay_confirm, the WeChat app id and the entry locks, then refreshes the home page.
     */
    private void getAppConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAppConfig");
        // The empty tag only labels the request; HttpUtil delivers the reply on the main thread,
        // so the fragment can be touched directly.
        HttpUtil.getInstance().postFormRequest(this, URL, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // A missing or non-numeric status reads as -1, so only an explicit status 0
                // applies the config; a failed request leaves every field as it was.
                if (json.optInt("status", -1) != 0) {
                    return;
                }
                mStringShow_pay_confirm = json.optString("show_pay_confirm");
                SharedPreferencesUtil.getInstance(IndexActivity.this).setWxAppId(json.optString("wx_appid"));
                // A missing lockpoints key parses as an empty list, and LockUtil also turns a null
                // list into an empty one.
                List<LockPointBean> lockPoints = mGson.fromJson(json.optString("lockpoints", "[]"),
                        new TypeToken<List<LockPointBean>>() {
                        }.getType());
                LockUtil.setLockPoints(lockPoints);
                // Skipped while the fragment is not attached, so the hint is only raised on a
                // fragment that is in the activity.
                if (mFragmentIndex.isAdded()) {
                    mFragmentIndex.setUserVisibleHint(true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * True until versionCheck has been called once on this activity.
     */
    public boolean isCanVercheck() {
        return !isVersionChecked;
    }

    /**
     * Asks the server for the newest version once per launch and offers the download when it is
     * newer than this one.
     */
    public void versionCheck() {
        isVersionChecked = true;
        final int versionCode;
        try {
            // The installed version code is both sent to the server and compared with its reply.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "versionCheck");
        params.put("versioncode", String.valueOf(versionCode));
        HttpUtil.getInstance().postFormRequest(this, URL, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // Example: installed 5, reply versioncode 5 or a missing key (read as 0) shows
                // nothing; reply 6 shows the update float.
                if (json.optInt("status", -1) != 0 || json.optInt("versioncode") <= versionCode) {
                    return;
                }
                // The download URL and the message both arrive URL-encoded and are decoded as
                // UTF-8 before use.
                final String downUrl = URLDecoder.decode(json.optString("downurl"), "UTF-8");
                // One action button and no second button; the tap opens the decoded URL through
                // ACTION_VIEW only when it is non-empty.
                FloatShowUtil.showFloat(IndexActivity.this, mFrameFloat, "发现新版本",
                        URLDecoder.decode(json.optString("content"), "UTF-8"), "立即更新", new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(downUrl)) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
                                }
                            }
                        }, null, null);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes through runAfterBuyVip, so only the
        // paysuccess extra decides whether the stored action runs.
        runAfterBuyVip(data, mRunnableAfterBuyVip);
    }

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    public void setmRunnableAfterBuyVip(Runnable runnable) {
        mRunnableAfterBuyVip = runnable;
    }

    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }
}
