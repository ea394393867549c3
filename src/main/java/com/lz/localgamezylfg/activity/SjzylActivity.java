/*
 * Runs a number-recall drill. A rows-by-columns grid is filled with a shuffled 1..N. Every row
 * except the last is shown, and the player types the missing numbers into the last row with an
 * on-screen digit pad. SetSelectOption_Mtype builds the size choices, and initSelectMtype with
 * chushihua lays out the grid. StartGk calls TiLiUtil.cutTili and reveals the answer row through
 * gezi_csh, and jianpan_click checks a submission and calls passGk, which shows elapsed,
 * personal-best and server-reported times. One main-thread Handler drives two one-second chains:
 * the visible clock, and a play-time counter that uploads in 30-second batches while the screen
 * keeps being touched. Grid lists, the selected cell and the flags isShowPassLevel,
 * mBooleanCanClick and mBooleanHasClickStartBtn are shared state across these steps.
 */
package com.lz.localgamezylfg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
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
 * Relies on BaseActivity for mAntiShake and runAfterBuyVip, which are used below but not declared
 * here.
 */
public class SjzylActivity extends BaseActivity {


    /**
     * Message codes for mHandler: CONTINUETIME_TJ ticks the touched play-time counter that is
     * uploaded, and ADD_TIME_GAME advances the on-screen game clock.
     */
    private final static int CONTINUETIME_TJ = 101;
    private final static int ADD_TIME_GAME = 102;  //游戏计时

    /**
     * One shared listener routes every page-level view into onPageViewClick, including the keypad
     * keys registered in csh_jianpan.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private LinearLayout ll_select_input, ll_meitili, ll_select_mtype, fl_more_chance, ll_czvip;
    private TextView tv_btn_start, tv_time,tv_input_wrong,tv_sz_fanwei;
    private LinearLayout ll_content;
    private LinearLayout ll_input_jp;
    private FrameLayout ll_gz_list;
    private LinearLayout ll_pass_gk;
    private ImageView mImageBestTimeIcon;
    private TextView mTextPassLevelAllBestTime, mTextPassLevelAvgTime,mTextPassLevelBestTime,mTextPassLevelTime;
    private FrameLayout mFrameFloat;

    private SelectOptionView nowitem_selectOption;  //当前选择游戏模式的view

    private boolean isShowAd; //是否正在播放广告
    /**
     * True from passGk until the next StartGk. It makes StartGk rebuild the grid through
     * reStartGk, and it keeps onResume from restarting the clock on the result screen.
     */
    private boolean isShowPassLevel;

    protected void initView() {
        setContentView(R.layout.activity_sjzyl);
        // The scene string is the key passed to every TiLiUtil call and to the ad upload, so it is
        // read before anything that checks tili.
        msGkScene = getIntent().getStringExtra("gk_scene");
        ScreenUtils.hideSystemUI(this);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        ll_select_input = findViewById(R.id.ll_select_input);
        ll_select_input.setOnClickListener(mClickListener);
        tv_btn_start =  findViewById(R.id.tv_btn_start);
        tv_btn_start.setOnClickListener(mClickListener);
        tv_time =  findViewById(R.id.tv_time);
        ll_content = findViewById(R.id.ll_content);
        ll_meitili = findViewById(R.id.ll_meitili);  //没有体力的布局
        ll_meitili.setVisibility(View.GONE);
        fl_more_chance =  findViewById(R.id.fl_more_chance);
        fl_more_chance.setOnClickListener(mClickListener);
        ll_czvip =  findViewById(R.id.ll_czvip);
        ll_czvip.setOnClickListener(mClickListener);

        mFrameFloat = findViewById(R.id.fl_float);
        mTextPassLevelAllBestTime = findViewById(R.id.tv_pass_gk_qwzj);
        mTextPassLevelAvgTime = findViewById(R.id.tv_pass_gk_qwpj);
        mTextPassLevelBestTime = findViewById(R.id.tv_pass_gk_wdjl);
        mTextPassLevelTime = findViewById(R.id.tv_pass_gk_xlys);
        mImageBestTimeIcon = findViewById(R.id.iv_pass_gk_xjl);
        ll_pass_gk = findViewById(R.id.ll_pass_gk);
        ll_pass_gk.setVisibility(View.GONE);

        ll_gz_list =  findViewById(R.id.ll_gz_list);
        ll_input_jp = findViewById(R.id.ll_input_jp);
        ll_input_jp.setVisibility(View.GONE);
        tv_input_wrong =  findViewById(R.id.tv_input_wrong);
        tv_sz_fanwei = findViewById(R.id.tv_sz_fanwei);


        // The option list must exist before initSelectMtype reads the current choice, and the views
        // chushihua uses are bound above.
        SetSelectOption_Mtype(); //选择游戏模式
        initSelectMtype();
        csh_jianpan();
    }

    /**
     * 检查体力
     */
    private void CheckTili() {

        // With tili available only the start button shows; otherwise the start button is replaced
        // by the ll_meitili panel.
        if (TiLiUtil.hasTili(this, msGkScene)) {

            ll_meitili.setVisibility(View.GONE);
            tv_btn_start.setVisibility(View.VISIBLE);
        } else {
            ll_meitili.setVisibility(View.VISIBLE);
            tv_btn_start.setVisibility(View.GONE);

            // The ad option is hidden only for the VIP float type; ll_czvip keeps whatever
            // visibility the layout gives it.
            if (TiLiUtil.checkFloatType(this, msGkScene) == TiLiUtil.TiliFloatType.VIP) {
                fl_more_chance.setVisibility(View.GONE);
            } else {
                fl_more_chance.setVisibility(View.VISIBLE);
            }
        }
    }

    //根据选择 进行初始化
    protected void initSelectMtype(){

        // Option values look like "5X5": the part before X becomes the row count and the part
        // after it the column count. For example, "4X4" gives 4 rows of 4, and chushihua then
        // rebuilds the board and resets the clock.
        if (nowitem_selectOption != null) {
            String mstrings = nowitem_selectOption.getSelectData().getValue();
            String[] msl = mstrings.split("X");
            gezi_h_count = Integer.parseInt(msl[0]);
            gezi_l_count = Integer.parseInt(msl[1]);
            chushihua(gezi_h_count, gezi_l_count);

            CheckTili();//检查体力
        }

    }


    private String msGkScene;

    /**
     * Seconds of counted play time sent per upload by the CONTINUETIME_TJ chain, and subtracted
     * from the counter after each upload.
     */
    private static final int mIntUploadTimePer = 30;

    /**
     * Ids of the ten digit keys, submit and delete. onPageViewClick hands a click to jianpan_click
     * only when its id is in this list.
     */
    List<Integer> jianpan_btn_list  = new ArrayList<>();
    protected void csh_jianpan(){
        jianpan_btn_list.add(R.id.tv_jp_0);
        jianpan_btn_list.add(R.id.tv_jp_1);
        jianpan_btn_list.add(R.id.tv_jp_2);
        jianpan_btn_list.add(R.id.tv_jp_3);
        jianpan_btn_list.add(R.id.tv_jp_4);
        jianpan_btn_list.add(R.id.tv_jp_5);
        jianpan_btn_list.add(R.id.tv_jp_6);
        jianpan_btn_list.add(R.id.tv_jp_7);
        jianpan_btn_list.add(R.id.tv_jp_8);
        jianpan_btn_list.add(R.id.tv_jp_9);
        jianpan_btn_list.add(R.id.tv_jp_submit);
        jianpan_btn_list.add(R.id.ll_jp_del);

        for(Integer id:jianpan_btn_list){
            findViewById(id).setOnClickListener(mClickListener);
        }
    }

    /**
     * Edits the selected answer cell or checks the whole last row. With no cell selected, every
     * key is ignored; that is the case before a start and right after a complete submission.
     */
    protected void jianpan_click(Integer id){
        if(mLastSelectGeziGrid ==null){
            return;
        }

        TextView iv_grid_sz =   mLastSelectGeziGrid.getView().findViewById(R.id.iv_grid_sz);
        String sztext = iv_grid_sz.getText().toString();

        // Commits the cell still being typed in: a tapped cell has isfilled 0, so without this
        // step its entry would not count toward the filled total.
        if(id==R.id.tv_jp_submit) {
            if ((mLastSelectGeziGrid.getIsfilled() == 0) && (sztext.length() > 0)) {
                refreshLastSelectGrid();
            }

            int filledCount = 0;
            List<Integer> usersel_szList = new ArrayList<>();
            for (GeZiGrid glg : mListGeZiGrids_bottom) {
                if (glg == null) {
                    continue;
                }


                if (glg.getIsfilled() > 0) {
                    filledCount++;
                    TextView iv_grid_sz_2 = glg.getView().findViewById(R.id.iv_grid_sz);
                    String sz_2 = iv_grid_sz_2.getText().toString();
                    int user_daan = Integer.parseInt(sz_2);
                    if(user_daan>0){
                        usersel_szList.add(user_daan);
                    }
                }


            }

            // The row is only checked once every last-row cell has isfilled set. Cells emptied by
            // delete, or reopened by a tap and left empty, count as missing and only trigger the
            // toast.
            if(filledCount!=mListGeZiGrids_bottom.size()){
                ToastUtils.showShortToast("请全部输入完成再提交");
            }else {

                // Each typed number is checked against tx_sz_list_daan, the numbers left out of
                // the shown rows, and order does not matter. Example with answers 2, 7, 5 and
                // inputs 7, 7, 3: the first 7 passes, the second is a duplicate, and 3 is not an
                // answer, so two cells are flagged and the submit fails.
                List<Integer> justnaqu_szList = new ArrayList<>();
                boolean isrightcount = true;
                for (GeZiGrid glg : mListGeZiGrids_bottom) {
                    if (glg == null) {
                        continue;
                    }
                    View glgView = glg.getView();

                    TextView iv_grid_sz_2 = glgView.findViewById(R.id.iv_grid_sz);
                    FrameLayout fg_id = glgView.findViewById(R.id.ll_grid_container);
                    String sz_2 = iv_grid_sz_2.getText().toString();
                    int user_daan = Integer.parseInt(sz_2);
                    if (tx_sz_list_daan.indexOf(user_daan) < 0) {
                        iv_grid_sz_2.setTextColor(Color.parseColor("#ff7758"));
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // The four-argument setStroke draws a dashed border, with dash and gap the
                        // same size as the stroke width.
                        gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 2), Color.parseColor("#ff7758"), ScreenUtils.getFitScreenSizeDp2Px(this, 2), ScreenUtils.getFitScreenSizeDp2Px(this, 2));
                        gradientDrawable.setColor(Color.parseColor("#ffefec"));
                        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
                        fg_id.setBackground(gradientDrawable);
                        glg.setIsinputWrong(1);
                        isrightcount = false;
                        continue;
                    }else{
                        if(justnaqu_szList.contains(user_daan)){
                            iv_grid_sz_2.setTextColor(Color.parseColor("#ff7758"));
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 2), Color.parseColor("#ff7758"), ScreenUtils.getFitScreenSizeDp2Px(this, 2), ScreenUtils.getFitScreenSizeDp2Px(this, 2));
                            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
                            gradientDrawable.setColor(Color.parseColor("#ffefec"));
                            fg_id.setBackground(gradientDrawable);
                            glg.setIsinputWrong(1);
                            isrightcount = false;
                        }
                        // A number is recorded only after the duplicate check, so the first cell
                        // holding it is accepted and later ones are flagged.
                        justnaqu_szList.add(user_daan);
                    }
                }



                // The row has exactly as many cells as there are withheld numbers, so
                // all-valid-and-distinct means the player entered exactly the withheld set.
                if(isrightcount){
                    tv_input_wrong.setVisibility(View.GONE);
                    passGk();
                }else{
                    SoundPoolUtil.getInstance().playClickErrorVoice(this);
                    tv_input_wrong.setVisibility(View.VISIBLE);
                }
                // Clearing the selection stops further keys until a cell is tapped. Flagged cells
                // empty themselves when tapped.
                mLastSelectGeziGrid =null;
            }


        }else if(id==R.id.ll_jp_del){
            iv_grid_sz.setText("");
            // Also marks the cell unfilled, so a following submit counts it as missing.
            mLastSelectGeziGrid.setIsfilled(0);
        }else if (sztext.length() < 9) {
            // Digits append to the selected cell, up to nine so that the number always parses,
            // while the delete key clears the whole cell rather than one digit.
            sztext += ((TextView)findViewById(id)).getText().toString();
            iv_grid_sz.setText(sztext);
        }
    }



    private void onPageViewClick(View v) {
        // A click is dropped when mAntiShake.check returns true for the view.
        if (mAntiShake.check(v)) {
            return;
        }
        final int id = v.getId();

        // These are separate ifs rather than else-if, but resource ids are distinct, so at most
        // one branch matches a given view.
        if (id == R.id.iv_back) {
            finish();

        }
        if (id == R.id.tv_btn_start) {
            StartGk();
        }

        if (id == R.id.fl_more_chance) {
            more_chance_click();
        }
        if (id == R.id.ll_czvip) {
            vip_click();
        }


        // Toggles the size dropdown and flips the arrow icon to match its state.
        if (id == R.id.ll_select_input) {
            ImageView iv_btn_updown = findViewById(R.id.iv_btn_updown);
            if (ll_select_mtype.getVisibility() == View.VISIBLE) {
                ll_select_mtype.setVisibility(View.GONE);
                iv_btn_updown.setImageResource(R.mipmap.play_btn_down);
            } else {
                ll_select_mtype.setVisibility(View.VISIBLE);
                iv_btn_updown.setImageResource(R.mipmap.play_btn_up);
            }
        }
        if( jianpan_btn_list.indexOf(id)>-1){
            jianpan_click(id);
        }

    }


    protected void more_chance_click() {
        // isShowAd blocks a second ad request while one is in progress; playSuccess and playFailed
        // both reset it.
        if (isShowAd) {
            return;
        }

        isShowAd = true;
        AdPlayUtil.getInstance(this).playJlAd(this, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
                // After a completed ad, the scene's tili is cleared and the ad count raised
                // through TiLiUtil. StartGk then begins a round, and StartGk calls cutTili itself.
                TiLiUtil.clearTili(SjzylActivity.this, msGkScene);

                TiLiUtil.addAdTimes(SjzylActivity.this, msGkScene);

                //播放成功后继续回到游戏
                StartGk();

                isShowAd = false;

                // The ad action is uploaded only when the success callback carries a bean.
                if (adSuccessBean != null) {
                    String dmid = adSuccessBean.getCodeid();
                    String adtype = adSuccessBean.getType();
                    int clickcnt = adSuccessBean.getClickCnt();

                    GameActionUpLoadUtil.submitAdAction(SjzylActivity.this, msGkScene, adtype, dmid, clickcnt);

                }
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                isShowAd = false;
                //播放失败
                if (adErrorBean == null || adErrorBean.getErrorCode() == -1) {
                    //没有广告情况把，不需要提示
                } else {
                    ToastUtils.showShortToast("广告加载失败");
                }
            }

            @Override
            public void playShow(AdShowBean adShowBean) {

            }
        });

    }

    protected void vip_click() {

        // Stores the follow-up that hides the float layer and starts a round, then asks ClickUtil
        // to run the "czVip" method. onActivityResult passes the stored runnable and the result
        // data to runAfterBuyVip.
        setmRunnableAfterBuyVip(new Runnable() {
            @Override
            public void run() {

                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
                StartGk();
            }
        });
        ClickBean cb = new ClickBean();
        cb.setMethod("czVip");
        ClickUtil.click(this, cb);
    }


    public void setmRunnableAfterBuyVip(Runnable runnable) {
        mRunnableAfterBuyVip = runnable;
    }

    private Runnable mRunnableAfterBuyVip;


    // 游戏类别选择

    private List<Map<String, String>> listmTypeMaps;

    protected void SetSelectOption_Mtype() {

        // Builds one SelectOptionView per size entry inside ll_select_mtypeAll and marks the first
        // one selected, without building a grid; initView calls initSelectMtype right afterwards
        // for that.
        ll_select_mtype = findViewById(R.id.ll_select_mtype);
        TextView tv_xzjg_txt = findViewById(R.id.tv_xzjg_txt);
        LinearLayout ll_select_mtypeAll = findViewById(R.id.ll_select_mtypeAll);
        listmTypeMaps = new ArrayList<>();

        // Each entry is "key:RowsXColumns". The key labels the level for best times and uploads,
        // and the value is split on "X" by initSelectMtype.
        String mTypes = "3:3X3;4:4X4;5:5X5;6:6X6;7:7X7;8:8X8";

        String[] mTypeArr = mTypes.split(";");
        for (String str : mTypeArr) {
            str = str.trim();
            // An entry without ':' returns from the whole method, so no option gets selected and
            // initSelectMtype then does nothing.
            if (!str.contains(":")) return;
            // The key (left of ':') identifies the level for best-time storage and the server
            // request; the value (right of ':') is the grid size.
            String[] keyValue = str.split(":");
            String key = keyValue[0];
            String value = keyValue[1];
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            listmTypeMaps.add(map);
        }

        for (Map<String, String> jsmap : listmTypeMaps) {
            for (Map.Entry<String, String> entry : jsmap.entrySet()) {

                // Each map holds one entry, so exactly one option view is created per parsed size.
                SelectOptionView selectOption = new SelectOptionView(this, entry);
                selectOption.setmOnSelectOptionChanged(new SelectOptionView.IOnSelectOptionChanged() {
                    @Override
                    public void changeSelected(boolean selected) {

                        //取消选择原先的
                        if (nowitem_selectOption != null) {
                            // Only one option stays highlighted: the previous choice is unselected
                            // before the new one takes its place.
                            nowitem_selectOption.changeSelected(false);
                        }
                        //置为当前选择的（false没背景，true有背景）
                        nowitem_selectOption = selectOption;
                        nowitem_selectOption.changeSelected(true);
                        // The dropdown closes and the grid is rebuilt 300 ms after a choice,
                        // through mHandler. onDestroy's removeCallbacksAndMessages also drops this
                        // runnable if it is still pending.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_select_mtype.setVisibility(View.GONE);
                                ImageView iv_btn_updown = findViewById(R.id.iv_btn_updown);
                                iv_btn_updown.setImageResource(R.mipmap.play_btn_down);
                                String mstttxt = nowitem_selectOption.getSelectData().getValue();
                                tv_xzjg_txt.setText(setTxtext(mstttxt, "X", "#90B8FF"));

                                //根据选择重新初始化
                                initSelectMtype();
                            }
                        }, 300);

                    }
                });
                ll_select_mtypeAll.addView(selectOption);

            }
        }
        // With the list above, the first child is the 3X3 option, which becomes the starting size.
        nowitem_selectOption = (SelectOptionView) ll_select_mtypeAll.getChildAt(0); //选中第一个
        nowitem_selectOption.changeSelected(true);
        String mstttxt = nowitem_selectOption.getSelectData().getValue();
        tv_xzjg_txt.setText(setTxtext(mstttxt, "X", "#90B8FF"));
    }

    protected SpannableString setTxtext(String st, String sres, String color) {

        // Styles only the first occurrence of the separator. For example, "4X4" becomes "4 X 4",
        // index is 2, and the X alone gets the color and a 14 dp size.
        st = st.replace(sres, " " + sres + " ");
        int index = st.indexOf(sres);
        SpannableString spannableString = new SpannableString(st);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(colorSpan, index, index + sres.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, index, index + sres.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * These defaults are replaced by initSelectMtype before any grid is built. The h count is rows
     * and the l count is columns.
     */
    private int gezi_h_count = 4,gezi_l_count = 6;

    /**
     * Pool of inflated cell views kept across rebuilds. chushihua reuses them by position and
     * inflates new ones only when a larger grid needs more.
     */
    private List<View> mListGeZiGrids = new ArrayList<>(); //格子

    private List<GeZiGrid> mListGeZiGrids_top = new ArrayList<>();
    private List<GeZiGrid> mListGeZiGrids_bottom = new ArrayList<>();
    /**
     * tx_sz_list holds the shuffled 1..N for the current board; tx_sz_list_daan holds the tail of
     * it, the numbers the player must type into the last row.
     */
    private List<Integer> tx_sz_list = new ArrayList<>();
    private List<Integer> tx_sz_list_daan = new ArrayList<>();



    /**
     * Pairs a cell view with two 0/1 flags. isfilled is set by refreshLastSelectGrid when a
     * non-empty cell loses focus, and cleared on tap or delete. isinputWrong is set by a failed
     * submit and cleared when the cell is next tapped.
     */
    public class GeZiGrid {
        private View view;
        private int isfilled; //=0:没填充,=1:已填充
        private int isinputWrong; //=0:输入未判错,=1:输入错误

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

    /**
     * Rebuilds the board: clears old state, shuffles 1..N, places each cell at absolute margins
     * inside ll_gz_list, fills the upper rows with the first numbers and keeps the rest as answers
     * for the hidden last row. Example for 3x3: nine shuffled numbers, six shown in two rows,
     * three withheld.
     */
    protected void chushihua(int gezi_h_count, int gezi_l_count) {


        clearGzList();

        int zong_sz_count = gezi_h_count * gezi_l_count;
        tv_sz_fanwei.setText("1~"+zong_sz_count);
        for (int i = 1; i <= zong_sz_count; i++) {
            tx_sz_list.add(i);
        }
        Collections.shuffle(tx_sz_list);
        //重置数据
        mLongGameTime = 0;
        tv_time.setText("00:00:00");
        ll_input_jp.setVisibility(View.GONE);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int ll_content_padding = getSize(22);
        int gz_margin = getSize(4);

        int gezi_w_count = gezi_l_count;
        int wiget_v_count = gezi_w_count-1;
        int wiget_h_count = gezi_h_count;
        // Cell size is the width left after both paddings and the gaps between columns, divided by
        // the column count. Example with a 1080-pixel width, 60-pixel padding, 10-pixel gap and 7
        // columns: (1080 − 120 − 60) / 7 = 128.
        int gz_width = (screenWidth - ll_content_padding * 2 - wiget_v_count * gz_margin) / gezi_w_count;


        int gezi_l_v = wiget_v_count * gz_margin + gz_width * gezi_w_count;
        // Centers the grid by sharing the pixels lost to integer division. Continuing the example:
        // the grid is 60 + 7 × 128 = 956 wide, the extra is (1080 − 956 − 120) / 2 = 2, so both
        // margins become 62.
        int ll_content_padding_l = (screenWidth - gezi_l_v - ll_content_padding * 2) / 2;
        int ll_left_padding = ll_content_padding + ll_content_padding_l;

        LinearLayout.LayoutParams params_gs_list = (LinearLayout.LayoutParams) ll_gz_list.getLayoutParams();
        params_gs_list.width = gezi_l_v;
        params_gs_list.leftMargin = ll_left_padding;
        params_gs_list.rightMargin = ll_left_padding;
        ll_gz_list.setLayoutParams(params_gs_list);

        int szindex = 0;
        int index = 0;
        int v_space = gz_width + gz_margin;

        for(int h=0;h<wiget_h_count;h++) {
            for (int l = 0; l < wiget_v_count+1; l++) {
                View v_gz;
                if(mListGeZiGrids.size()>index){
                    v_gz = mListGeZiGrids.get(index);
                }else{
                    v_gz = View.inflate(this, R.layout.view_sjzyl_gezi,null);
                    mListGeZiGrids.add(v_gz);
                }
                index++;
                // The view is added before its layout params are read. A view inflated with no
                // parent has none, and addView to the FrameLayout supplies
                // FrameLayout.LayoutParams, which the cast below needs. Reused views were detached
                // by clearGzList, so they can be added again.
                ll_gz_list.addView(v_gz);

                int top_padding = v_space * h;

                // The last row gets an extra 21 dp of top margin, leaving a gap above the answer
                // row.
                if((h==wiget_h_count-1)){
                    top_padding+=getSize(21);

                }

                int left_padding = v_space * l;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v_gz.getLayoutParams();
                params.width = gz_width;
                params.height = gz_width;
                params.leftMargin = left_padding;
                params.topMargin = top_padding;
                v_gz.setLayoutParams(params);
                v_gz.setVisibility(View.VISIBLE);
                // Cells start non-clickable; gezi_csh later attaches tap handlers only to the last
                // row.
                v_gz.setClickable(false);

                FrameLayout ll_grid_container = v_gz.findViewById(R.id.ll_grid_container);
                GradientDrawable unselected = new GradientDrawable();
                unselected.setColor(Color.parseColor("#ECF5FF"));
                unselected.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
                ll_grid_container.setBackground(unselected);

                TextView iv_grid_sz = v_gz.findViewById(R.id.iv_grid_sz);
                iv_grid_sz.setTextColor(Color.parseColor("#cadffc"));
                iv_grid_sz.setText("");
                // Text shrinks as columns grow: 26sp up to 4 columns, 23sp for 5 or 6, and 18sp
                // above 6. getRadiusSize switches at the same 6-column mark.
                if(gezi_l_count>6){
                    iv_grid_sz.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                }else if(gezi_l_count<=4){
                    iv_grid_sz.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
                }else{
                    iv_grid_sz.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
                }


                GeZiGrid geZiGrid = new GeZiGrid();
                geZiGrid.setIsfilled(0);
                geZiGrid.setIsinputWrong(0);
                geZiGrid.setView(v_gz);
                // The last row becomes the answer cells and every other row the shown cells.
                if (h == wiget_h_count-1){
                    mListGeZiGrids_bottom.add(geZiGrid);
                }else{
                    mListGeZiGrids_top.add(geZiGrid);
                }



            }
        }

        // 填充方格内容
        for (GeZiGrid gllGrid : mListGeZiGrids_top) {
            if (gllGrid == null) continue;
            View tv_v = gllGrid.getView();
            TextView iv_grid_sz = tv_v.findViewById(R.id.iv_grid_sz);
            iv_grid_sz.setTextColor(Color.parseColor("#cadffc"));
            // Upper cells take tx_sz_list in order, and szindex carries on into the next loop, so
            // the answers are exactly the numbers not shown.
            iv_grid_sz.setText(""+String.valueOf(tx_sz_list.get(szindex)));
            szindex++;
        }

        for(GeZiGrid gg:mListGeZiGrids_bottom){
            if (gg == null) continue;
            if(szindex<=tx_sz_list.size()-1){
                tx_sz_list_daan.add(tx_sz_list.get(szindex));
                szindex++;
            }
            View tv_v = gg.getView();
            // Answer cells stay hidden until gezi_csh reveals them at start.
            tv_v.setVisibility(View.GONE);
        }



    }


    /**
     * Resets per-round state before a rebuild: empties both cell lists and both number lists,
     * detaches the pooled views, drops the selection and stops the game clock. It also clears
     * mBooleanHasClickStartBtn, which callers that continue into play must set again.
     */
    private void clearGzList(){
        mListGeZiGrids_top.clear();
        mListGeZiGrids_bottom.clear();
        tx_sz_list.clear();
        tx_sz_list_daan.clear();
        ll_gz_list.removeAllViews();
        mLastSelectGeziGrid = null;

        cancelAddGameTime();

        tv_input_wrong.setVisibility(View.GONE);
        ll_pass_gk.setVisibility(View.GONE);
        ll_select_input.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        ll_gz_list.setVisibility(View.VISIBLE);
        ll_pass_gk.setVisibility(View.GONE);
        mBooleanHasClickStartBtn = false;
    }

    /**
     * 再次开始
     */
    private void reStartGk() {
        // Called from StartGk after a pass. It shows the play views again, builds a fresh shuffle
        // for the current size, then starts the clock and reveals the answer row.
        // mBooleanHasClickStartBtn is set after chushihua because clearGzList resets it.
        tv_btn_start.setVisibility(View.GONE);
        tv_btn_start.setText("开始训练");
        ll_gz_list.setVisibility(View.VISIBLE);
        ll_select_input.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);

        ll_pass_gk.setVisibility(View.GONE);
        mBooleanCanClick = true;

        //根据选择重新初始化
        if(nowitem_selectOption!=null) {
            String mstrings = nowitem_selectOption.getSelectData().getValue();
            String[] msl = mstrings.split("X");
            gezi_h_count = Integer.parseInt(msl[0]);
            gezi_l_count = Integer.parseInt(msl[1]);
            chushihua(gezi_h_count, gezi_l_count);
        }
        startAddGameTime();
        mBooleanHasClickStartBtn = true;
        gezi_csh();
    }

    private boolean mBooleanHasClickStartBtn;
    private long mLongGameTimeStartMil;
    private void StartGk() {
        //扣除体力
        TiLiUtil.cutTili(this, msGkScene);
        // passGk measures from this wall-clock start, so its elapsed time differs from the
        // on-screen seconds, which stop counting during onPause.
        mLongGameTimeStartMil = System.currentTimeMillis();
        mBooleanHasClickStartBtn = true;
        if(isShowPassLevel){
            reStartGk();
            isShowPassLevel = false;
            return;
        }

        tv_btn_start.setVisibility(View.GONE);

        mBooleanCanClick = true;
        startAddGameTime();
        gezi_csh();

    }

    /**
     * Game-type key that, together with the level key, selects the stored personal best.
     */
    private String mStringGameType = GAME_TYPE_SJJZNL;

    protected void gezi_csh() {



        // Moves the content block up to 10 dp while a round runs; passGk moves it to 80 dp for the
        // result panel.
        FrameLayout.LayoutParams params_ll_content = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        params_ll_content.topMargin = getSize( 10);
        ll_content.setLayoutParams(params_ll_content);

        // Turns the upper numbers from the pale pre-start color to the active color.
        for (GeZiGrid gllGrid_top : mListGeZiGrids_top) {
            if (gllGrid_top == null) continue;
            View v = gllGrid_top.getView();
            TextView iv_grid_sz =  v.findViewById(R.id.iv_grid_sz);
           iv_grid_sz.setTextColor(Color.parseColor("#4381f2"));
        }
        for(GeZiGrid gllGrid_bottom:mListGeZiGrids_bottom){
            if (gllGrid_bottom == null) continue;
            View v = gllGrid_bottom.getView();
            v.setVisibility(View.VISIBLE);
            TextView iv_grid_sz =   v.findViewById(R.id.iv_grid_sz);
            FrameLayout ll_grid_container =    v.findViewById(R.id.ll_grid_container);
            // The first answer cell is preselected and the keypad shown, so digits can be typed
            // without a tap.
            if(mListGeZiGrids_bottom.indexOf(gllGrid_bottom)==0){
                ll_input_jp.setVisibility(View.VISIBLE);

                iv_grid_sz.setTextColor(Color.parseColor("#525c68"));
                GradientDrawable o_ll_grid_container = new GradientDrawable();
                o_ll_grid_container.setStroke(ScreenUtils.getFitScreenSizeDp2Px(this, 2), Color.parseColor("#86d6bd"));
                o_ll_grid_container.setColor(Color.parseColor("#e3f9f2"));
                o_ll_grid_container.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
                ll_grid_container.setBackground(o_ll_grid_container);

                mLastSelectGeziGrid = gllGrid_bottom;
                //默认最左边第一个
            }

            v.setOnClickListener(new CustClickListener() {
                @Override
                protected void onViewClick(View view) {
                    // mBooleanCanClick is false while a tap is being handled, so a second tap
                    // cannot run this body at the same time.
                    if(!mBooleanCanClick)return;
                    mBooleanCanClick = false;
                    if(ll_input_jp.getVisibility()==View.GONE){
                        ll_input_jp.setVisibility(View.VISIBLE);
                    }

                    if(mLastSelectGeziGrid!=null){
                        // The old selection is restored to the normal look first, and
                        // refreshLastSelectGrid marks it filled if it holds text.
                        refreshLastSelectGrid();
                    }

                    SoundPoolUtil.getInstance().playSelGrid(SjzylActivity.this);
                    // Reopening a cell marks it unfilled until another cell is tapped or submit
                    // commits it.
                    gllGrid_bottom.setIsfilled(0);
                    mLastSelectGeziGrid = gllGrid_bottom;
                    //当前选中的：
                    iv_grid_sz.setTextColor(Color.parseColor("#525c68"));
                    GradientDrawable o_ll_grid_container = new GradientDrawable();
                    o_ll_grid_container.setStroke(ScreenUtils.getFitScreenSizeDp2Px(SjzylActivity.this, 2), Color.parseColor("#86d6bd"));
                    o_ll_grid_container.setColor(Color.parseColor("#e3f9f2"));
                    o_ll_grid_container.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(SjzylActivity.this, getRadiusSize()));
                    ll_grid_container.setBackground(o_ll_grid_container);

                    // A cell flagged by a failed submit is emptied on tap, so the player retypes
                    // it from scratch.
                    if(gllGrid_bottom.getIsinputWrong()==1){
                        iv_grid_sz.setText("");
                        gllGrid_bottom.setIsinputWrong(0);
                    }

                    mBooleanCanClick = true;
                }
            });
        }

    }

    //闯关成功

    protected void passGk(){

        // Guards against a second call while the result screen is already up.
        if(isShowPassLevel){
            return;
        }

        mLongGameTimePassMil = System.currentTimeMillis();
        // Stops the visible clock. The play-time upload chain keeps running, independent of the
        // result screen.
        cancelAddGameTime();
        isShowPassLevel = true;
        tv_btn_start.setText("再次挑战");

        tv_btn_start.setVisibility(View.VISIBLE);

        ll_select_input.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        ll_gz_list.setVisibility(View.INVISIBLE);
        ll_input_jp.setVisibility(View.GONE);
        ll_pass_gk.setVisibility(View.VISIBLE);



        FrameLayout.LayoutParams params_ll_content = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        params_ll_content.topMargin = getSize(80);
        ll_content.setLayoutParams(params_ll_content);
        // CheckTili may replace the just-shown "再次挑战" button with the no-tili panel.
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


        // The level key of the chosen option, for example "4" for 4X4, identifies the level for
        // best-time storage and the upload.
        String mTypeText = nowitem_selectOption.getSelectData().getKey();

        mTextPassLevelAllBestTime.setText("00:00:00");
        mTextPassLevelAvgTime.setText("00:00:00");

        // Results are only computed when a positive elapsed time exists.
        if(mLongGameTimePassMil>0&&mLongGameTimePassMil>mLongGameTimeStartMil) {
            long passBestLevelTime = SharedPreferencesUtil.getInstance(this).getBestLevelTimeByUser(mStringGameType,mTypeText);
            long passLevelTime = mLongGameTimePassMil - mLongGameTimeStartMil;
            Log.e("fregreg","passLevel: "+passLevelTime);
            // A stored 0 means no record yet, so the first pass always counts as a new best.
            // Example: a stored 42,000 ms against this run's 38,500 ms is a new best, shown as
            // 00:38.500 and saved.
            if(passBestLevelTime==0||passLevelTime<passBestLevelTime){
                //新纪录了哟
                mImageBestTimeIcon.setVisibility(View.VISIBLE);
                mTextPassLevelTime.setText(mil2TimeMil(passLevelTime));
                mTextPassLevelBestTime.setText(""+mil2TimeMil(passLevelTime));

                SharedPreferencesUtil.getInstance(this).setBestLevelTimeByUser(mStringGameType,mTypeText,passLevelTime);
            }else{

                mImageBestTimeIcon.setVisibility(View.INVISIBLE);
                mTextPassLevelTime.setText(mil2TimeMil(passLevelTime));
                mTextPassLevelBestTime.setText(""+mil2TimeMil(passBestLevelTime));

            }

            Map<String,String> mp = new HashMap<>();
            mp.put("mtype",GAME_TYPE_SJJZNL);
            mp.put("leveltype",mTypeText);
            mp.put("action","updateUserLevel");
            mp.put("millsec",passLevelTime+"");

            // Sends game type, level key and elapsed milliseconds. A failure is ignored and leaves
            // both placeholders at 00:00:00.
            HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/zylfg/zylfg.ashx", mp, "",new HttpUtil.DataCallBack(){
                @Override
                public void requestSuccess(String result) throws Exception {
                    if(TextUtils.isEmpty(result)){return;}
                    JSONObject jsonObject = new JSONObject(result);
                    int status = JsonUtil.getIntInJson(jsonObject,"status",-1);
                    if(status==0){
                        String all_best_time = JsonUtil.getStringInJson(jsonObject,"best_time","");
                        // The global best shown is never slower than this run. An empty or "0"
                        // reply, or a slower server value, shows the run's own time. Example: a
                        // server value of 30,000 with a run of 38,500 shows 00:30.000; a server
                        // value of 45,000 shows 00:38.500.
                        if(TextUtils.isEmpty(all_best_time)||"0".equals(all_best_time)){
                            mTextPassLevelAllBestTime.setText(""+mil2TimeMil(passLevelTime));
                        }else{
                            long abs_long = Long.parseLong(all_best_time);
                            if(passLevelTime>abs_long){
                                abs_long = Long.parseLong(all_best_time);
                            }else{
                                abs_long = passLevelTime;
                            }

                            mTextPassLevelAllBestTime.setText(""+mil2TimeMil(abs_long));
                        }


                        String avg_time = JsonUtil.getStringInJson(jsonObject,"avg_time","");
                        // The average falls back to this run's time when the server sends nothing
                        // or "0".
                        if(TextUtils.isEmpty(avg_time)||"0".equals(avg_time)){
                            mTextPassLevelAvgTime.setText(""+mil2TimeMil(passLevelTime));
                        }else{
                            long l = Long.parseLong(avg_time);
                            mTextPassLevelAvgTime.setText(""+mil2TimeMil(l));
                        }


                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                }
            });
        }else{

            // With no positive elapsed time, zeros are shown and 0 is stored, which the check
            // above then treats as no record.
            mImageBestTimeIcon.setVisibility(View.VISIBLE);
            mTextPassLevelTime.setText("00:00:00");
            mTextPassLevelBestTime.setText("00:00:00");

            SharedPreferencesUtil.getInstance(this).setBestLevelTimeByUser(mStringGameType,mTypeText,0);
        }




    }


    protected Integer getRadiusSize(){
        // Corner radius in dp is 15, or 10 above 6 columns, so narrower cells get smaller corners.
        Integer radius = 15;
        if (gezi_l_count > 6) {
            radius = 10;
        }
        return radius;
    }


    protected void refreshLastSelectGrid(){
        // Requires mLastSelectGeziGrid to be non-null. It restores the unselected look and only
        // ever sets isfilled; emptying a cell is left to delete or a tap.
        View tv_v = mLastSelectGeziGrid.getView();
        TextView iv_grid_sz =   tv_v.findViewById(R.id.iv_grid_sz);
        iv_grid_sz.setTextColor(Color.parseColor("#4381f2"));
        FrameLayout ll_grid_container =    tv_v.findViewById(R.id.ll_grid_container);



        GradientDrawable o_ll_grid_container = new GradientDrawable();
        o_ll_grid_container.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, getRadiusSize()));
        o_ll_grid_container.setColor(Color.parseColor("#ecf6ff"));
        ll_grid_container.setBackground(o_ll_grid_container);

        String sztext = iv_grid_sz.getText().toString();
        if(sztext.length()>0){
            mLastSelectGeziGrid.setIsfilled(1);
        }
    }


    /**
     * Set true at start and reset around each tap so taps cannot overlap.
     */
    private boolean mBooleanCanClick;
    private long mLongGameTime;//游戏时间

    private GeZiGrid  mLastSelectGeziGrid;


    /**
     * 开始计时
     */
    private void startAddGameTime(){
        if(mHandler==null){
            return;
        }
        // Pending ticks are removed before posting, so only one clock chain runs no matter how
        // often this is called.
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME,1000);
    }

    private void cancelAddGameTime(){
        if(mHandler==null){
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }


    private void removeTimeTJ(){
        if(mHandler==null){
            return;
        }
        mHandler.removeMessages(CONTINUETIME_TJ);
    }

    private void continueTimeTJ(){
        if(mHandler==null){
            return;
        }
        // Same single-chain rule as the clock: one CONTINUETIME_TJ tick is pending at most.
        mHandler.removeMessages(CONTINUETIME_TJ);
        mHandler.sendEmptyMessageDelayed(CONTINUETIME_TJ,1000);
    }

    /**
     * Seconds after the last touch during which play time keeps counting.
     */
    private int mIntHoldTime = 8;
    //秒2时间显示
    private String second2TimeSecond(long second) {
        String h = "";
        String d = "";
        String s = "";
        // Splits whole seconds into two-digit hours, minutes and seconds. For example, 3725
        // becomes 01:02:05; hours above 99 print as more digits.
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long scd = second % 60;
        if (hour < 10) {

            if(hour==0){
                h = "00";
            }else{
                h = "0" + String.valueOf(hour);
            }

        } else {
            h = String.valueOf(hour);
        }
        if (minute < 10) {

            if(minute==0){
                d = "00";
            }else{
                d = "0" + String.valueOf(minute);
            }
        } else {
            d = String.valueOf(minute);
        }
        if (scd < 10) {

            if(scd==0){
                s = "00";
            }else{
                s = "0" + String.valueOf(scd);
            }
        } else {
            s = String.valueOf(scd);
        }

        return h + ":" + d + ":" + s;
    }

    //毫秒2时间显示 mil 毫秒
    private String mil2TimeMil(long mil) {
        String h = "";
        String d = "";
        String s = "";
        String m = "";
        // Splits milliseconds into parts, with the millisecond field padded to three digits. For
        // example, 75,042 gives minute 1, second 15 and 42 ms, which prints as 01:15.042; hours
        // are added in front only when non-zero.
        long hour = mil / 1000 / 3600;
        long minute = (mil / 1000) % 3600 / 60;
        long scd = (mil / 1000) % 60;
        long mil_res = mil % 1000;//毫秒数
        if (hour < 10) {

            if(hour==0){
                h = "00";
            }else{
                h = "0" + String.valueOf(hour);
            }

        } else {
            h = String.valueOf(hour);
        }
        if (minute < 10) {
            if(minute==0){
                d = "00";
            }else{
                d = "0" + String.valueOf(minute);
            }
        } else {
            d = String.valueOf(minute);
        }
        if (scd < 10) {

            if(scd==0){
                s = "00";
            }else{
                s = "0" + String.valueOf(scd);
            }

        } else {
            s = String.valueOf(scd);
        }
        if(mil_res < 10) {

            if(mil_res==0){
                m = "000";
            }else{
                m = "00" + String.valueOf(mil_res);
            }

        }else if(mil_res < 100){
            m = "0" + String.valueOf(mil_res);
        } else {
            m = String.valueOf(mil_res);
        }
        if(hour>0) {
            return h + ":" + d + ":" + s+"."+m;
        }else{
            return d + ":" + s+"."+m;
        }

    }



    /**
     * mIntPlayTimeRealTime holds counted seconds not yet uploaded, mLongCurrentTimeMills holds the
     * last touch time, and mLongGameTimePassMil holds the wall-clock time of the pass.
     */
    private int mIntPlayTimeRealTime;
    private long mLongCurrentTimeMills;
    private long mLongGameTimePassMil;

    /**
     * Bound to the main looper, so both chains and the delayed option runnable touch views on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTINUETIME_TJ: {

                    long currentTimeMillis = System.currentTimeMillis();
                   // Play time counts only after a start and while less than mIntHoldTime seconds
                   // have passed since mLongCurrentTimeMills. Once that fails, the chain stops
                   // until a touch or onResume posts it again.
                   if (mBooleanHasClickStartBtn && ((currentTimeMillis - mLongCurrentTimeMills) < (mIntHoldTime * 1000))) {
                       // Each tick reschedules itself only while the condition holds, so one
                       // missed tick ends the chain.
                       mIntPlayTimeRealTime++;
                       mHandler.sendEmptyMessageDelayed(CONTINUETIME_TJ, 1000);
                       Log.e("gergerg","run: "+mIntPlayTimeRealTime);
                       // Uploads in fixed batches. After 30 counted seconds the counter drops back
                       // to 0 and "30" is sent; uncounted seconds below 30 are kept for the next
                       // batch.
                       if(mIntPlayTimeRealTime%mIntUploadTimePer==0){
                           mIntPlayTimeRealTime = mIntPlayTimeRealTime- mIntUploadTimePer;
                           GameActionUpLoadUtil.upLoadGamePlayTime(SjzylActivity.this, "sjjzxl",""+mIntUploadTimePer);
                       }
                   }

                    break;
                }
                case ADD_TIME_GAME:{
                    // Adds one second per tick while the chain runs. The clock stops when
                    // cancelAddGameTime removes the pending tick.
                    mLongGameTime++;
                   String sTime = second2TimeSecond(mLongGameTime);
                    if(tv_time!=null&&!TextUtils.isEmpty(sTime)) {
                        tv_time.setText(sTime);
                    }
                    startAddGameTime();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view binding and the first board build happen in initView.
        initView();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is passed on together with the stored
        // VIP runnable.
        runAfterBuyVip(data, mRunnableAfterBuyVip);
    }

    /**
     * A touch keeps play time counting for mIntHoldTime seconds, and restarts the count after it
     * stopped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mLongCurrentTimeMills = System.currentTimeMillis();
        // The chain is started only if none is pending. continueTimeTJ removes and reposts the
        // tick, so calling it on every touch would keep pushing the next tick back.
        if (!mHandler.hasMessages(CONTINUETIME_TJ)) {
            continueTimeTJ();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("fake", "onResume");
        // Restarts the play-time chain on return. The clock resumes only during an active round,
        // not on the result screen.
        continueTimeTJ();
        if(mBooleanHasClickStartBtn && !isShowPassLevel) {
            startAddGameTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("fake", "onPause");
        // Stops both chains while the screen is not visible.
        removeTimeTJ();
        cancelAddGameTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VibrateHelp.release();
        if (mHandler != null) {
            // Drops every pending message and runnable, so no tick or rebuild runs after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }



    }
    /**
     * Converts a dp size to pixels through ScreenUtils; all layout sizes in chushihua and gezi_csh
     * go through this helper.
     */
    private int getSize(float dp)
    {
        return ScreenUtils.getFitScreenSizeDp2Px(this,dp);
    }
    /**
     * Type key used for the stored best time and the level upload.
     */
    public static final String GAME_TYPE_SJJZNL = "sjjznl";

}
