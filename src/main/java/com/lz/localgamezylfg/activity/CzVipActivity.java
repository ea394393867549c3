/*
 * Runs the VIP purchase page: it loads up to three plans from the server into three fixed slots,
 * tracks which slot is selected, and on the purchase button creates a server order and hands it to
 * the WeChat SDK as a payment request. getVipWares fills mListWares and only then enables the
 * purchase button, while setWaresData and onPageViewClick both move the shared selection fields
 * that the payment step reads. A flag copied from a live IndexActivity in onCreate decides whether
 * an agreement checkbox and a confirm dialog come before payment. Success arrives through a
 * callback registered on IndexActivity, which returns RESULT_OK with a paysuccess extra.
 */
package com.lz.localgamezylfg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.bean.ClickBean;
import com.lz.localgamezylfg.bean.UserAccountBean;
import com.lz.localgamezylfg.bean.VipInfoBean;
import com.lz.localgamezylfg.bean.VipWaresBean;
import com.lz.localgamezylfg.bean.WxPayCreateOrderBean;
import com.lz.localgamezylfg.interfac.CustClickListener;
import com.lz.localgamezylfg.interfac.IOnBtnClick;
import com.lz.localgamezylfg.interfac.IOnPaySuccess;
import com.lz.localgamezylfg.interfac.IOnWxLoginOrBind;
import com.lz.localgamezylfg.utils.ApkFile;
import com.lz.localgamezylfg.utils.AppManager;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.ClickUtil;
import com.lz.localgamezylfg.utils.FloatShowUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.lz.localgamezylfg.utils.RequestFailStausUtil;
import com.lz.localgamezylfg.utils.ScreenUtils;
import com.lz.localgamezylfg.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamezylfg.utils.ToastUtils;
import com.lz.localgamezylfg.view.CheckBoxView;
import com.lz.localgamezylfg.view.MyScrollViewWithListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CzVipActivity extends BaseActivity {

    private TextView mTextVipInfo;
    /**
     * Slot frames 1 to 3 show list items 0 to 2 in order; mFrameCurrentSelect is whichever slot is
     * highlighted (null until one is chosen), mFrameStartCz is the purchase button, and
     * mFrameFloat hosts the login and confirm overlays.
     */
    private FrameLayout mFrameCz1,mFrameCz2,mFrameCz3,mFrameCurrentSelect,mFrameStartCz,mFrameFloat;
    private TextView mTextDesCz1,mTextNameCz1,mTextPriceCzfuhao1,mTextPriceCz1,mTextOldPriceCz1;
    private TextView mTextDesCz2,mTextNameCz2,mTextPriceCzfuhao2,mTextPriceCz2,mTextOldPriceCz2;
    private TextView mTextDesCz3,mTextNameCz3,mTextPriceCzfuhao3,mTextPriceCz3,mTextOldPriceCz3;
    /**
     * Separators between the slots; only 2 and 3 are ever hidden, when fewer than three plans
     * arrive.
     */
    private View mViewCzJianGe1,mViewCzJianGe2,mViewCzJianGe3,mViewCzJianGe4;

    private int mIntScreenWidth;
    /**
     * Consulted only when mStringShow_pay_confirm is "1"; payment is refused until it is checked.
     */
    protected CheckBoxView cb_xieyi;
    private LinearLayout mLinearPriceCz1,mLinearPriceCz2,mLinearPriceCz3,mLinearNotConfirm,mLinearNeedConfirmArea;
    /**
     * "1" turns on the checkbox area and confirm dialog; any other value, including null when
     * IndexActivity is not alive, goes straight to payment.
     */
    private String mStringShow_pay_confirm;
    /**
     * Plans returned by the server, stored only when the response status is 0 and the list is
     * non-empty; the purchase step indexes it with mIntSelectIndex.
     */
    private List<VipWaresBean.ItemsBean> mListWares;
    /**
     * Set before the create-order request and cleared three seconds after a response or at once on
     * a network failure, so repeated taps cannot post several orders at the same time.
     */
    private boolean isCreateOrder;

    /**
     * One listener shared by every clickable view on the page; all routing happens by view id in
     * onPageViewClick.
     */
    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Index into mListWares of the highlighted slot; -1 means nothing selected, which blocks the
     * purchase branch.
     */
    private int mIntSelectIndex=-1;
    /**
     * Main-thread handler used only for the delayed reset of isCreateOrder, so that reset runs on
     * the same thread as the click handling.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);

        // Hides system bars and makes the status bar translucent with dark text so the page can
        // draw under it.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.iv_kefu).setOnClickListener(mClickListener);
        mTextVipInfo = findViewById(R.id.tv_vip_info);
        mFrameCz1 = findViewById(R.id.fl_cz1);
        mFrameCz2 = findViewById(R.id.fl_cz2);
        mFrameCz3 = findViewById(R.id.fl_cz3);

        mTextDesCz1 = findViewById(R.id.tv_des_cz1);
        mTextDesCz2 = findViewById(R.id.tv_des_cz2);
        mTextDesCz3 = findViewById(R.id.tv_des_cz3);

        mTextNameCz1 = findViewById(R.id.tv_name_cz1);
        mTextNameCz2 = findViewById(R.id.tv_name_cz2);
        mTextNameCz3 = findViewById(R.id.tv_name_cz3);

        mLinearPriceCz1 = findViewById(R.id.ll_price_cz1);
        mLinearPriceCz2 = findViewById(R.id.ll_price_cz2);
        mLinearPriceCz3 = findViewById(R.id.ll_price_cz3);

        mTextPriceCz1 = findViewById(R.id.tv_price_cz1);
        mTextPriceCz2 = findViewById(R.id.tv_price_cz2);
        mTextPriceCz3 = findViewById(R.id.tv_price_cz3);

        mTextPriceCzfuhao1 = findViewById(R.id.tv_prive_fuhao_cz1);
        mTextPriceCzfuhao2 = findViewById(R.id.tv_prive_fuhao_cz2);
        mTextPriceCzfuhao3 = findViewById(R.id.tv_prive_fuhao_cz3);

        mTextOldPriceCz1 = findViewById(R.id.tv_old_price_cz1);
        mTextOldPriceCz2 = findViewById(R.id.tv_old_price_cz2);
        mTextOldPriceCz3 = findViewById(R.id.tv_old_price_cz3);
        // OR-ing the strike-through flag into the existing paint flags keeps the other flags
        // already set on each old-price label.
        mTextOldPriceCz1.getPaint().setFlags(mTextOldPriceCz1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz2.getPaint().setFlags(mTextOldPriceCz2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz3.getPaint().setFlags(mTextOldPriceCz3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mViewCzJianGe1 = findViewById(R.id.view_cz_jiange1);
        mViewCzJianGe2 = findViewById(R.id.view_cz_jiange2);
        mViewCzJianGe3 = findViewById(R.id.view_cz_jiange3);
        mViewCzJianGe4 = findViewById(R.id.view_cz_jiange4);
        mFrameStartCz = findViewById(R.id.fl_lijikaitong);

        // The plan request starts before the remaining views are looked up, so its callback can
        // only rely on views found above this point and on fields set before it returns.
        getVipWares();

        mFrameFloat = findViewById(R.id.fl_float);
        TextView mTextHuiYuanXieYi = findViewById(R.id.tv_huiyuanxieyi);
        TextView mTextYongHuXieYi = findViewById(R.id.tv_yonghuxieyi);
        mTextHuiYuanXieYi.setOnClickListener(mClickListener);
        mTextYongHuXieYi.setOnClickListener(mClickListener);

        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);
        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);
        TextView mTextHuiYuanXieYiConfirm = findViewById(R.id.tv_huiyuanxieyi_confirm);
        mTextHuiYuanXieYiConfirm.setOnClickListener(mClickListener);
        // The confirm flag lives on IndexActivity; when that activity is no longer in AppManager
        // the flag stays null and the page uses the no-confirm layout.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if(activity!=null){
            IndexActivity indexActivity = (IndexActivity) activity;
            mStringShow_pay_confirm = indexActivity.getmStringShow_pay_confirm();
        }

        if("1".equals(mStringShow_pay_confirm)){
            //展示弹窗二次确认
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);
        }else{
            //不展示弹窗二次确认
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }

        View viewTitleBg= findViewById(R.id.viewTitleBg);
        //滑动
        MyScrollViewWithListener scrollview = findViewById(R.id.scrollview);
        // Scroll offset, in pixels, at which the title bar becomes fully opaque; 5 dp is converted
        // by the screen-fit helper.
        int maxH=scaleSize(5);
        scrollview.setOnScrollListener(new MyScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int t) {
                // At the top the title background is cleared; offsets between 1 and maxH - 1 leave
                // the previous color unchanged, so only crossing 0 or maxH switches it.
                if(t<=0){
                    viewTitleBg.setBackgroundColor(Color.TRANSPARENT);
                    return;
                }
                if(t>=maxH){
                    viewTitleBg.setBackgroundColor(Color.parseColor("#417AEE"));
                }
            }
        });

        // Adds the library's elastic over-scroll effect to the same scroll view; it does not
        // replace the scroll listener set above.
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);

        //获取用户会员到期数据
        if(SharedPreferencesUtil.getInstance(this).getIsWxLogin()){
            // Logged-in users get their expiry line from the server; everyone else sees the
            // default call-to-action text straight away.
            getUserVipData();
        }else{
            mTextVipInfo.setText("立即开通享受权益");
        }
    }

    /**
     * Converts a dp value to pixels through the app's screen-fit helper; used here for the
     * title-bar threshold.
     */
    public int scaleSize(float dp){
        return ScreenUtils.getFitScreenSizeDp2Px(this,dp);
    }

    /**
     * Loads the plan list with a form POST whose only parameter is action=getVipWares, then fills
     * the slots and picks a default selection.
     */
    private void getVipWares() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getVipWares");
        HttpUtil.getInstance().postFormRequest(this, "https://app.gamevendor.example//miniapp/com/vip/vip.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body or a body that parses to null leaves the slots as laid out and the
                // purchase button without a listener.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipWaresBean vipWaresBean = mGson.fromJson(result, VipWaresBean.class);
                if (vipWaresBean == null) {
                    return;
                }
                // Status 0 is success; any other status is passed with the raw body to
                // RequestFailStausUtil.
                if (vipWaresBean.getStatus() == 0) {//请求成功
                    mListWares = vipWaresBean.getItems();
                    // An empty list also returns before the purchase listener is set, so the
                    // button stays inert.
                    if(mListWares==null||mListWares.size()<=0){
                        return;
                    }
                    // Slot layout follows the list size: one item hides slots 2 and 3 with
                    // separators 2 and 3, two items hide slot 3 and separator 3, three or more
                    // fill all slots and ignore items beyond the third.
                    if(mListWares.size()==1){
                        //隐藏2和3
                        mFrameCz2.setVisibility(View.GONE);
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe2.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);

                        //更新1
                        setWaresData(mListWares.get(0),
                                mFrameCz1,mTextDesCz1,mTextNameCz1,mLinearPriceCz1,mTextPriceCz1,mTextOldPriceCz1,mTextPriceCzfuhao1);
                    }else if(mListWares.size()==2){
                        //隐藏3
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);

                        //更新12
                        setWaresData(mListWares.get(0),
                                mFrameCz1,mTextDesCz1,mTextNameCz1,mLinearPriceCz1,mTextPriceCz1,mTextOldPriceCz1,mTextPriceCzfuhao1);
                        // Each setWaresData call may claim the selection if its item is buyable
                        // and no earlier slot has claimed it.
                        setWaresData(mListWares.get(1),
                                mFrameCz2,mTextDesCz2,mTextNameCz2,mLinearPriceCz2,mTextPriceCz2,mTextOldPriceCz2,mTextPriceCzfuhao2);
                    }else{
                        //更新123
                        setWaresData(mListWares.get(0),
                                mFrameCz1,mTextDesCz1,mTextNameCz1,mLinearPriceCz1,mTextPriceCz1,mTextOldPriceCz1,mTextPriceCzfuhao1);
                        setWaresData(mListWares.get(1),
                                mFrameCz2,mTextDesCz2,mTextNameCz2,mLinearPriceCz2,mTextPriceCz2,mTextOldPriceCz2,mTextPriceCzfuhao2);
                        setWaresData(mListWares.get(2),
                                mFrameCz3,mTextDesCz3,mTextNameCz3,mLinearPriceCz3,mTextPriceCz3,mTextOldPriceCz3,mTextPriceCzfuhao3);
                    }

                    // Still null here means no shown item had canbuy "1"; slot 1 is then selected
                    // by default with a stroked border, unlike the borderless highlight from
                    // setWaresData. Example: items with canbuy "0","0" leave this null, so index 0
                    // is selected.
                    if(mFrameCurrentSelect==null){
                        //第一个
                        mIntSelectIndex=0;
                        mFrameCurrentSelect = mFrameCz1;
                        mTextPriceCzfuhao1.setTextColor(Color.parseColor("#FB7D61"));
                        mTextPriceCz1.setTextColor(Color.parseColor("#FB7D61"));
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this,2), Color.parseColor("#ed814c"));
                        gradientDrawable.setColor(Color.parseColor("#e9eaff"));
                        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this,11));
                        mFrameCz1.setBackground(gradientDrawable);
                    }

                    // The purchase button gets its listener only after a successful, non-empty
                    // load, which keeps onPageViewClick from reaching the payment branch without
                    // mListWares.
                    mFrameStartCz.setOnClickListener(mClickListener);
                } else {//请求失败
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }

            }

            // Network failures are silently ignored; the page keeps its layout defaults and the
            // purchase button stays without a listener.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Fills one slot from one plan: background and price color depend on whether this slot becomes
     * the selection, and each text field is URL-decoded before display.
     */
    private void setWaresData(VipWaresBean.ItemsBean itemsBean, FrameLayout frameLayout, TextView textDes, TextView textName,
                              LinearLayout linearPriceCz, TextView textNprice, TextView textOprice, TextView textPriceFuhao) {
        // A null item hides its whole slot and skips the listener, so that slot cannot be tapped.
        if(itemsBean==null){
            frameLayout.setVisibility(View.GONE);
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);

        // The first buyable item in fill order takes the selection. Example: canbuy "0","1","1"
        // selects slot 2 and sets mIntSelectIndex to 1; slot 3 then finds mFrameCurrentSelect set
        // and gets the neutral style.
        String canbuy = itemsBean.getCanbuy();
        if(TextUtils.equals("1",canbuy)&&mFrameCurrentSelect==null){
            mFrameCurrentSelect = frameLayout;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#e9eaff"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
            frameLayout.setBackground(gradientDrawable);

            textPriceFuhao.setTextColor(Color.parseColor("#FB7D61"));
            textNprice.setTextColor(Color.parseColor("#FB7D61"));

            // Maps the chosen frame back to its list index by identity; the three slots correspond
            // to list positions 0, 1 and 2.
            if(frameLayout==mFrameCz1){
                mIntSelectIndex=0;
            }else if(frameLayout==mFrameCz2){
                mIntSelectIndex=1;
            }else if(frameLayout==mFrameCz3){
                mIntSelectIndex=2;
            }
        }else{
            // Unselected style: neutral background and neutral price color, the same values
            // onPageViewClick uses when it deselects.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#f4f7f9"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
            frameLayout.setBackground(gradientDrawable);

            textPriceFuhao.setTextColor(Color.parseColor("#121212"));
            textNprice.setTextColor(Color.parseColor("#121212"));
        }
        // Every shown slot gets the click listener, including non-buyable ones, so they can be
        // selected; the buy check happens later at purchase time.
        frameLayout.setOnClickListener(mClickListener);

        // An empty tag makes the badge INVISIBLE rather than GONE, so it keeps its space and the
        // slots stay aligned.
        String tag = itemsBean.getTag();
        if(TextUtils.isEmpty(tag)){
            textDes.setVisibility(View.INVISIBLE);
        }else{
            textDes.setVisibility(View.VISIBLE);
            // The single-argument URLDecoder.decode uses the platform default charset and turns
            // '+' into a space.
            String content = URLDecoder.decode(tag);
            textDes.setText(content);
        }

        String waresname = itemsBean.getWaresname();
        if(TextUtils.isEmpty(waresname)){
            textName.setText("");
        }else{
            String nameContent = URLDecoder.decode(waresname);
            textName.setText(nameContent);
        }

        // An empty new price hides the whole price row, currency sign included, while still
        // keeping its space.
        String nprice = itemsBean.getNprice();
        if(TextUtils.isEmpty(nprice)){
            linearPriceCz.setVisibility(View.INVISIBLE);
        }else{
            linearPriceCz.setVisibility(View.VISIBLE);
            String priceContent = URLDecoder.decode(nprice);
            textNprice.setText(priceContent);
        }

        String oprice = itemsBean.getOprice();
        if(TextUtils.isEmpty(oprice)){
            textOprice.setText("");
        }else{
            String opContent = URLDecoder.decode(oprice);
            // The old price gets the currency sign prefixed here; the new price relies on the
            // separate sign view inside its row.
            textOprice.setText("¥ "+opContent);
        }
    }

    /**
     * Fetches the user's VIP status with action=getUserVipInfo, stores the result in
     * SharedPreferences and updates the header line; called on start when logged in and again
     * after a login from the purchase flow.
     */
    private void getUserVipData(){
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.gamevendor.example//miniapp/com/vip/vip.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Status 0 is success; on success the local VIP flag is written from isvip before
                // the header text changes, so other screens reading the flag see the same state.
                VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                if (vipInfoBean.getStatus() == 0) {//请求成功
                    String isvip = vipInfoBean.getIsvip();

                    //保存用户是否是VIP到本地
                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip("1".equals(isvip));

                    // Only "1" counts as VIP and shows the expiry date as sent; any other value,
                    // including null, shows the call-to-action text.
                    if("1".equals(isvip)){
                        String expireDate = vipInfoBean.getExpire_date();
                        mTextVipInfo.setText("VIP到期: "+expireDate);
                    }else{
                        mTextVipInfo.setText("立即开通享受权益");
                    }
                } else {//请求失败
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Clearing the handler on finish drops a pending isCreateOrder reset so it does not run after
     * the page has closed.
     */
    @Override
    public void finish() {
        super.finish();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Routes every click by view id: back, slot selection, customer service, purchase, and the two
     * agreement links.
     */
    private void onPageViewClick(View v){
        // mAntiShake comes from the base class; when its check returns true the click is dropped.
        if(mAntiShake.check(v)){
            return;
        }

        int id = v.getId();
        if(id==R.id.iv_back){
            finish();
            return;
        }else if(id==R.id.fl_cz1){
            // When a slot was already highlighted, its frame gets the neutral background; slot 1's
            // price is colored for selection in both branches.
            if(mFrameCurrentSelect!=null){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f4f7f9"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
                mFrameCurrentSelect.setBackground(gradientDrawable);
                mTextPriceCzfuhao1.setTextColor(Color.parseColor("#FB7D61"));
                mTextPriceCz1.setTextColor(Color.parseColor("#FB7D61"));
            }

            // Selecting slot 1 restyles it, neutralises the price colors of slots 2 and 3, and
            // points mIntSelectIndex at list item 0; the slot 2 and 3 branches below follow the
            // same pattern with indexes 1 and 2.
            mFrameCurrentSelect = mFrameCz1;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#e9eaff"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
            mFrameCz1.setBackground(gradientDrawable);
            mTextPriceCzfuhao2.setTextColor(Color.parseColor("#121212"));
            mTextPriceCz2.setTextColor(Color.parseColor("#121212"));
            mTextPriceCzfuhao3.setTextColor(Color.parseColor("#121212"));
            mTextPriceCz3.setTextColor(Color.parseColor("#121212"));
            mIntSelectIndex=0;
        }else if(id==R.id.fl_cz2){
            if(mFrameCurrentSelect!=null){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f4f7f9"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
                mFrameCurrentSelect.setBackground(gradientDrawable);
                mTextPriceCzfuhao2.setTextColor(Color.parseColor("#FB7D61"));
                mTextPriceCz2.setTextColor(Color.parseColor("#FB7D61"));
            }

            mFrameCurrentSelect = mFrameCz2;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#e9eaff"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
            mFrameCz2.setBackground(gradientDrawable);
            mTextPriceCzfuhao1.setTextColor(Color.parseColor("#121212"));
            mTextPriceCz1.setTextColor(Color.parseColor("#121212"));
            mTextPriceCzfuhao3.setTextColor(Color.parseColor("#121212"));
            mTextPriceCz3.setTextColor(Color.parseColor("#121212"));
            mIntSelectIndex=1;
        }else if(id==R.id.fl_cz3){
            if(mFrameCurrentSelect!=null){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f4f7f9"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
                mFrameCurrentSelect.setBackground(gradientDrawable);
                mTextPriceCzfuhao3.setTextColor(Color.parseColor("#FB7D61"));
                mTextPriceCz3.setTextColor(Color.parseColor("#FB7D61"));
            }

            mFrameCurrentSelect = mFrameCz3;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#e9eaff"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this,11));
            mFrameCz3.setBackground(gradientDrawable);
            mTextPriceCzfuhao2.setTextColor(Color.parseColor("#121212"));
            mTextPriceCz2.setTextColor(Color.parseColor("#121212"));
            mTextPriceCzfuhao1.setTextColor(Color.parseColor("#121212"));
            mTextPriceCz1.setTextColor(Color.parseColor("#121212"));
            mIntSelectIndex=2;
        }else if(id==R.id.iv_kefu){
            // Checks for the WeChat package first because both customer service and payment go
            // through that app; without it a toast is shown and nothing else happens.
            if(!ApkFile.isAPKinstall(this,"com.tencent.mm")){
                ToastUtils.showShortToast(this,"您的设备未安装微信客户端");
                return;
            }
            // Hands the OpenWxfk action to ClickUtil, the same dispatcher used for the agreement
            // pages.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenWxfk");
            ClickUtil.click(this,clickBean);
        }else if(id==R.id.fl_lijikaitong){
            if(!ApkFile.isAPKinstall(this,"com.tencent.mm")){
                ToastUtils.showShortToast(this,"您的设备未安装微信客户端");
                return;
            }
            // Guards the list lookup: an index of -1, a missing list or an index past the end
            // makes the tap do nothing. Example: two plans and index 2 fail the size check.
            if(mIntSelectIndex>=0&&mListWares!=null&&mListWares.size()>0&&mListWares.size()>mIntSelectIndex){
                //判断是否登录
                if(!SharedPreferencesUtil.getInstance(this).getIsWxLogin()){
                    // Not logged in: shows the login overlay and stops; after a login the overlay
                    // is cleared and VIP data refreshed, and the user must tap purchase again.
                    FloatShowUtil.showWxLoginFloat(this, mFrameFloat, new IOnWxLoginOrBind() {
                        @Override
                        public void onBindOrLoginResult(UserAccountBean result) {
                            mFrameFloat.setVisibility(View.GONE);
                            mFrameFloat.removeAllViews();
                            getUserVipData();
                        }
                    });
                    return;
                }

                // Slot order matches list order, so the selected slot's item is read by the same
                // index.
                final VipWaresBean.ItemsBean itemsBean = mListWares.get(mIntSelectIndex);
                if(itemsBean==null){
                    return;
                }
                String canbuy = itemsBean.getCanbuy();
                // Only "0" blocks the purchase, showing the decoded server message if one is sent;
                // any other canbuy value, including null, proceeds.
                if("0".equals(canbuy)){//1:可购买；0:不可购买
                    String buymsg = itemsBean.getBuymsg();
                    if(!TextUtils.isEmpty(buymsg)){
                        ToastUtils.showShortToast(URLDecoder.decode(buymsg));
                    }
                    return;
                }
                // Wraps order creation and the payment request so that both the confirm dialog and
                // the direct path run the same steps.
                Runnable payRunnable=new Runnable() {
                    @Override
                    public void run() {
                        //启动微信支付流程
                        if(isCreateOrder){
                            // A request already in flight makes further runs return without
                            // contacting the server.
                            return;
                        }
                        isCreateOrder=true;
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("waresid", itemsBean.getWaresid());
                        // The order is created for the selected plan's waresid only; the server
                        // returns the signed payment fields.
                        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, "https://app.gamevendor.example//miniapp/com/vip/pay/wx/createOrder.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                // The three-second reset is scheduled before any parsing, so every
                                // successful response re-enables ordering even when the body turns
                                // out to be empty or unusable.
                                if(mHandler!=null){
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isCreateOrder=false;
                                        }
                                    },3000);
                                }
                                if (TextUtils.isEmpty(result)) {
                                    return;
                                }
                                // A body that is empty or parses to null ends the flow silently,
                                // leaving the user on the page.
                                WxPayCreateOrderBean wxPayCreateOrderBean = mGson.fromJson(result, WxPayCreateOrderBean.class);
                                if (wxPayCreateOrderBean == null) {
                                    return;
                                }
                                // Status 0 carries the order data; other statuses go to
                                // RequestFailStausUtil with the extra true argument.
                                if (wxPayCreateOrderBean.getStatus() == 0) {//请求成功
                                    WxPayCreateOrderBean.OrderDataBean orderData = wxPayCreateOrderBean.getOrderData();
                                    if (orderData == null) {
                                        return;
                                    }
                                    String appid = orderData.getAppid();
                                    String partnerid = orderData.getPartnerid();
                                    String prepayid = orderData.getPrepayid();
                                    String packagevalue = orderData.getPackagevalue();
                                    String noncestr = orderData.getNoncestr();
                                    String timestamp = orderData.getTimestamp();
                                    String sign = orderData.getSign();
                                    String orderid = orderData.getOrderid();
                                    // All eight fields must be non-empty; if any one is missing no
                                    // payment request is sent and nothing is shown to the user.
                                    if(TextUtils.isEmpty(appid)||TextUtils.isEmpty(partnerid)||TextUtils.isEmpty(prepayid)
                                            ||TextUtils.isEmpty(packagevalue)||TextUtils.isEmpty(noncestr)||TextUtils.isEmpty(timestamp)
                                            ||TextUtils.isEmpty(sign)||TextUtils.isEmpty(orderid)){
                                        return;
                                    }

                                    //调起微信支付
                                    IWXAPI api = WXAPIFactory.createWXAPI(CzVipActivity.this, appid, false);
                                    // The app id is registered with the SDK before sendReq, using
                                    // the id that came with this order.
                                    api.registerApp(appid);
                                    PayReq req=new PayReq();
                                    //公众号Id
                                    req.appId=appid;
                                    //商户号
                                    req.partnerId=partnerid;
                                    //预支付订单
                                    req.prepayId=URLDecoder.decode(prepayid);
                                    // prepayId, packageValue and sign are URL-decoded while
                                    // nonceStr and timeStamp are passed as received, matching how
                                    // the server encodes each field.
                                    req.packageValue=URLDecoder.decode(packagevalue);
                                    //随机字符串
                                    req.nonceStr=noncestr;
                                    //时间戳
                                    req.timeStamp=timestamp;
                                    //签名
                                    req.sign=URLDecoder.decode(sign);
                                    //附加信息
                                    req.extData=orderid;
                                    // sendReq only hands the request to WeChat; the outcome
                                    // arrives later through the callback registered on
                                    // IndexActivity below.
                                    api.sendReq(req);

                                    // The success callback is registered only when IndexActivity
                                    // is alive; otherwise this page has no success handler for the
                                    // payment.
                                    Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                                    if(activity!=null){
                                        IndexActivity indexActivity = (IndexActivity) activity;
                                        indexActivity.setiOnPaySuccess(new IOnPaySuccess() {
                                            @Override
                                            public void onSuccess() {
                                                //保存用户是否是VIP到本地，支付成功后为VIP
                                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                                                ToastUtils.showShortToast("VIP升级成功，已开启无限畅玩");
                                                // The caller receives RESULT_OK with paysuccess set
                                                // to true, then the page closes and pending handler
                                                // callbacks are dropped by finish.
                                                Intent intent=new Intent();
                                                intent.putExtra("paysuccess",true);
                                                setResult(RESULT_OK,intent);
                                                finish();
                                            }
                                        });
                                    }
                                } else {//请求失败
                                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result,true);
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                // On a network failure the guard is cleared at once, unlike the
                                // three-second delay on a response.
                                isCreateOrder=false;
                            }
                        });
                    }
                };

                // With the confirm flag on, payment needs the agreement checkbox and then a
                // confirm overlay; otherwise payRunnable runs directly.
                if("1".equals(mStringShow_pay_confirm)){
                    //需要弹窗二次确认
                    if(!cb_xieyi.isChecked()){
                        ToastUtils.showShortToast("请先同意会员服务协议");
                        return;
                    }

                    // Price and name are decoded the same way as in setWaresData so the dialog
                    // shows the text the slot displays; an empty field becomes an empty string.
                    String price="";
                    String nprice = itemsBean.getNprice();
                    if(TextUtils.isEmpty(nprice)){
                        price = "";
                    }else{
                        price = URLDecoder.decode(nprice);
                    }

                    String name="";
                    String waresname = itemsBean.getWaresname();
                    if(TextUtils.isEmpty(waresname)){
                        name = "";
                    }else{
                        name = URLDecoder.decode(waresname);
                    }
                    // payRunnable only runs when the overlay reports its confirm click.
                    FloatShowUtil.showConfirmPayFloat(this, mFrameFloat, price, name, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... params) {
                            //继续支付
                            payRunnable.run();
                        }
                    });
                }else{
                    //不需要二次确认，直接进入支付流程
                    payRunnable.run();
                }
            }

        }else if(id==R.id.tv_huiyuanxieyi||id==R.id.tv_huiyuanxieyi_confirm){
            // Both agreement links open the same remote page through ClickUtil with method WebView
            // and the URL passed as JSON config.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebView");
                jsonObject.put("url","https://app.gamevendor.example//miniapp/com/page/vip_fwxy.aspx");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(this,clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(id==R.id.tv_yonghuxieyi){
            // The user agreement is a page bundled in the app's assets, opened with the
            // WebViewWithoutParams method.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url","file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(this,clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
