/*
 * Runs a timed drill in which the player taps the numbers of a square grid in ascending order, and
 * the "game_type" extra chooses which numbers appear. SetSelectOption_Mtype builds the size
 * options, and initSelectMtype with chushihua lays out and fills the grid. StartGk calls
 * TiLiUtil.cutTili and opens a round, gezi_csh attaches the cell listeners, and
 * CheckClickGridIsTrue walks through the sorted answers until passGk shows, stores and uploads the
 * results. One main-thread Handler drives both the on-screen seconds clock and a separate
 * active-play counter that is uploaded in 30-second blocks. The flags mBooleanHasClickStartBtn,
 * mBooleanCanClick and isShowPassLevel carry the round state between these steps.
 */
package com.lz.localgamezylfg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.bean.ClickBean;
import com.lz.localgamezylfg.interfac.CustClickListener;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.ClickUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.lz.localgamezylfg.utils.JsonUtil;
import com.lz.localgamezylfg.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamezylfg.utils.ScreenUtils;
import com.lz.localgamezylfg.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamezylfg.utils.TiLiUtil;
import com.lz.localgamezylfg.utils.ToastUtils;
import com.lz.localgamezylfg.utils.VibrateHelp;
import com.lz.localgamezylfg.utils.db.DbService;
import com.lz.localgamezylfg.view.SelectOptionView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @desc 记录时长
 */
public class SetActivity extends BaseActivity {
    private TextView tv_time;

    private LinearLayout ll_select_input;

    private LinearLayout ll_content;

    private FrameLayout ll_gz_list;

    private TextView tv_gameing_nextsz;

    private LinearLayout ll_gk_txt_js;

    private LinearLayout ll_gk_txt_gameing;

    private TextView tv_btn_start;

    private LinearLayout fl_more_chance;

    private FrameLayout mFrameFloat;

    private LinearLayout ll_czvip;

    /**
     * True from the moment a round starts until clearGzList resets it; the CONTINUETIME_TJ counter
     * and onResume count time only while it is set.
     */
    private boolean mBooleanHasClickStartBtn;

    private TextView tv_pass_gk_xlys;//本次训练用时

    private TextView tv_pass_gk_fy;

    private TextView tv_pass_gk_ss;

    private TextView tv_pass_gk_bd;

    private TextView tv_pass_gk_cw;

    private TextView tv_pass_gk_wdzj;

    private TextView tv_pass_gk_qwzj;

    private TextView tv_day_wdpjcj;

    private TextView tv_day_wdxlcs;

    private LinearLayout ll_pass_gk;

    /**
     * Made visible on the result panel when this run sets a new personal best, and made INVISIBLE
     * otherwise.
     */
    private ImageView mImageBestTimeIcon;


    private SelectOptionView nowitem_selectOption;//当前选的选项
    /**
     * Collapsible container of size options; onPageViewClick toggles it, and picking an option
     * closes it after 300 ms.
     */
    private LinearLayout ll_select_mtype;
    /**
     * Holds one single-entry map per option: the key is the level key, such as "4", and the value
     * is the rows-X-columns text, such as "4X4".
     */
    private List<Map<String, String>> listmTypeMaps;
    private TextView tv_input_wrong;//点击错误文字提示
    /**
     * Shows the value range, "1~" followed by the largest answer, and is set by getChuTi.
     */
    private TextView tv_sz_fanwei;

    /**
     * Set by vip_click and handed to runAfterBuyVip from onActivityResult.
     */
    private Runnable mRunnableAfterBuyVip;
    /**
     * Scene id from the "gk_scene" extra; it is passed to every TiLiUtil call and to the ad
     * report.
     */
    private String msGkScene;

    /**
     * Inflates activity_set before initView, because every findViewById there needs that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    /**
     * Blocks a second rewarded ad while one is playing; both the success callback and the failure
     * callback clear it.
     */
    private boolean isShowAd;
    /**
     * Chooses the number set in getChuTi ("jdset", "jsset" or "lxset") and the option list, and is
     * part of the keys for stored and uploaded results.
     */
    private String mStringGameType = "";

    /**
     * Reads the extras, binds views and listeners, and puts the screen into its pre-start state,
     * then builds the options and the first grid. mStringGameType must be read first, because
     * SetSelectOption_Mtype compares it.
     */
    protected void initView() {

        mStringGameType = getIntent().getStringExtra("game_type");
        msGkScene = getIntent().getStringExtra("gk_scene");
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(SetActivity.this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_ckcjdzb).setOnClickListener(mClickListener);

        ll_select_input = findViewById(R.id.ll_select_input);
        ll_select_input.setOnClickListener(mClickListener);

        tv_btn_start = findViewById(R.id.tv_btn_start);
        tv_btn_start.setOnClickListener(mClickListener);
        tv_time = findViewById(R.id.tv_time);


        ll_content = findViewById(R.id.ll_content);
        tv_gameing_nextsz = findViewById(R.id.tv_gameing_nextsz);//下个数字提示

        ll_gk_txt_js = findViewById(R.id.ll_gk_txt_js);
        ll_gk_txt_gameing = findViewById(R.id.ll_gk_txt_gameing);

        // The pre-start text stays shown and the in-round text hidden until StartGk swaps them.
        ll_gk_txt_js.setVisibility(View.VISIBLE);
        ll_gk_txt_gameing.setVisibility(View.GONE);

        ll_meitili = findViewById(R.id.ll_meitili);
        // Hidden at first; CheckTili, run from initSelectMtype, decides whether it appears.
        ll_meitili.setVisibility(View.GONE);

        fl_more_chance = findViewById(R.id.fl_more_chance);
        fl_more_chance.setOnClickListener(mClickListener);

        ll_czvip = findViewById(R.id.ll_czvip);
        ll_czvip.setOnClickListener(mClickListener);

        mFrameFloat = findViewById(R.id.fl_float);

        tv_pass_gk_xlys = findViewById(R.id.tv_pass_gk_xlys);
        tv_pass_gk_fy = findViewById(R.id.tv_pass_gk_fy);
        tv_pass_gk_ss = findViewById(R.id.tv_pass_gk_ss);
        tv_pass_gk_bd = findViewById(R.id.tv_pass_gk_bd);
        tv_pass_gk_cw = findViewById(R.id.tv_pass_gk_cw);
        tv_pass_gk_wdzj = findViewById(R.id.tv_pass_gk_wdzj);
        tv_pass_gk_qwzj = findViewById(R.id.tv_pass_gk_qwzj);
        tv_day_wdpjcj = findViewById(R.id.tv_day_wdpjcj);
        tv_day_wdxlcs = findViewById(R.id.tv_day_wdxlcs);

        mImageBestTimeIcon = findViewById(R.id.iv_pass_gk_xjl);
        ll_pass_gk = findViewById(R.id.ll_pass_gk);
        // The result panel stays hidden until passGk shows it.
        ll_pass_gk.setVisibility(View.GONE);


        ll_gz_list = findViewById(R.id.ll_gz_list);
        tv_input_wrong = findViewById(R.id.tv_input_wrong);

        tv_sz_fanwei = findViewById(R.id.tv_sz_fanwei);

        // SetSelectOption_Mtype must come first, because it creates ll_select_mtype and the
        // current option that initSelectMtype reads.
        SetSelectOption_Mtype();
        initSelectMtype();

    }

    /**
     * @desc 选择游戏难度
     */
    protected void initSelectMtype() {
        // Parses the selected value, splitting "5X5" on "X" into 5 rows and 5 columns, and stores
        // them for getRadiusSize and passGk before rebuilding the grid. Picking a size mid-round
        // runs clearGzList through chushihua, which stops the clock and clears the round flag, so
        // the new grid waits for the start button. CheckTili may hide that button again.
        if (nowitem_selectOption != null) {
            String mtype = nowitem_selectOption.getSelectData().getValue();
            String[] mtypearr = mtype.split("X");
            int mh = Integer.parseInt(mtypearr[0]);
            int ml = Integer.parseInt(mtypearr[1]);
            gezi_h_count = mh;
            gezi_l_count = ml;
            chushihua(mh, ml);
            tv_btn_start.setVisibility(View.VISIBLE);
            CheckTili();
        }
    }

    /**
     * Current rows and columns; initSelectMtype replaces these defaults before any round starts.
     * getRadiusSize reads the column count and passGk uses the product.
     */
    private int gezi_h_count = 4;
    private int gezi_l_count = 6;

    /**
     * @desc 点击
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {

        // A click that mAntiShake.check flags is dropped before any handling.
        if (mAntiShake.check(view)) {
            return;
        }
        // The checks below are separate ifs, and since view ids are distinct each click reaches at
        // most one branch.
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }

        if (viewId == R.id.tv_btn_start) {

            StartGk();
        }

        if (viewId == R.id.fl_more_chance) {
            more_chance_click();
        }

        if (viewId == R.id.ll_czvip) {
            vip_click();
        }

        if (viewId == R.id.ll_ckcjdzb) {
            // Opens XlffActivity with fixed scene and action extras.
            Intent intent = new Intent(SetActivity.this, XlffActivity.class);
            intent.putExtra("gk_scene", "tl_cjdzb");
            intent.putExtra("action", "cjdzb");
            startActivity(intent);
        }
        if (viewId == R.id.ll_select_input) {
            // Toggles the option list and swaps the arrow icon to match its new state.
            ImageView iv_btn_updown = findViewById(R.id.iv_btn_updown);
            if (ll_select_mtype.getVisibility() == View.VISIBLE) {
                ll_select_mtype.setVisibility(View.GONE);
                iv_btn_updown.setImageResource(R.mipmap.play_btn_down);
            } else {
                ll_select_mtype.setVisibility(View.VISIBLE);
                iv_btn_updown.setImageResource(R.mipmap.play_btn_up);
            }

        }

    }

    /**
     * @desc 更多机会
     */
    protected void more_chance_click() {
        if (isShowAd) {
            return;
        }
        // Set before the ad call, so a repeated tap cannot start a second ad while this one runs.
        isShowAd = true;
        AdPlayUtil.getInstance(this).playJlAd(this, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playShow(AdShowBean adShowBean) {

            }

            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                // On reward, closes the float layer and calls clearTili and addAdTimes for this
                // scene, then starts a round; StartGk itself then calls cutTili.
                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
                TiLiUtil.clearTili(SetActivity.this, msGkScene);
                TiLiUtil.addAdTimes(SetActivity.this, msGkScene);
                StartGk();
                isShowAd = false;
                // The ad report is sent only when the callback carries a bean.
                if (adSuccessBean != null) {
                    String codeid = adSuccessBean.getCodeid();
                    String type = adSuccessBean.getType();
                    int clickCnt = adSuccessBean.getClickCnt();
                    GameActionUpLoadUtil.submitAdAction(SetActivity.this, msGkScene, type, codeid, clickCnt);
                }
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                isShowAd = false;
                if (adErrorBean != null) {
                    // Error code -1 produces no toast; every other code shows the load-failure
                    // toast.
                    if (adErrorBean.getErrorCode() != -1) {
                        ToastUtils.showShortToast("广告加载失败");
                    }
                }
            }
        });
    }


    /**
     * @desc 开通vip
     */
    protected void vip_click() {
        // The stored runnable closes the float layer and starts a round. It runs only through
        // onActivityResult, after ClickUtil has dispatched the "czVip" click.
        setmRunnableAfterBuyVip(new Runnable() {
            @Override
            public void run() {
                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
                StartGk();
            }
        });
        ClickBean clickBean = new ClickBean();
        clickBean.setMethod("czVip");
        ClickUtil.click(this, clickBean);
    }

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    /**
     * @desc 设置选项Mtype
     */
    protected void SetSelectOption_Mtype() {
        ll_select_mtype = findViewById(R.id.ll_select_mtype);
        TextView tv_xzjg_txt = findViewById(R.id.tv_xzjg_txt);
        LinearLayout ll_select_mtypeAll = findViewById(R.id.ll_select_mtypeAll);
        listmTypeMaps = new ArrayList<>();//  数据源添加
        //将其改成K:V形式的字符串
        String mTypes = "3:3X3;4:4X4;5:5X5;6:6X6;7:7X7;8:8X8";
        // The "jsset" list stops at 7X7. Its odd values up to 99 number only 50, which is enough
        // for 49 cells but not for the 64 cells of 8X8.
        if (mStringGameType.equals("jsset")) {
            mTypes = "3:3X3;4:4X4;5:5X5;6:6X6;7:7X7";
        }
        // Each "key:value" entry, such as "4:4X4", becomes a map from "4" to "4X4". An entry
        // without ":" ends the method before any option view is built.
        String[] mTypeArr = mTypes.split(";");
        for (String mType : mTypeArr) {
            String _mType = mType.trim();
            if (!_mType.contains(":")) {
                return;
            }
            String[] mTypeArr_ = _mType.split(":");
            String mkey = mTypeArr_[0];
            String mvalue = mTypeArr_[1];
            Map<String, String> inmap = new HashMap<>();
            inmap.put(mkey, mvalue);
            listmTypeMaps.add(inmap);
        }
        // One SelectOptionView is created per entry and added in list order, so child 0 is the
        // first entry, 3X3.
        for (Map<String, String> it_map : listmTypeMaps) {
            for (Map.Entry<String, String> it : it_map.entrySet()) {
                SelectOptionView selectOption = new SelectOptionView(this, it);
                selectOption.setmOnSelectOptionChanged(new SelectOptionView.IOnSelectOptionChanged() {
                    @Override
                    public void changeSelected(boolean isSelected) {
                        // Keeps a single selection: the previous option is cleared before the new
                        // one is marked.
                        if (nowitem_selectOption != null) {
                            nowitem_selectOption.changeSelected(false);
                        }
                        nowitem_selectOption = selectOption;
                        nowitem_selectOption.changeSelected(true);
                        // After 300 ms the list is collapsed and the label refreshed, then
                        // initSelectMtype rebuilds the grid for the new size.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_select_mtype.setVisibility(View.GONE);
                                ImageView iv_btn_updown = findViewById(R.id.iv_btn_updown);
                                iv_btn_updown.setImageResource(R.mipmap.play_btn_down);
                                tv_xzjg_txt.setText(setTxtext(nowitem_selectOption.getSelectData().getValue(), "X", "#90B8FF"));
                                initSelectMtype();
                            }
                        }, 300);

                    }
                });
                ll_select_mtypeAll.addView(selectOption);
            }
        }
        // The first option, 3X3, is selected by default. nowitem_selectOption must be set before
        // initSelectMtype runs.
        nowitem_selectOption = (SelectOptionView) ll_select_mtypeAll.getChildAt(0);
        nowitem_selectOption.changeSelected(true);//选中第一项
        tv_xzjg_txt.setText(setTxtext(nowitem_selectOption.getSelectData().getValue(), "X", "#90B8FF"));
    }

    /**
     * Inserts spaces around every criticalStr, then colours and resizes only the first one.
     * Example: "4X4" becomes "4 X 4", indexOf returns 2, and both spans cover index 2 to 3, the
     * "X", drawn in the given colour at 14 dp.
     */
    protected SpannableString setTxtext(String name, String criticalStr, String color) {
        //可以给符号专门加个颜色色值
        name = name.replace(criticalStr, " " + criticalStr + " ");

        int startIndex = name.indexOf(criticalStr);
        SpannableString spannableString = new SpannableString(name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(colorSpan, startIndex, startIndex + criticalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, startIndex, startIndex + criticalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private List<Integer> tx_sz_list = new ArrayList<>();//乱序题库
    private List<Integer> tx_sz_list_daan = new ArrayList<>();//正确答案，用于判断用户点击是否正确
    protected Integer daan_gezi_index = 0;//正确答案，如果点击的方块正确则加1


    /**
     * Fills both lists with the same numbers; tx_sz_list is then shuffled into board order and
     * tx_sz_list_daan sorted into tap order. Both must be empty on entry, which clearGzList
     * ensures. Every mode adds 1, so the first target is always 1.
     */
    protected void getChuTi(int mh, int ml) {
        int allsum = mh * ml;
        // "jdset" uses every number from 1 to rows*cols; 3X3 gives 1..9 and the label "1~9".
        if ("jdset".equals(mStringGameType)) {
            for (int i = 1; i <= allsum; i++) {
                tx_sz_list.add(i);
                tx_sz_list_daan.add(i);
            }
        }

        // "jsset" uses 1 and then odd numbers upward, skipping values above 99 and stopping at
        // rows*cols values. For 3X3, maxnum is 18 and the list is 1, 3, ..., 17, so the label
        // reads "1~17".
        if ("jsset".equals(mStringGameType)) {
            int maxnum = allsum * 2;
            tx_sz_list.add(1);
            tx_sz_list_daan.add(1);
            for (int i = 2; i <= maxnum; i++) {
                if (i % 2 == 0 || i > 99) {
                    continue;
                }
                if (tx_sz_list.size() >= allsum) {
                    continue;
                }
                tx_sz_list.add(i);
                tx_sz_list_daan.add(i);
            }
        }
        // "lxset" uses 1 plus a random choice from 2..2*cells, skipping values above 99, until
        // rows*cols values are held. For 3X3 the other eight come from the shuffled range 2..18;
        // for 8X8 the other 63 come from 2..99.
        if ("lxset".equals(mStringGameType)) {
            int maxnum = allsum * 2;
            tx_sz_list.add(1);
            tx_sz_list_daan.add(1);
            //创建数组
            List<Integer> array = new ArrayList<>();
            for (int i = 2; i <= maxnum; i++) {
                array.add(i);
            }
            Collections.shuffle(array);
            for (int i = 0; i < array.size(); i++) {
                int num = array.get(i);
                if (num > 99) {
                    continue;
                }
                if (tx_sz_list.size() >= allsum) {
                    continue;
                }
                tx_sz_list.add(num);
                tx_sz_list_daan.add(num);

            }
        }
        // After sorting, the last answer is the largest, which supplies the range label.
        Collections.shuffle(tx_sz_list);
        Collections.sort(tx_sz_list_daan);
        tv_sz_fanwei.setText("1~" + tx_sz_list_daan.get(tx_sz_list_daan.size() - 1));

    }

    /**
     * Clears the previous round, builds a new number set, resets the clock display, then sizes and
     * places gezi_h*gezi_l square cells in ll_gz_list and writes the shuffled numbers in a faint
     * colour. No cell accepts taps until gezi_csh runs.
     */
    protected void chushihua(int gezi_h, int gezi_l) {
        clearGzList();//清空格子列表
        ll_gk_txt_js.setVisibility(View.VISIBLE);
        ll_gk_txt_gameing.setVisibility(View.GONE);//训练文字更换
        getChuTi(gezi_h, gezi_l);
        //重置
        mLongGameTime = 0;
        tv_time.setText("00:00:00");
        int allWidth = ScreenUtils.getScreenWidth(this);

        int leftPadding = getSize(22);
        int rightPadding = getSize(22);

        int in_size_gap = getSize(4);
        // Cell width worked example: on a 1080 px screen, supposing getSize(22) returns 66 and
        // getSize(4) returns 12, 6 columns give (1080 - 132 - 60) / 6 = 148 px.
        int item_width = (allWidth - leftPadding * 2 - in_size_gap * (gezi_l - 1)) / gezi_l;

        // Grid width is built from whole cells and gaps: 148 * 6 + 60 = 948 px in that example.
        int dw_w = item_width * gezi_l + in_size_gap * (gezi_l - 1);

        // Centres the grid by splitting the leftover width, including any integer-division
        // remainder, between the two sides. Example: (1080 - 948 - 132) / 2 + 66 = 66 px on each
        // side.
        int left_lm_size = (allWidth - dw_w - (leftPadding + rightPadding)) / 2 + leftPadding;

        LinearLayout.LayoutParams custom_layoutParams = (LinearLayout.LayoutParams) ll_gz_list.getLayoutParams();
        custom_layoutParams.width = dw_w;
        custom_layoutParams.leftMargin = left_lm_size;
        custom_layoutParams.rightMargin = left_lm_size;
        ll_gz_list.setLayoutParams(custom_layoutParams);
        // Step from one cell to the next: one cell width plus one gap, 160 px in the example.
        int real_w_h = item_width + in_size_gap;
        int index = 0;
        for (int i = 0; i < gezi_h; i++) {
            for (int j = 0; j < gezi_l; j++) {
                View view_in;
                // mListGeZiGrids pools inflated cells across rounds, so a larger grid inflates
                // only the extra views, and a smaller one leaves the rest unattached.
                if (mListGeZiGrids.size() > index) {
                    view_in = mListGeZiGrids.get(index);
                } else {
                    view_in = View.inflate(this, R.layout.view_sjzyl_gezi, null);
                    mListGeZiGrids.add(view_in);
                }
                index++;
                // Adding a view without params to the FrameLayout gives it FrameLayout params,
                // which the cast below relies on.
                ll_gz_list.addView(view_in);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_in.getLayoutParams();
                layoutParams.width = item_width;
                layoutParams.height = item_width;
                // Places each cell absolutely through margins; in the example, row 1, column 2
                // sits at left 320 and top 160.
                layoutParams.leftMargin = real_w_h * j;
                layoutParams.topMargin = real_w_h * i;
                view_in.setLayoutParams(layoutParams);
                view_in.setVisibility(View.VISIBLE);
                // A reused cell still holds its listener from the last round; making it
                // non-clickable keeps it inert until gezi_csh sets a new listener, which makes it
                // clickable again.
                view_in.setClickable(false);
                FrameLayout ll_grid_container = view_in.findViewById(R.id.ll_grid_container);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e4f2ff"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
                ll_grid_container.setBackground(gradientDrawable);


                TextView iv_grid_sz = view_in.findViewById(R.id.iv_grid_sz);
                iv_grid_sz.setTextColor(Color.parseColor("#cadffc"));
                iv_grid_sz.setText("");

                // Text size follows the column count: more than 6 columns get 18 sp, 4 or fewer
                // get 26 sp, and 5 or 6 get 23 sp.
                if (gezi_l > 6) {//字体变小
                    iv_grid_sz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (gezi_l <= 4) {//字体变大
                    iv_grid_sz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                } else {
                    iv_grid_sz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                }

                // Each round wraps every cell in a fresh GeZiGrid, in row-major order.
                GeZiGrid _GeZiGrid = new GeZiGrid();
                _GeZiGrid.setIsfilled(0);
                _GeZiGrid.setIsinputWrong(0);
                _GeZiGrid.setView(view_in);
                mListGeZiGrids_top.add(_GeZiGrid);
            }
        }
        // Writes tx_sz_list into the cells in row-major order; for each listed size the list holds
        // exactly rows*cols numbers, one per cell.
        int szindex = 0;
        for (GeZiGrid _GeZiGrid : mListGeZiGrids_top) {
            if (_GeZiGrid == null) {
                continue;
            }
            View view_ = _GeZiGrid.getView();
            TextView iv_grid_sz = view_.findViewById(R.id.iv_grid_sz);
            iv_grid_sz.setTextColor(Color.parseColor("#cadffc"));
            iv_grid_sz.setText(tx_sz_list.get(szindex) + "");
            szindex++;
        }
    }

    /**
     * @desc 清空格子
     */
    private void clearGzList() {
        // Resets everything tied to a round: cell wrappers, both number lists, attached views, the
        // last-selected cell and the display timer. The view pool mListGeZiGrids is kept.
        mListGeZiGrids_top.clear();
        tx_sz_list.clear();
        tx_sz_list_daan.clear();
        ll_gz_list.removeAllViews();
        mLastSelectGeziGrid = null;//上一次选择的格子 每次重新初始化置为空
        cancelAddGameTime();
        tv_input_wrong.setVisibility(View.GONE);
        ll_pass_gk.setVisibility(View.GONE);

        ll_select_input.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        ll_gz_list.setVisibility(View.VISIBLE);
        ll_pass_gk.setVisibility(View.GONE);
        // Clearing this stops the CONTINUETIME_TJ counter at its next tick, so any caller that
        // starts a round must set it again afterwards.
        mBooleanHasClickStartBtn = false;
    }

    /**
     * @desc 重新开始
     */
    private void reStartGk() {
        // Path taken from the result panel. It restores the views that passGk hid, rebuilds the
        // grid from the selected option, starts the clock and attaches listeners, and hides and
        // relabels the button for the next pass.
        tv_btn_start.setVisibility(View.GONE);
        tv_btn_start.setText("开始训练");
        ll_gz_list.setVisibility(View.VISIBLE);
        ll_select_input.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        ll_pass_gk.setVisibility(View.GONE);
        mBooleanCanClick = true;
        if (nowitem_selectOption != null) {
            String mtype = nowitem_selectOption.getSelectData().getValue();
            String[] mtypearr = mtype.split("X");
            int mh = Integer.parseInt(mtypearr[0]);
            int ml = Integer.parseInt(mtypearr[1]);
            gezi_h_count = mh;
            gezi_l_count = ml;
            chushihua(mh, ml);
        }
        startAddGameTime();
        // Set again after chushihua, which clears it through clearGzList.
        mBooleanHasClickStartBtn = true;
        gezi_csh();
        ll_gk_txt_js.setVisibility(View.GONE);
        ll_gk_txt_gameing.setVisibility(View.VISIBLE);
    }


    /**
     * Wall-clock start, set by StartGk; passGk subtracts it from mLongGameTimePassMil to get the
     * result mT.
     */
    private long mLongGameTimeStartMil;//游戏开始的时间
    private long mLongGameTimePassMil;//过关的时间

    /**
     * Milliseconds between consecutive taps in a round, counting right and wrong taps alike;
     * passGk sorts it to find the minimum, maximum and mean.
     */
    private List<Long> GridClickTimeList = new ArrayList<>();
    /**
     * 0 means no tap yet in this round, so the first tap records no interval.
     */
    private long lastClickTime = 0;
    private Integer gk_cwcs = 0;//错误次数
    /**
     * @desc 开始游戏
     */
    private void StartGk() {
        // Resets the tap statistics before either path below, so results count only from this
        // start.
        GridClickTimeList.clear();
        lastClickTime = 0;
        gk_cwcs = 0;
        // Moves the content to a 10 dp top margin; passGk sets 100 dp for the result panel.
        FrameLayout.LayoutParams content_layoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        content_layoutParams.topMargin = getSize(10);
        ll_content.setLayoutParams(content_layoutParams);

        ll_meitili.setVisibility(View.GONE);
        // One cutTili call per start, whether the start comes from the button, a rewarded ad or
        // the VIP runnable.
        TiLiUtil.cutTili(this, msGkScene);
        // The start time is taken before the grid is built, so build time counts toward the
        // result.
        mLongGameTimeStartMil = System.currentTimeMillis();

        mBooleanHasClickStartBtn = true;
        // After a pass the button reads "再次挑战"; this flag sends the tap to reStartGk and is then
        // cleared.
        if (isShowPassLevel) {
            reStartGk();
            isShowPassLevel = false;
            return;
        }
        tv_btn_start.setVisibility(View.GONE);
        if (nowitem_selectOption != null) {
            String mtype = nowitem_selectOption.getSelectData().getValue();
            String[] mtypearr = mtype.split("X");
            int mh = Integer.parseInt(mtypearr[0]);
            int ml = Integer.parseInt(mtypearr[1]);
            gezi_h_count = mh;
            gezi_l_count = ml;
            chushihua(mh, ml);
        }


        // Lets the first tap through; each tap clears mBooleanCanClick until CheckClickGridIsTrue
        // sets it again.
        mBooleanCanClick = true;
        startAddGameTime();
        // chushihua cleared the flag set above; the round is running again from here.
        mBooleanHasClickStartBtn = true;
        gezi_csh();
        ll_gk_txt_js.setVisibility(View.GONE);
        ll_gk_txt_gameing.setVisibility(View.VISIBLE);
    }

    private LinearLayout ll_meitili;

    // 提示是否还有体力
    private void CheckTili() {
        // With tili left, the start button shows. Otherwise the button is hidden, the empty notice
        // appears, and the extra-chance entry is hidden only when checkFloatType returns VIP.
        if (TiLiUtil.hasTili(this, msGkScene)) {
            ll_meitili.setVisibility(View.GONE);
            tv_btn_start.setVisibility(View.VISIBLE);
        } else {

            ll_meitili.setVisibility(View.VISIBLE);
            tv_btn_start.setVisibility(View.GONE);

            if (TiLiUtil.checkFloatType(SetActivity.this, msGkScene) == TiLiUtil.TiliFloatType.VIP) {
                fl_more_chance.setVisibility(View.GONE);
            } else {
                fl_more_chance.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * @desc 初始化格子
     */
    protected void gezi_csh() {
        // Every round restarts at the first sorted answer, and 1 is the smallest number in every
        // mode, so the hint is set directly.
        daan_gezi_index = 0;
        tv_gameing_nextsz.setText("1");
        for (GeZiGrid _GeZiGrid : mListGeZiGrids_top) {
            if (_GeZiGrid == null) {
                continue;
            }
            View view = _GeZiGrid.getView();
            TextView iv_grid_sz = view.findViewById(R.id.iv_grid_sz);
            // Switches each cell from the faint pre-start colour to the active colour.
            iv_grid_sz.setTextColor(Color.parseColor("#4381f2"));//正常文字颜色
            view.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Handles taps one at a time: the flag is cleared before the check and set
                    // again afterwards, except after the last right tap, so no tap counts once the
                    // round is passed.
                    if (!mBooleanCanClick) {
                        return;
                    }
                    mBooleanCanClick = false;
                    CheckClickGridIsTrue(_GeZiGrid);

                }
            });
        }
    }

    /**
     * @desc 检测点击的一个格子是否正确的方块
     */
    protected void CheckClickGridIsTrue(GeZiGrid _GeZiTrueGrid) {
        // Reads the number from the cell's text, which chushihua set from tx_sz_list.
        View gridview = _GeZiTrueGrid.getView();
        TextView iv_grid_sz = gridview.findViewById(R.id.iv_grid_sz);
        Integer curSelectNum = Integer.valueOf(iv_grid_sz.getText().toString());
        long curCLickTime = System.currentTimeMillis();

        // Interval example: taps at 1000, 1600 and 2500 ms give intervals of 600 and 900; the
        // first tap only sets lastClickTime.
        if (lastClickTime > 0) {
            GridClickTimeList.add(curCLickTime - lastClickTime);
        }
        lastClickTime = curCLickTime;

        // A tap is right only when its number equals the next sorted answer; an already-cleared
        // cell holds a smaller number, so tapping it again counts as wrong.
        boolean isCheck = curSelectNum == tx_sz_list_daan.get(daan_gezi_index);//选择的数字和谜底的数字相等正确
        if (isCheck) {//正确
            SoundPoolUtil.getInstance().playClickRightVoice(this);
            // The Runnable runs at once on this thread rather than being posted, so the colour
            // change and index update happen before this method returns.
            new Runnable() {
                @Override
                public void run() {
                    FrameLayout ll_grid_container = gridview.findViewById(R.id.ll_grid_container);
                    iv_grid_sz.setTextColor(Color.parseColor("#427bef"));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#54d3b1"));
                    gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(SetActivity.this, getRadiusSize()));
                    ll_grid_container.setBackground(gradientDrawable);
                    // After 300 ms the background goes back to the idle colour, while the text
                    // keeps the colour of a cleared cell.
                    mHandler.postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              iv_grid_sz.setTextColor(Color.parseColor("#427bef"));

                              GradientDrawable gradientDrawable = new GradientDrawable();
                              gradientDrawable.setColor(Color.parseColor("#e4f2ff"));
                              gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(SetActivity.this, getRadiusSize()));
                              ll_grid_container.setBackground(gradientDrawable);

                          }
                      }
                            , 300);
                    // Reaching the last index means every answer was tapped in order; passGk ends
                    // the round with mBooleanCanClick still false.
                    if (daan_gezi_index == tx_sz_list_daan.size() - 1) {
                        passGk();
                    } else {
                        daan_gezi_index++;
                        tv_gameing_nextsz.setText(tx_sz_list_daan.get(daan_gezi_index) + "");
                        mBooleanCanClick = true;
                    }
                }
            }.run();
        } else {//不正确
            // Each wrong tap adds one to the error count shown on the result panel.
            gk_cwcs++;
            SoundPoolUtil.getInstance().playClickErrorVoice(this);
            new Runnable() {
                @Override
                public void run() {
                    FrameLayout ll_grid_container = gridview.findViewById(R.id.ll_grid_container);
                    iv_grid_sz.setTextColor(Color.parseColor("#ffffff"));

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#ff7758"));
                    gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(SetActivity.this, getRadiusSize()));
                    ll_grid_container.setBackground(gradientDrawable);

                    // Re-enabled at once, so the next tap is accepted while the error colour is
                    // still showing.
                    mBooleanCanClick = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_grid_sz.setTextColor(Color.parseColor("#427bef"));

                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(Color.parseColor("#e4f2ff"));
                            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(SetActivity.this, getRadiusSize()));
                            ll_grid_container.setBackground(gradientDrawable);

                        }
                    }, 300);
                }
            }.run();
        }
    }

    /**
     * @desc 过关
     */
    protected void passGk() {
        // The guard makes any further call do nothing until StartGk clears isShowPassLevel.
        if (isShowPassLevel) {
            return;
        }
        // The pass time is taken before the display timer stops.
        mLongGameTimePassMil = System.currentTimeMillis();
        cancelAddGameTime();
        isShowPassLevel = true;
        tv_btn_start.setText("再次挑战");
        tv_btn_start.setVisibility(View.VISIBLE);

        ll_select_input.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        ll_gz_list.setVisibility(View.GONE);
        ll_pass_gk.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams content_layoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        content_layoutParams.topMargin = getSize(100);
        ll_content.setLayoutParams(content_layoutParams);

        // CheckTili shows the "再次挑战" button only while TiLiUtil.hasTili is true; otherwise the
        // empty notice replaces it.
        CheckTili();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.main_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_pass_gk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_pass_gk.startAnimation(animation);

        SoundPoolUtil.getInstance().playTZCGVoice(this);


        // The option key, such as "4" for "4X4", labels the stored personal best and the upload.
        String mTypeText = nowitem_selectOption.getSelectData().getKey();

        // Every result field is reset to "0", so nothing from an earlier run shows when a step
        // below is skipped or the request fails.
        tv_pass_gk_xlys.setText("0");
        tv_pass_gk_fy.setText("0");
        tv_pass_gk_ss.setText("0");
        tv_pass_gk_bd.setText("0");
        tv_pass_gk_cw.setText("0");
        tv_pass_gk_wdzj.setText("0");
        tv_pass_gk_qwzj.setText("0");
        tv_day_wdpjcj.setText("0");
        tv_day_wdxlcs.setText("0");


        if (mLongGameTimePassMil > 0 && mLongGameTimePassMil > mLongGameTimeStartMil) {
            long best_time_user = SharedPreferencesUtil.getInstance(SetActivity.this).getBestLevelTimeByUser(mStringGameType, mTypeText);//个人最佳
            long mT = mLongGameTimePassMil - mLongGameTimeStartMil;//本次训练用时


            // Inserts this run before the query, so the average and count include it. Example: a
            // returned list of 12000, 18000 and 15000 averages 45000 / 3 = 15000 and shows "15.0"
            // with count "3".
            DbService.getInstance().insertWDCJ(this, mStringGameType, mT);

            List<Long> wd_time_list = DbService.getInstance().queryWDCJById(this, mStringGameType);

            //我的均速
            if (wd_time_list.size() > 0) {
                long sum = 0;
                for (long l : wd_time_list) {
                    sum += l;
                }
                long wdjs = sum / wd_time_list.size();
                tv_day_wdpjcj.setText(mil2Second(wdjs));
                tv_day_wdxlcs.setText(wd_time_list.size() + "");
            }

            //排序，得到最大和最小。计算平均时间
            Collections.sort(GridClickTimeList);
            long sum_pjs = 0;
            for (Long l : GridClickTimeList) {
                sum_pjs += l;
            }
            // Mean tap interval; intervals of 700 and 900 give 800, shown as "0.8".
            long pjs = sum_pjs / GridClickTimeList.size();
            int gezi_sum_count = gezi_h_count * gezi_l_count;
            // Average time per cell: 18000 ms over a 3X3 grid gives 2000, shown as "2.0".
            long fysj = mT / gezi_sum_count;//方格平均时间（毫秒）
            long max = 0;
            long min = 0;
            if (GridClickTimeList.size() > 0) {
                min = GridClickTimeList.get(0);
                max = GridClickTimeList.get(GridClickTimeList.size() - 1);
            }
            // Spread between the slowest and fastest interval, such as 900 - 600 = 300, shown as
            // "0.3".
            long bd = max - min;

            tv_pass_gk_fy.setText(mil2Second(fysj));
            tv_pass_gk_ss.setText(mil2Second(pjs));
            tv_pass_gk_bd.setText(mil2Second(bd));
            tv_pass_gk_cw.setText(gk_cwcs + "");
            Log.e("fregreg", "passLevel: " + mT);
            // A stored 0 counts as no best yet; a new best is saved under the game type and level
            // key, and the icon is shown.
            if (best_time_user == 0 || mT < best_time_user) {
                mImageBestTimeIcon.setVisibility(View.VISIBLE);
                tv_pass_gk_xlys.setText(mil2Second(mT));
                tv_pass_gk_wdzj.setText(mil2Second(mT));//我的最佳
                best_time_user = mT;
                SharedPreferencesUtil.getInstance(SetActivity.this).setBestLevelTimeByUser(mStringGameType, mTypeText, best_time_user);
            } else {
                mImageBestTimeIcon.setVisibility(View.INVISIBLE);
                tv_pass_gk_xlys.setText(mil2Second(mT));
                tv_pass_gk_wdzj.setText(mil2Second(best_time_user));//我的最佳
            }


            // Uploads the game type, level key, action name and elapsed milliseconds as a form
            // post.
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("mtype", mStringGameType);
            paramMap.put("leveltype", mTypeText);
            paramMap.put("action", "updateUserLevel");
            paramMap.put("millsec", mT + "");
            HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/zylfg/zylfg.ashx", paramMap, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject jobj = new JSONObject(result);
                    int status = JsonUtil.getIntInJson(jobj, "status", -1);
                    if (status == 0) {
                        String bestTimeService = JsonUtil.getStringInJson(jobj, "best_time", "");
                        // The network best shown is the smaller of the server's best_time and this
                        // run; an empty or "0" value shows this run. A status other than 0, or a
                        // failed request, leaves the field at "0".
                        if (!TextUtils.isEmpty(bestTimeService) && !"0".equals(bestTimeService)) {
                            long serviceTime = Long.parseLong(bestTimeService);
                            // Example: a server value of 14000 against mT of 15000 shows "14.0".
                            long bestTime = mT > serviceTime ? serviceTime : mT;
                            tv_pass_gk_qwzj.setText(mil2Second(bestTime));//全网最佳
                        } else {
                            tv_pass_gk_qwzj.setText(mil2Second(mT));//全网最佳
                        }
                    }

                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        } else {
            // Without a valid duration, the panel shows 0 and stores 0, which the check above then
            // reads as no best yet.
            mImageBestTimeIcon.setVisibility(View.VISIBLE);
            tv_pass_gk_xlys.setText("0");
            tv_pass_gk_wdzj.setText("0");
            SharedPreferencesUtil.getInstance(SetActivity.this).setBestLevelTimeByUser(mStringGameType, mTypeText, 0);
        }

    }

    /**
     * @desc 列数大于6时，方块圆角半径更小
     */
    protected Integer getRadiusSize() {
        // Read on every background change, so it follows the gezi_l_count of the current round;
        // the value is converted by getFitScreenSizeDp2Px at each use.
        Integer r = 15;
        if (gezi_l_count > 6) {
            r = 10;
        }
        return r;
    }

    /**
     * @desc 刷新上次选择的格子
     */
    protected void refreshLastSelectGrid() {
        // Requires mLastSelectGeziGrid to be non-null, yet clearGzList sets it to null on every
        // rebuild. The cell gets the normal text colour and the middle background, and is marked
        // filled when its text is not empty.
        View v = mLastSelectGeziGrid.getView();
        TextView iv_grid_sz = v.findViewById(R.id.iv_grid_sz);
        iv_grid_sz.setTextColor(Color.parseColor("#4381f2"));//正常文字颜色
        FrameLayout ll_grid_container = v.findViewById(R.id.ll_grid_container);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
        gradientDrawable.setColor(Color.parseColor("#ecf6ff"));//中间颜色
        ll_grid_container.setBackground(gradientDrawable);

        String curNumText = iv_grid_sz.getText().toString();
        if (curNumText.length() > 0) {
            mLastSelectGeziGrid.setIsfilled(1);
        }
    }

    /**
     * Pool of inflated cell views reused across rounds; it grows only when a larger grid is built.
     */
    private List<View> mListGeZiGrids = new ArrayList<>();
    /**
     * Wrappers for the current round's cells, in row-major order, rebuilt by every chushihua.
     */
    private List<GeZiGrid> mListGeZiGrids_top = new ArrayList<>();

    /**
     * Time of the last touch, set by dispatchTouchEvent; CONTINUETIME_TJ compares it with the
     * current time to decide whether play is still active.
     */
    private long mLongCurrentTimeMills;
    //游戏时长(单位:s)
    private long mLongGameTime;

    /**
     * Message ids: 101 drives the active-play counter and 102 the on-screen seconds clock.
     */
    private static final int CONTINUETIME_TJ = 101;
    private static final int ADD_TIME_GAME = 102;

    //用来记录游戏用时 时分秒 的handler

    private int mIntPlayTimeRealTime;
    /**
     * Seconds after the last touch during which active-play ticks keep counting.
     */
    private int mIntHoldTime = 8;

    /**
     * Main-looper handler that carries both timers and every delayed UI restore; onDestroy clears
     * it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTINUETIME_TJ:
                    // An active tick counts and re-posts itself only while a round is running and
                    // the last touch is under 8 s old. Otherwise the chain stops until a touch or
                    // onResume restarts it. Example: when the counter reaches 30, "30" is uploaded
                    // and the counter drops back to 0.
                    long lastTime = System.currentTimeMillis();
                    if (mBooleanHasClickStartBtn && (lastTime - mLongCurrentTimeMills) < mIntHoldTime * 1000) {
                        mIntPlayTimeRealTime += 1;
                        mHandler.sendEmptyMessageDelayed(CONTINUETIME_TJ, 1000);
                        Log.e("gergerg", "run: " + mIntPlayTimeRealTime);
                        if (mIntPlayTimeRealTime % mIntUploadTimePer == 0) {//每隔30s上传一次计算
                            mIntPlayTimeRealTime -= mIntUploadTimePer;
                            GameActionUpLoadUtil.upLoadGamePlayTime(SetActivity.this, "sjjzxl", "" + mIntUploadTimePer);
                        }
                    }
                    break;
                case ADD_TIME_GAME:
                    // Each display tick adds one second and re-posts itself; cancelAddGameTime
                    // stops the chain.
                    mLongGameTime++;
                    //转换为时分秒
                    String time = second2TimeSecond(mLongGameTime);
                    if (tv_time != null && !TextUtils.isEmpty(time)) {
                        tv_time.setText(time);
                    }
                    //将消息再次发送到消息队列中
                    startAddGameTime();
                    break;
            }
        }
    };
    /**
     * Size of one upload block in seconds; the counter is reduced by this amount on each upload.
     */
    private static final int mIntUploadTimePer = 30;


    /**
     * True while the result panel shows; StartGk, passGk and onResume read it.
     */
    private boolean isShowPassLevel = false;
    /**
     * Gates cell taps so that only one is checked at a time.
     */
    private boolean mBooleanCanClick;


    /**
     * Removing any pending tick before sending keeps at most one ADD_TIME_GAME in the queue, so
     * repeated starts never speed up the clock.
     */
    private void startAddGameTime() {
        if (null == mHandler) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }

    /**
     * Stops the display clock without resetting mLongGameTime.
     */
    private void cancelAddGameTime() {
        if (null == mHandler) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    /**
     * Called from onPause so that no active-play time counts while the screen is away.
     */
    private void removeTimeTJ() {
        if (null == mHandler) {
            return;
        }
        mHandler.removeMessages(CONTINUETIME_TJ);
    }

    /**
     * Keeps at most one CONTINUETIME_TJ pending, with the next tick one second out.
     */
    private void continueTimeTJ() {
        if (null == mHandler) {
            return;
        }
        mHandler.removeMessages(CONTINUETIME_TJ);
        mHandler.sendEmptyMessageDelayed(CONTINUETIME_TJ, 1000);
    }

    //将游戏的时间除以3600就是游戏的小时数/60就是游戏分钟数/s就是游戏的秒数
    private String second2TimeSecond(long time) {
        // Splits seconds into hours, minutes and seconds and pads each to two digits; 3725 becomes
        // 1, 2 and 5, giving "01:02:05". Hours of 100 or more print in full.
        long hour;
        long minute;
        long second;
        hour = time / 3600;
        minute = time % 3600 / 60;
        second = time % 60;

        String hourSTR;
        String minuteSTR;
        String secondSTR;

        // 为了保证时分秒都是两位数 就加了if语句
        if (hour < 10) {
            if (hour == 0) {
                hourSTR = "00";
            } else {
                hourSTR = "0" + String.valueOf(hour);
            }
        } else {
            hourSTR = String.valueOf(hour);
        }

        if (minute < 10) {
            if (minute == 0) {
                minuteSTR = "00";
            } else {
                minuteSTR = "0" + String.valueOf(minute);
            }
        } else {
            minuteSTR = String.valueOf(minute);
        }

        if (second < 10) {
            if (second == 0) {
                secondSTR = "00";
            } else {
                secondSTR = "0" + String.valueOf(second);
            }
        } else {
            secondSTR = String.valueOf(second);
        }

        return hourSTR + ":" + minuteSTR + ":" + secondSTR;
    }
    // 转换拼接到字符串 毫秒小数点
    private String mil2TimeMil(long mil) {
        // Formats milliseconds as "mm:ss.SSS", with hours in front only when non-zero: 65432 gives
        // "01:05.432" and 3723004 gives "01:02:03.004".
        long hour;
        long minute;
        long second;
        long mil2;
        hour = (mil / 1000) / 3600;
        minute = (mil / 1000) % 3600 / 60;
        second = (mil / 1000) % 60;
        mil2 = mil % 1000;
        String hourSTR;
        String minuteSTR;
        String secondSTR;
        String mil2STR;

        // 为了保证时分秒都是两位数 就加了if语句
        if (hour < 10) {
            if (hour == 0) {
                hourSTR = "00";
            } else {
                hourSTR = "0" + String.valueOf(hour);
            }

        } else {
            hourSTR = String.valueOf(hour);
        }

        if (minute < 10) {
            if (minute == 0) {
                minuteSTR = "00";
            } else {
                minuteSTR = "0" + String.valueOf(minute);
            }
        } else {
            minuteSTR = String.valueOf(minute);
        }

        if (second < 10) {
            if (second == 0) {
                secondSTR = "00";
            } else {
                secondSTR = "0" + String.valueOf(second);
            }
        } else {
            secondSTR = String.valueOf(second);
        }
        if (mil2 < 10) {
            if (mil2 == 0) {
                mil2STR = "000";
            } else {
                mil2STR = "00" + String.valueOf(mil2);
            }
        } else if (mil2 < 100) {
            mil2STR = "0" + String.valueOf(mil2);
        } else {
            mil2STR = String.valueOf(mil2);
        }

        if (hour > 0) {
            return hourSTR + ":" + minuteSTR + ":" + secondSTR + "." + mil2STR;
        } else {
            return minuteSTR + ":" + secondSTR + "." + mil2STR;
        }
    }

    private String mil2Second(long mil) {
        // Converts milliseconds to seconds with one decimal: 1234 gives "1.2". String.format uses
        // the default locale, so the separator may be a comma.
        double curTime = 1.0 * mil / 1000;
        return String.format("%.1f", curTime);
    }

    /**
     * Set to null by clearGzList on every rebuild; refreshLastSelectGrid needs it non-null.
     */
    private GeZiGrid mLastSelectGeziGrid;//上次选择的格子

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result data and the stored runnable to runAfterBuyVip for any request code.
        runAfterBuyVip(data, mRunnableAfterBuyVip);
    }

    /**
     * A touch keeps play time counting for mIntHoldTime seconds, and restarts the count after it
     * stopped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mLongCurrentTimeMills = System.currentTimeMillis();
        // Restarts only when no tick is pending; continueTimeTJ removes and re-sends the tick, so
        // calling it on every touch would keep pushing the tick back by a second.
        if (!mHandler.hasMessages(CONTINUETIME_TJ)) {
            continueTimeTJ();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("fake", "onResume");
        // The active counter restarts on return, but the display clock resumes only during a
        // running round, not on the result panel.
        continueTimeTJ();
        if (mBooleanHasClickStartBtn && !isShowPassLevel) {
            startAddGameTime();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("fake", "onPause");
        // Both timers stop while paused; the wall-clock result in passGk still includes the paused
        // span.
        removeTimeTJ();
        cancelAddGameTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VibrateHelp.release();
        // removeCallbacksAndMessages(null) also drops the pending 300 ms colour restores and
        // option-close runnables, so none of them runs after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Converts a dp value through ScreenUtils.getFitScreenSizeDp2Px; used for paddings, gaps and
     * margins.
     */
    private int getSize(float factor) {
        return ScreenUtils.getFitScreenSizeDp2Px(SetActivity.this, factor);
    }

    /**
     * @desc 表格
     */
    public class GeZiGrid {

        /**
         * GeZiGrid pairs a cell view with two int flags; chushihua sets both flags to 0, and
         * refreshLastSelectGrid sets isfilled to 1.
         */
        private View view;

        private int isfilled;

        private int isinputWrong;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }


        public int getIsfilled() {
            return isfilled;
        }

        public void setIsfilled(int isfilled) {
            this.isfilled = isfilled;
        }

        public int getIsinputWrong() {
            return isinputWrong;
        }

        public void setIsinputWrong(int isinputWrong) {
            this.isinputWrong = isinputWrong;
        }


    }

}
