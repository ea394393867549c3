/*
 * Runs a grid path puzzle on an 8×8 board. chushihua builds a board: it shuffles four shape images
 * and inflates the cells on a pool thread. addGridView then lays the cells out on the UI thread,
 * plants a random top-to-bottom path whose cells follow the image cycle, and wires the tap
 * handler. StartGk or reStartGk enables taps and the clock; the player walks the path from the
 * start cell, and reaching the end cell plays a flash that ends in passGk. passGk shows times,
 * saves the local best, posts the result, and builds the next board behind the panel. One
 * main-thread Handler drives the per-second game clock, the throttled play-time upload, and every
 * delayed visual step.
 */
package com.lz.localgamezylfg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.bean.ClickBean;
import com.lz.localgamezylfg.interfac.CustClickListener;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.ClickUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.lz.localgamezylfg.utils.JsonUtil;
import com.lz.localgamezylfg.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamezylfg.utils.RandomUtils;
import com.lz.localgamezylfg.utils.ScreenUtils;
import com.lz.localgamezylfg.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamezylfg.utils.ThreadPoolUtils;
import com.lz.localgamezylfg.utils.TiLiUtil;
import com.lz.localgamezylfg.utils.ToastUtils;
import com.lz.localgamezylfg.utils.VibrateHelp;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class LjsxActivity extends BaseActivity {
    /**
     * Sent as the mtype value of the result post, and used through mStringGameType as the key for
     * the locally stored best time.
     */
    public static final String GAME_TYPE_LJSXXL = "ljsxxl";

    /**
     * Message code for the per-second play-time chain that only counts while the player keeps
     * touching the screen.
     */
    private static final int CONTINUETIME_TJ = 101;
    /**
     * Message code for the visible per-second game clock that updates tv_time.
     */
    private static final int ADD_TIME_GAME = 102;
    /**
     * Counted play seconds are uploaded in batches of this size.
     */
    private static final int mIntUploadTimePer = 30;

    /**
     * Shared by every fixed button; each tap is routed to onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * 格子数量设置
     */
    private int gezi_h_count = 8;

    /**
     * Number of columns. With gezi_h_count it sets both the inflated cell count and the layout
     * math; addGridView splits the index with gezi_h_count, which matches only because both counts
     * are 8.
     */
    private int gezi_l_count = 8;

    /**
     * All cells in row-major order, rebuilt for each board by addGridView.
     */
    private List<GeZiGrid> mListGeZiGrids = new ArrayList<GeZiGrid>();
    /**
     * Cells the player has selected, in tap order; the last element is the tail of the current
     * walk.
     */
    private List<GeZiGrid> mListSelectGeZiGrids = new ArrayList<GeZiGrid>();

    /**
     * The four background shape images after shuffling; a cell's xzimglist_index points into this
     * list before the game starts.
     */
    private List<Integer> tx_img_list_bg = new ArrayList<Integer>();
    /**
     * Built in the same order as tx_img_list_bg, so index i in both lists is the same shape;
     * StartGk swaps cells to these images.
     */
    private List<Integer> tx_img_list = new ArrayList<Integer>();

    private TextView tv_time;
    private ImageView iv_cankao_img1, iv_cankao_img2, iv_cankao_img3, iv_cankao_img4;
    private TextView tv_btn_restart;
    private LinearLayout ll_meitili;
    private LinearLayout fl_more_chance;

    private FrameLayout ll_gz_list;
    private TextView tv_btn_start;
    private LinearLayout ll_cankao_content, ll_content_shipei;
    private LinearLayout ll_content;
    private FrameLayout ll_btn_content;
    private LinearLayout ll_pass_gk;
    /**
     * Set once the end cell is reached, so the restart button starts the freshly built board
     * instead of resetting the old one.
     */
    private boolean isNeedreStart = false;
    private long mLongGameTimeStartMil;
    private long mLongGameTimePassMil;
    private boolean isFirstStart = true;
    private ImageView mImageBestTimeIcon;
    private TextView mTextPassLevelBestTime, mTextPassLevelTime, mTextPassLevelAvgTime, mTextPassLevelAllBestTime;
    private LinearLayout ll_czvip;
    /**
     * Handle to the endless bounce on the start marker, kept so that tapping the start cell can
     * stop it.
     */
    private YoYo.YoYoString iv_qidian_d;
    /**
     * The last cell added to the walk; null means the next tap must be on the start cell.
     */
    private GeZiGrid mLastSelectGeziGrid;
    /**
     * Tap gate. The cell handler clears it while a tap is handled, and every path that is meant to
     * allow further taps sets it back.
     */
    private boolean mBooleanCanClick;

    /**
     * Path cells from start to end, in order; X is the row and Y is the column.
     */
    protected List<hl_zbindex> luxian = new ArrayList<hl_zbindex>();//生成的路线坐标
    /**
     * Set by passGk and cleared by StartGk; it stops a second passGk and keeps onResume from
     * restarting the clock on the result panel.
     */
    private boolean isShowPassLevel;
    /**
     * Blocks a second rewarded ad request until the first one reports success or failure.
     */
    private boolean isShowAd;
    private FrameLayout mFrameFloat;
    /**
     * Stored by vip_click and handed to runAfterBuyVip when a started activity returns.
     */
    private Runnable mRunnableAfterBuyVip;
    /**
     * 场景分配
     */
    private String msGkScene;

    private String mStringGameType = GAME_TYPE_LJSXXL;

    /**
     * Seconds of active play not yet uploaded; the Handler keeps it below mIntUploadTimePer by
     * subtracting each uploaded batch.
     */
    private int mIntPlayTimeRealTime;
    /**
     * Seconds after the last touch during which play time still counts.
     */
    private int mIntHoldTime = 8;
    /**
     * True from the moment play starts until clearGzList runs for a new board; both timer chains
     * check it.
     */
    private boolean mBooleanHasClickStartBtn;
    /**
     * Time of the most recent touch, written by dispatchTouchEvent and read by the play-time
     * chain.
     */
    private long mLongCurrentTimeMills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljxx);
        initView();
    }

    /**
     * Finds the views and starts building the first board. The views that CheckTili needs are
     * looked up later in addGridView, so CheckTili must not run before the first board is laid
     * out.
     */
    protected void initView() {
        // The scene string is passed to every TiLiUtil and ad-report call, so challenge counts are
        // kept per scene.
        msGkScene = getIntent().getStringExtra("gk_scene");
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        //游戏通过界面
        mTextPassLevelAllBestTime = findViewById(R.id.tv_pass_gk_qwzj);
        mTextPassLevelAvgTime = findViewById(R.id.tv_pass_gk_qwpj);
        mTextPassLevelBestTime = findViewById(R.id.tv_pass_gk_wdjl);
        mTextPassLevelTime = findViewById(R.id.tv_pass_gk_xlys);
        mImageBestTimeIcon = findViewById(R.id.iv_pass_gk_xjl);

        tv_time = findViewById(R.id.tv_time);
        ll_content = findViewById(R.id.ll_content);
        ll_btn_content = findViewById(R.id.ll_btn_content);
        ll_content_shipei = findViewById(R.id.ll_content_shipei);

        ll_pass_gk = findViewById(R.id.ll_pass_gk);
        ll_pass_gk.setVisibility(View.GONE);

        ll_cankao_content = findViewById(R.id.ll_cankao_content);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        //开始挑战
        tv_btn_start = findViewById(R.id.tv_btn_start);
        tv_btn_start.setVisibility(View.GONE);

        tv_btn_restart = findViewById(R.id.tv_btn_restart);
        tv_btn_restart.setVisibility(View.GONE);
        tv_btn_restart.setOnClickListener(mClickListener);

        tv_btn_start.setOnClickListener(mClickListener);

        iv_cankao_img1 = findViewById(R.id.iv_cankao_img1);
        iv_cankao_img2 = findViewById(R.id.iv_cankao_img2);
        iv_cankao_img3 = findViewById(R.id.iv_cankao_img3);
        iv_cankao_img4 = findViewById(R.id.iv_cankao_img4);

        ll_gz_list = findViewById(R.id.ll_gz_list);

        // Builds the board asynchronously; the cells appear only after the inflate thread hands
        // them back to the UI thread.
        chushihua(gezi_h_count, gezi_l_count);
    }

    /**
     * The checks are separate if statements, not else-if, but each view has one id, so at most one
     * action runs per tap.
     */
    private void onPageViewClick(View view) {
        // A true result from mAntiShake.check drops the click before any action runs.
        if (mAntiShake.check(view)){
            return ;
        }
        int id = view.getId();
        if (id == R.id.iv_back){
            finish();
        }
        if (id == R.id.tv_btn_restart){
            reStartGk();
        }
        if (id == R.id.tv_btn_start){
            StartGk();
        }
        if (id == R.id.fl_more_chance){
            more_chance_click();
        }
        if (id == R.id.ll_czvip){
            vip_click();
        }
    }

    /**
     * 检测挑战次数
     */
    private void CheckTili() {
        // With challenges left, the first board shows the start button and later boards show the
        // restart button. Without challenges, both are hidden and the no-chance panel is shown.
        if (TiLiUtil.hasTili(this, msGkScene)) {
            ll_meitili.setVisibility(View.GONE);
            if (isFirstStart) {
                tv_btn_start.setVisibility(View.VISIBLE);
            } else {
                tv_btn_restart.setVisibility(View.VISIBLE);
            }
        } else {
            ll_meitili.setVisibility(View.VISIBLE);
            tv_btn_start.setVisibility(View.GONE);
            tv_btn_restart.setVisibility(View.GONE);
            ll_meitili.setVisibility(View.VISIBLE);
            // For the VIP float type the ad option is hidden, so only the VIP offer remains on the
            // panel.
            if (TiLiUtil.checkFloatType(this, msGkScene) == TiLiUtil.TiliFloatType.VIP) {
                fl_more_chance.setVisibility(View.GONE);
            } else {
                fl_more_chance.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plays a rewarded ad and, when it succeeds, starts a game right away.
     */
    protected void more_chance_click() {
        // Guards against a second ad while the first is still showing; both callbacks reset the
        // flag.
        if (isShowAd) {
            return;
        }
        isShowAd = true;
        AdPlayUtil.getInstance(this).playJlAd(this, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
                // The challenge state is cleared and the ad is counted before StartGk, which then
                // takes its own challenge with cutTili.
                TiLiUtil.clearTili(LjsxActivity.this, msGkScene);
                TiLiUtil.addAdTimes(LjsxActivity.this, msGkScene);
                // The floating panel is emptied first, so the game starts with no overlay left.
                StartGk();
                isShowAd = false;
                if (adSuccessBean != null) {
                    String adid = adSuccessBean.getCodeid();
                    String adtype = adSuccessBean.getType();
                    int clicknum = adSuccessBean.getClickCnt();
                    GameActionUpLoadUtil.submitAdAction(LjsxActivity.this, msGkScene, adtype, adid, clicknum);
                }
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                isShowAd = false;
                if (adErrorBean != null) {
                    //是取消
                    if (adErrorBean.getErrorCode() == -1) {

                    } else {
                        ToastUtils.showShortToast("广告加载失败");
                    }
                }
            }

            @Override
            public void playShow(AdShowBean adShowBean) {

            }
        });
    }

    /**
     * Stores what to do after a VIP purchase, then hands the czVip action to ClickUtil.
     */
    protected void vip_click() {
        // This runnable runs through onActivityResult and runAfterBuyVip: it hides the float and
        // starts a game.
        setmRunnableAfterBuyVip(new Runnable() {
            @Override
            public void run() {
                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
                StartGk();
            }
        });

        ClickBean bean = new ClickBean();
        bean.setMethod("czVip");
        ClickUtil.click(this, bean);
    }

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    /**
     * Sizes and places the inflated cells, creates a GeZiGrid for each, plants the path, and wires
     * each cell's tap logic. It ends by checking challenges and shrinking the layout if it
     * overflows.
     */
    @SuppressWarnings("deprecation")
    private void addGridView(List<View> listGridViews) {
        // On tablets only 70% of the screen width is used, so the cells do not grow too large.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        if (ScreenUtils.isPad(this)) {
            screenWidth = (int) (screenWidth * 0.7f);
        }

        //最外层左右边距
        int llleftandright = getSize(15);
        //每个格子间距
        int gziMargin = getSize(4);
        //宽度单位大小
        int wei_size = (screenWidth - llleftandright * 2 - gziMargin * (gezi_l_count - 1)) / gezi_l_count;
        //格子区域总宽度
        int wei_size_total = wei_size * gezi_l_count + gziMargin * (gezi_l_count - 1);
        //那真正左右边距应该是+的
        int llleftandright2 = (int) ((screenWidth - wei_size_total - llleftandright * 2) / 2f) + llleftandright;
        // Worked sizing: with a width of 1080 px, a 45 px side margin and a 12 px gap, the cell
        // size is (1080 − 90 − 84) / 8 = 113 after integer division. The grid total is 113·8 + 84
        // = 988, and each side margin becomes (1080 − 988 − 90) / 2 + 45 = 46, so the rounding
        // leftover is split between the two sides.
        LinearLayout.LayoutParams gz_list_l_p = (LinearLayout.LayoutParams) ll_gz_list.getLayoutParams();
        gz_list_l_p.width = wei_size_total;
        gz_list_l_p.leftMargin = llleftandright2;
        gz_list_l_p.rightMargin = llleftandright2;
        ll_gz_list.setLayoutParams(gz_list_l_p);

        // These panel views are looked up here rather than in initView, so CheckTili can only use
        // them once a board has been laid out.
        ll_meitili = findViewById(R.id.ll_meitili);
        ll_meitili.setVisibility(View.GONE);
        fl_more_chance = findViewById(R.id.fl_more_chance);
        fl_more_chance.setOnClickListener(mClickListener);
        ll_czvip = findViewById(R.id.ll_czvip);
        ll_czvip.setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);


        // Each cell is absolutely placed inside the FrameLayout through its margins; for example,
        // i = 10 gives row 1 and column 2, so the cell sits at left 2·(size+gap) and top
        // 1·(size+gap).
        for (int i = 0; i < listGridViews.size(); i++) {
            View view = listGridViews.get(i);
            int h_index = i / gezi_h_count;
            int l_index = i % gezi_h_count;
            ll_gz_list.addView(view);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = wei_size;
            layoutParams.height = wei_size;
            layoutParams.leftMargin = l_index * (wei_size + gziMargin);
            layoutParams.topMargin = h_index * (wei_size + gziMargin);
            view.setLayoutParams(layoutParams);
            GeZiGrid _GeZiGrid = new GeZiGrid();
            _GeZiGrid.setH_index(h_index);
            _GeZiGrid.setL_index(l_index);
            _GeZiGrid.setIsfilled(0);
            _GeZiGrid.setIsselected(0);
            _GeZiGrid.setZb_status(0);
            _GeZiGrid.setView(view);
            mListGeZiGrids.add(_GeZiGrid);
        }

        // The path is planted only after mListGeZiGrids is complete, so the loops below can find
        // each path cell by its row and column.
        getChuTi(gezi_h_count, gezi_l_count);

        // The first pass gives every cell a random image and attaches the tap handler; the second
        // pass, after it, overwrites the path cells with the cycled images.
        for (final GeZiGrid _GeZiGrid : mListGeZiGrids) {
            if (_GeZiGrid == null) {
                continue;
            }
            final View view = _GeZiGrid.getView();
            final ImageView iv_grid_xz = view.findViewById(R.id.iv_grid_xz);
            final FrameLayout ll_grid_container = view.findViewById(R.id.ll_grid_container);
            iv_grid_xz.setVisibility(View.VISIBLE);
            // Off-path cells get any of the four indexes, so they can look like valid next steps
            // and serve as decoys.
            int imglist_index = RandomUtils.getRandom(0, tx_img_list_bg.size() - 1);
            _GeZiGrid.setXzimglist_index(imglist_index);
            iv_grid_xz.setImageResource(tx_img_list_bg.get(imglist_index));
            ImageView iv_qidian = view.findViewById(R.id.iv_qidian);
            iv_qidian.setVisibility(View.GONE);
            ImageView iv_zhongdian = view.findViewById(R.id.iv_zhongdian);
            iv_zhongdian.setVisibility(View.GONE);
            // A tap is accepted only if it extends the walk: the first tap must be on the start
            // cell, and each later tap must be beside the tail in the same row or one row below
            // it. It must also carry the image that follows the tail's image in the cycle.
            view.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Taps that arrive while a tap is still being handled, or after the end is
                    // reached, are ignored.
                    if (!mBooleanCanClick) {
                        return;
                    }
                    // Cleared at once. Each early return either sets it back itself, or leaves
                    // that to huiche_luxian or to the next start.
                    mBooleanCanClick = false;

                    // A rejected tap first shows the selection border, and 300 ms later this
                    // runnable restores the plain background, plays the error sound and zooms the
                    // cell.
                    final Runnable removeFillingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            GradientDrawable gd_2 = new GradientDrawable();
                            gd_2.setColor(Color.parseColor("#ECF5FF"));
                            ll_grid_container.setBackground(gd_2);
                            SoundPoolUtil.getInstance().playFillError(LjsxActivity.this);
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(100)
                                    .playOn(ll_grid_container);
                        }
                    };
                    // Any tap on the start cell stops its bounce, whether or not the tap is
                    // accepted.
                    if (_GeZiGrid.getZb_status() == 1) {//起始这个格子有闪烁效果
                        if (iv_qidian_d != null) {
                            iv_qidian_d.stop();
                        }
                    }

                    GradientDrawable gd = new GradientDrawable();

                    // Tapping a cell that is already selected undoes the walk back to it. Taps
                    // stay off until huiche_luxian re-enables them.
                    if (_GeZiGrid.getIsselected() == 1) {//选中状态，要走回撤路线了
                        huiche_luxian(_GeZiGrid);
                        return;
                    }

                    int border_wh = getSize(2);
                    gd.setStroke(border_wh, Color.parseColor("#F3C652"));
                    gd.setColor(Color.parseColor("#f4f4e9"));
                    //画圆角
                    int corner_radius = getSize(2);
                    //设置线条效果，圆角，填充色
                    gd.setCornerRadius(corner_radius);
                    ll_grid_container.setBackground(gd);
                    // The border is drawn before validation, so both accepted and rejected taps
                    // flash it.
                    if (mLastSelectGeziGrid == null) {
                        //第一个格子
                        if (_GeZiGrid.getZb_status() != 1) {//不是起点
                            mBooleanCanClick = true;
                            // The highlight border stays for 300 ms, then removeFillingRunnable
                            // restores the plain background and plays the error sound.
                            mHandler.postDelayed(removeFillingRunnable, 300);
                            return;
                        }

                    } else {
                        //上一个，右边，左边要有一个相邻
                        boolean isHang = false;
                        // Same row and next or previous column counts as a sideways move.
                        if (mLastSelectGeziGrid.getH_index() == _GeZiGrid.getH_index()) {
                            if (mLastSelectGeziGrid.getL_index() == _GeZiGrid.getL_index() - 1 || mLastSelectGeziGrid.getL_index() == _GeZiGrid.getL_index() + 1) {
                                isHang = true;
                            }
                        }
                        boolean isLie = false;
                        // Same column counts only when the tapped cell is one row below the tail;
                        // moving up is never accepted.
                        if (mLastSelectGeziGrid.getL_index() == _GeZiGrid.getL_index()) {
                            if (mLastSelectGeziGrid.getH_index() == _GeZiGrid.getH_index() - 1) {
                                isLie = true;
                            }
                        }
                        // Moves that are neither sideways nor downward are rejected.
                        if (!(isHang || isLie)) {
                            mBooleanCanClick = true;
                            mHandler.postDelayed(removeFillingRunnable, 300);
                            return;
                        }

                        // The image cycle wraps after index 3; for example, a tail at index 3
                        // requires index 0 next, and a tail at 1 requires 2.
                        int lastimgIndex = mLastSelectGeziGrid.getXzimglist_index();
                        int nextimgIndex = lastimgIndex < 3 ? lastimgIndex + 1 : 0;
                        // A rejected image order also checks whether any correct neighbour is
                        // left, and shows a hint if none is.
                        if (_GeZiGrid.getXzimglist_index() != (nextimgIndex)) {
                            mBooleanCanClick = true;
                            mHandler.postDelayed(removeFillingRunnable, 300);
                            //图片顺序不对，提示是否还有可走的路线
                            checkLuxianWJ(mLastSelectGeziGrid.getH_index(), mLastSelectGeziGrid.getL_index(), nextimgIndex);
                            return;
                        }

                    }
                    // An accepted cell becomes the new tail and is appended to the ordered
                    // selection.
                    mLastSelectGeziGrid = _GeZiGrid;
                    _GeZiGrid.setIsselected(1);
                    mListSelectGeZiGrids.add(_GeZiGrid);

                    // Reaching the end cell stops the clock and plays the path flash. Taps stay
                    // disabled until a new start, because mBooleanCanClick is not set back on this
                    // path.
                    if (_GeZiGrid.getZb_status() == 2) { //结束的了
                        isNeedreStart = true;
                        mLongGameTimePassMil = System.currentTimeMillis();
                        //停止游戏时间统计
                        cancelAddGameTime();
                        // The flash runs over mListSelectGeZiGrids, which at this point holds the
                        // full walk in order.
                        luxian_liuguang();
                        tv_btn_restart.setVisibility(View.GONE);
                        return;
                    }
                    // Normal progress plays the select sound and reopens taps.
                    SoundPoolUtil.getInstance().playSelGrid(LjsxActivity.this);
                    mBooleanCanClick = true;

                }
            });
        }

        // Path cells get consecutive indexes 0, 1, 2, 3, 0, …, so following the path always
        // matches the wrap rule in the tap handler.
        int _imglist_index = 0;
        for (final hl_zbindex _hl_zbindex : luxian) {
            for (final GeZiGrid _GeZiGrid : mListGeZiGrids) {
                if (_GeZiGrid == null) {
                    continue;
                }
                // Path X is compared with the row index and Y with the column index.
                if (_GeZiGrid.getH_index() == _hl_zbindex.getX() && _GeZiGrid.getL_index() == _hl_zbindex.getY()) {
                    int index = luxian.indexOf(_hl_zbindex);
                    final View view = _GeZiGrid.getView();
                    final ImageView iv_grid_xz = view.findViewById(R.id.iv_grid_xz);
                    _GeZiGrid.setXzimglist_index(_imglist_index);
                    iv_grid_xz.setImageResource(tx_img_list_bg.get(_imglist_index));

                    //下标循环走
                    _imglist_index++;
                    // The counter wraps at the list size, four here, in step with the tap rule's
                    // wrap after index 3.
                    if (_imglist_index >= tx_img_list.size()) {
                        _imglist_index = 0;
                    }

                    // The first path cell becomes the start (zb_status 1) and the last becomes the
                    // end (zb_status 2). Their markers stay invisible until StartGk shows them.
                    if (index == 0) {
                        ImageView iv_qidian = view.findViewById(R.id.iv_qidian);
                        iv_qidian.setVisibility(View.INVISIBLE);
                        iv_qidian.setImageResource(R.mipmap.jt_bd);
                        _GeZiGrid.setZb_status(1);

                    }

                    if (index == luxian.size() - 1) {
                        ImageView iv_zhongdian = view.findViewById(R.id.iv_zhongdian);
                        iv_zhongdian.setVisibility(View.INVISIBLE);
                        _GeZiGrid.setZb_status(2);
                    }
                }
            }

        }

        //挑战次数
        CheckTili();

        // Posted so that it runs after layout, when heights are known. If the bottom of the button
        // area lies below ll_content, the whole block is scaled down from its top centre to fit;
        // for example, a height of 1600 and a bottom of 1800 give a scale of about 0.889.
        ll_btn_content.post(new Runnable() {
            @Override
            public void run() {
                int ll_h = ll_content.getHeight();
                Log.e("fake", "ll_content_h:" + ll_h);
                int ll_b = ll_btn_content.getBottom();
                Log.e("fake", "ll_btn_content_b:" + ll_b + "    top: " + ll_btn_content.getTop() + "    height: " + ll_btn_content.getHeight());
                // When the content already fits, no scaling is applied.
                if (ll_b <= ll_h) {
                    return;
                }
                float scale = ll_h * 1.0f / ll_b;

                ll_content_shipei.setPivotY(0f);
                ll_content_shipei.setPivotX(ll_content_shipei.getWidth() / 2);// 设置pivotX位置为控件水平中心
                ll_content_shipei.setScaleX(scale);
                ll_content_shipei.setScaleY(scale);
            }
        });
    }

    /**
     * Resets all board state, then rebuilds it; the grid views are created off the UI thread and
     * attached on it.
     */
    protected void chushihua(int h, int l) {
        // 初始化变量
        clearGzList();

        // The four shapes are added and shuffled, so each board has a new cycle order.
        tx_img_list_bg.add(R.mipmap.sjx_bg);
        tx_img_list_bg.add(R.mipmap.yx_bg);
        tx_img_list_bg.add(R.mipmap.wjx_bg);
        tx_img_list_bg.add(R.mipmap.fx_bg);
        Collections.shuffle(tx_img_list_bg);

        // Each background image is paired with its counterpart at the same index in tx_img_list,
        // and the reference row shows the cycle order the player has to follow.
        for (int i = 0; i < tx_img_list_bg.size(); i++) {

            if (tx_img_list_bg.get(i) == R.mipmap.sjx_bg) {
                tx_img_list.add(R.mipmap.sjx_b);
            }
            if (tx_img_list_bg.get(i) == R.mipmap.yx_bg) {
                tx_img_list.add(R.mipmap.yx_b);
            }
            if (tx_img_list_bg.get(i) == R.mipmap.wjx_bg) {
                tx_img_list.add(R.mipmap.wjx_b);
            }
            if (tx_img_list_bg.get(i) == R.mipmap.fx_bg) {
                tx_img_list.add(R.mipmap.fx_b);
            }

            if (i == 0) {
                iv_cankao_img1.setImageResource(tx_img_list_bg.get(i));
            }
            if (i == 1) {
                iv_cankao_img2.setImageResource(tx_img_list_bg.get(i));
            }
            if (i == 2) {
                iv_cankao_img3.setImageResource(tx_img_list_bg.get(i));
            }
            if (i == 3) {
                iv_cankao_img4.setImageResource(tx_img_list_bg.get(i));
            }
        }

        // Filled only by the worker thread, then passed to the UI thread whole, after inflation is
        // done.
        final List<View> null_view_list = new ArrayList<View>();

        // Inflates rows × columns cell views, 64 here, off the UI thread; addGridView then runs on
        // the UI thread through runOnUiThread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //添加格子
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < l; j++) {
                        View view = View.inflate(LjsxActivity.this, R.layout.view_ljxx_gezi, null);

                        null_view_list.add(view);
                    }
                }
                //执行UI操作
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //添加格子
                        addGridView(null_view_list);
                    }
                });
            }
        });
    }

    /**
     * Empties every list and the grid container and stops the game clock, so a new board starts
     * from nothing.
     */
    private void clearGzList() {
        // 初始化变量
        mListGeZiGrids.clear();
        mListSelectGeZiGrids.clear();
        tx_img_list.clear();
        tx_img_list_bg.clear();
        ll_gz_list.removeAllViews();
        luxian.clear();
        //定时器
        cancelAddGameTime();

        // Clearing this stops play-time counting and keeps onResume from restarting the game clock
        // until play starts again.
        mBooleanHasClickStartBtn = false;
    }

    /**
     * Starts play on the current board. It consumes one challenge, clears what the last board
     * left, swaps every cell and reference image to its tx_img_list counterpart, shows the
     * markers, enables taps and starts both clocks.
     */
    private void StartGk() {

        TiLiUtil.cutTili(this, msGkScene);
        mLastSelectGeziGrid = null;
        isShowPassLevel = false;
        isNeedreStart = false;

        // The reference row switches to the tx_img_list versions, in the same cycle order as
        // before.
        for (int i = 0; i < tx_img_list.size(); i++) {

            if (i == 0) {
                iv_cankao_img1.setImageResource(tx_img_list.get(i));
            }
            if (i == 1) {
                iv_cankao_img2.setImageResource(tx_img_list.get(i));
            }
            if (i == 2) {
                iv_cankao_img3.setImageResource(tx_img_list.get(i));
            }
            if (i == 3) {
                iv_cankao_img4.setImageResource(tx_img_list.get(i));
            }
        }

        // After the first start, CheckTili shows the restart button instead of the start button.
        isFirstStart = false;
        ll_meitili.setVisibility(View.GONE);
        tv_btn_start.setVisibility(View.GONE);
        tv_btn_restart.setVisibility(View.VISIBLE);

        // Each cell's image index now looks up tx_img_list, so the shape stays the same and only
        // its rendering changes.
        for (GeZiGrid _GeZiGrid : mListGeZiGrids) {
            if (_GeZiGrid == null) {
                continue;
            }
            View view = _GeZiGrid.getView();
            ImageView iv_grid_xz = view.findViewById(R.id.iv_grid_xz);
            iv_grid_xz.setImageResource(tx_img_list.get(_GeZiGrid.getXzimglist_index()));

            if (_GeZiGrid.getZb_status() == 1) {
                //起始这里闪烁
                ImageView iv_qidian = view.findViewById(R.id.iv_qidian);
                // The returned handle is kept so that the first tap on the start cell can stop
                // this endless bounce.
                iv_qidian_d = YoYo.with(Techniques.Bounce).duration(1000).repeat(-1).playOn(iv_qidian);
                iv_qidian.setVisibility(View.VISIBLE);
            }
            if (_GeZiGrid.getZb_status() == 2) {
                ImageView iv_zhongdian = view.findViewById(R.id.iv_zhongdian);
                iv_zhongdian.setVisibility(View.VISIBLE);
            }
        }
        for (hl_zbindex _hl_zbindex : luxian) {
            for (GeZiGrid _GeZiGrid : mListGeZiGrids) {
                if (_GeZiGrid == null) {
                    continue;
                }
                if (_GeZiGrid.getH_index() == _hl_zbindex.getX() && _GeZiGrid.getL_index() == _hl_zbindex.getY()) {
                    View view = _GeZiGrid.getView();
                    ImageView iv_grid_xz = view.findViewById(R.id.iv_grid_xz);
                    iv_grid_xz.setImageResource(tx_img_list.get(_GeZiGrid.getXzimglist_index()));
                }
            }
        }

        ll_cankao_content.setVisibility(View.VISIBLE);
        ll_pass_gk.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);
        ll_gz_list.setVisibility(View.VISIBLE);
        // The start time is later subtracted from mLongGameTimePassMil to get the run time shown
        // in passGk.
        mLongGameTimeStartMil = System.currentTimeMillis();
        mBooleanCanClick = true;
        startAddGameTime();
        // Set last, after the clock is armed, so onResume and the play-time chain treat the game
        // as running from here on.
        mBooleanHasClickStartBtn = true;
    }

    /**
     * Has two modes. After a finished board it starts the next board with StartGk, which takes a
     * challenge. Otherwise it clears the current walk and restarts the clock on the same board
     * without taking a challenge.
     */
    private void reStartGk() {

        // Restores the top margin that passGk moved for the result panel.
        LinearLayout.LayoutParams parame = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
        parame.topMargin = getSize(21);
        ll_content.setLayoutParams(parame);


        mLastSelectGeziGrid = null;
        mListSelectGeZiGrids.clear();
        ll_meitili.setVisibility(View.GONE);
        tv_btn_restart.setVisibility(View.GONE);
        // isNeedreStart is true only after the end cell was reached, and by then passGk has built
        // a new board.
        if (isNeedreStart) {
            removeTimeTJ();
            tv_btn_restart.setText("重  置");
            StartGk();
            return;
        }
        //停止定时
        cancelAddGameTime();
        // Every cell loses its selection colour and flag; the path and images stay as they were.
        for (GeZiGrid _GeZiGrid : mListGeZiGrids) {
            if (_GeZiGrid == null) {
                continue;
            }
            View view = _GeZiGrid.getView();
            final FrameLayout ll_grid_container = view.findViewById(R.id.ll_grid_container);
            GradientDrawable gd_1 = new GradientDrawable();
            gd_1.setColor(Color.parseColor("#ECF5FF"));
            ll_grid_container.setBackground(gd_1);
            _GeZiGrid.setIsselected(0);

            if (_GeZiGrid.getZb_status() == 1) {
                //起始这里闪烁
                ImageView iv_qidian = view.findViewById(R.id.iv_qidian);
                // The start marker may have been stopped by an earlier tap, so its bounce is
                // started again and the new handle replaces the old one.
                iv_qidian_d = YoYo.with(Techniques.Bounce).duration(1000).repeat(-1).playOn(iv_qidian);
                iv_qidian.setVisibility(View.VISIBLE);
            }

        }

        tv_btn_restart.setVisibility(View.VISIBLE);
        ll_cankao_content.setVisibility(View.VISIBLE);
        ll_pass_gk.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);
        ll_gz_list.setVisibility(View.VISIBLE);
        isNeedreStart = false;
        mBooleanCanClick = true;

        // The run time is measured again from this reset.
        mLongGameTimeStartMil = System.currentTimeMillis();
        //游戏开始时间统计
        startAddGameTime();
        mBooleanHasClickStartBtn = true;
    }

    /**
     * Undoes the walk from the tapped cell to the tail, the tapped cell included, so the cell
     * before it becomes the new tail. If the tapped cell is the first one, the walk is emptied.
     */
    private void huiche_luxian(GeZiGrid _selectgeziGrid) {
        //回撤路线
        int index = mListSelectGeZiGrids.indexOf(_selectgeziGrid);

        if (index > 0) {
            mLastSelectGeziGrid = mListSelectGeZiGrids.get(index - 1);
        } else {
            mLastSelectGeziGrid = null;
        }

        // The delays shrink along the loop. For example, with 5 selected cells and the third
        // tapped, last_i starts at 2 and the delays are 100, 0 and −100 ms, and Handler clamps
        // negative delays to 0. The tapped cell therefore has the largest delay and is cleared
        // last.
        int last_i = mListSelectGeZiGrids.size() - index - 1;

        // The tail is set before any delayed clearing runs, so a tap that arrives in between is
        // checked against the new tail.
        for (; index < mListSelectGeZiGrids.size(); index++) {
            last_i -= 1;
            final GeZiGrid _sGeZiGrid = mListSelectGeZiGrids.get(index);
            // Each cell is cleared in its own delayed runnable. Only the runnable for the tapped
            // cell re-enables taps, so taps stay blocked until the last cell has been cleared.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _sGeZiGrid.setIsselected(0);
                    View _sel_view = _sGeZiGrid.getView();
                    final FrameLayout _sel_ll_grid_container = _sel_view.findViewById(R.id.ll_grid_container);
                    GradientDrawable gd_1 = new GradientDrawable();
                    gd_1.setColor(Color.parseColor("#ECF5FF"));
                    _sel_ll_grid_container.setBackground(gd_1);
                    // Removal is by the cell itself, because earlier removals shift the positions
                    // and a restart may already have cleared the list.
                    mListSelectGeZiGrids.remove(_sGeZiGrid);
                    if (_sGeZiGrid.getH_index() == _selectgeziGrid.getH_index() && _sGeZiGrid.getL_index() == _selectgeziGrid.getL_index()) {
                        mBooleanCanClick = true;
                    }
                }
            }, last_i * 100);
        }
    }

    /**
     * Plays a light wave along the finished walk, 100 ms apart per cell, starting at 300 ms. Each
     * cell shows a blue fill and 400 ms later a bordered tile. For example, 10 cells flash at
     * 300–1200 ms, and passGk follows at 1600 ms.
     */
    private void luxian_liuguang() {
        // Starting at 2 and incrementing before each use puts the first flash at 3 × 100 ms.
        int i = 2;
        for (final GeZiGrid _selectGeZiGrid : mListSelectGeZiGrids) {
            i++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    View _sel_view = _selectGeZiGrid.getView();
                    final FrameLayout _sel_ll_grid_container = _sel_view.findViewById(R.id.ll_grid_container);
                    GradientDrawable gd_1 = new GradientDrawable();
                    gd_1.setColor(Color.parseColor("#8CD3EC"));
                    _sel_ll_grid_container.setBackground(gd_1);

                    // When the tail cell finishes its flash it opens the result panel; passGk
                    // ignores any further call until the next start.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GradientDrawable gd_2 = new GradientDrawable();
                            int border_wh_k = getSize(2);
                            gd_2.setStroke(border_wh_k, Color.parseColor("#F3C652"));
                            gd_2.setColor(Color.parseColor("#F4F7F9"));
                            //画圆角
                            int corner_radius_k = getSize(2);
                            //设置线条效果，圆角，填充色
                            gd_2.setCornerRadius(corner_radius_k);
                            _sel_ll_grid_container.setBackground(gd_2);

                            // Position in the selection list decides which flash is the final one.
                            int last_pos = mListSelectGeZiGrids.indexOf(_selectGeZiGrid);

                            if (last_pos == mListSelectGeZiGrids.size() - 1) {
                                passGk();
                            }
                        }
                    }, 400);


                }
            }, i * 100);
        }
    }

    /**
     * Counts neighbours to the left, right and below the tail whose image index equals the one
     * required next. If there are none, it shows a toast saying that undoing is the only way on.
     */
    private void checkLuxianWJ(int h, int l, int imgxz) {
        //最后一个被选中xz是啥

        int l_left = l - 1;
        int l_right = l + 1;
        int h_down = h + 1;

        //还有回来的路没有
        int href_num = 0;
        // This scan covers all cells, and the three position tests pick out at most three
        // neighbours.
        for (GeZiGrid _GeZiGrid : mListGeZiGrids) {
            if (_GeZiGrid.getH_index() == h && _GeZiGrid.getL_index() == l_left) {
                if (imgxz == _GeZiGrid.getXzimglist_index()) {
                    href_num++;
                }
            }
            if (_GeZiGrid.getH_index() == h && _GeZiGrid.getL_index() == l_right) {
                if (imgxz == _GeZiGrid.getXzimglist_index()) {
                    href_num++;
                }
            }
            if (_GeZiGrid.getH_index() == h_down && _GeZiGrid.getL_index() == l) {
                if (imgxz == _GeZiGrid.getXzimglist_index()) {
                    href_num++;
                }
            }
        }
        // A count of zero is the only case that shows the hint.
        if (href_num == 0) {
            ToastUtils.showShortToast("没有可选路线了，可撤回选中哦");
        }
    }

    /**
     * Plants the hidden path. It starts at a random column of row 0 and takes random steps down,
     * left or right until a step lands on the last row.
     */
    protected void getChuTi(int h, int w) {
        //在地一行随机生成，起始点
        int start_y = RandomUtils.getRandom(0, w - 1);    // 0 - (l-1)
        // The starting point is always in row 0, so the start marker is on the top row.
        hl_zbindex h1_bl_zbindex = new hl_zbindex();
        h1_bl_zbindex.setX(0);
        h1_bl_zbindex.setY(start_y);
        luxian.add(h1_bl_zbindex);
        // x and y track the current tail and move only when a candidate is accepted.
        int x = 0;
        int y = start_y;
        //一直走到最后一行
        while (x < (h - 1)) {
            //获取下个点

            hl_zbindex bl_zbindex = getNextZuoBiao(x, y);
            // A null result means no move was possible, and the path ends where it is.
            if (bl_zbindex == null) {
                break;
            }
            //检查是否被走过
            boolean exit_flag = false;
            // Candidates that are already on the path are rejected, and the loop draws again from
            // the same tail.
            for (hl_zbindex _hl_zuobiao : luxian) {
                if (_hl_zuobiao.getX() == bl_zbindex.getX() && _hl_zuobiao.getY() == bl_zbindex.getY()) {
                    exit_flag = true;
                    break;
                }
            }
            if (exit_flag) {
                continue;
            }

            //前四步不检测
            if (luxian.size() > 3) {
                //与最近三个点同行或同列的次数
                int same_num = 0;
                // Looks at the last three path points. The candidate scores one for each point in
                // its row and one for each point in its column, and three or more means it is
                // rejected.
                for (int que_i = 0; que_i < 3; que_i++) {
                    if (luxian.get(luxian.size() - que_i - 1).getX() == bl_zbindex.getX()) {
                        same_num++;
                    }
                    if (luxian.get(luxian.size() - que_i - 1).getY() == bl_zbindex.getY()) {
                        same_num++;
                    }
                }

                // This rule forces turns. For example, with recent points (2,3), (2,4), (2,5), the
                // candidate (2,6) scores 3 and is rejected, while (3,5) scores 1 and is accepted.
                // Three points in one column likewise stop a fourth straight step down.
                if (same_num >= 3) {
                    continue;
                }
            }

            // Only accepted candidates advance the tail and are appended.
            x = bl_zbindex.getX();
            y = bl_zbindex.getY();
            luxian.add(bl_zbindex);
        }
    }

    /**
     * Returns a random neighbour of (x, y): below, to the right or to the left. Returns null on
     * the last row.
     */
    protected hl_zbindex getNextZuoBiao(int x, int y) {
        List<hl_zbindex> next = new ArrayList<hl_zbindex>();
        // Sideways candidates are added only inside this row check, so on the last row no move is
        // offered at all and the path ends there.
        if ((x + 1) < gezi_h_count) {
            //下方
            hl_zbindex bl_zbindex = new hl_zbindex();
            bl_zbindex.setX(x + 1);
            bl_zbindex.setY(y);
            next.add(bl_zbindex);

            if ((y + 1) < gezi_l_count) {
                //右方
                hl_zbindex bl_zbindex2 = new hl_zbindex();
                bl_zbindex2.setX(x);
                bl_zbindex2.setY(y + 1);
                next.add(bl_zbindex2);
            }
            if ((y - 1) >= 0) {
                //左方
                hl_zbindex bl_zbindex2 = new hl_zbindex();
                bl_zbindex2.setX(x);
                bl_zbindex2.setY(y - 1);
                next.add(bl_zbindex2);
            }
        }

        // The pick is uniform over the two or three candidates.
        if (next.size() > 0) {
            int _index = RandomUtils.getRandom(0, next.size() - 1);
            return next.get(_index);
        }
        return null;
    }

    /**
     * Shows the result panel and prepares the next board behind it. isShowPassLevel makes repeated
     * calls do nothing until StartGk clears it.
     */
    protected void passGk() {
        if (isShowPassLevel) {
            return;
        }
        // Both the second counter and its display go back to zero before the next board.
        mLongGameTime = 0;
        tv_time.setText("00:00:00");
        // The next board is built now, behind the result panel. This also clears the selection
        // list and stops the game clock.
        chushihua(gezi_h_count, gezi_l_count);
        isShowPassLevel = true;
        tv_btn_restart.setText("再次挑战");
        // The negative top margin moves the content up for the result panel; reStartGk puts it
        // back to 21.
        LinearLayout.LayoutParams parame = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
        parame.topMargin = getSize(-10);
        ll_content.setLayoutParams(parame);

        tv_time.setVisibility(View.GONE);
        ll_gz_list.setVisibility(View.GONE);
        ll_cankao_content.setVisibility(View.INVISIBLE);
        ll_pass_gk.setVisibility(View.VISIBLE);
        CheckTili();
        Animation mainin_anim = AnimationUtils.loadAnimation(this, R.anim.main_in);
        mainin_anim.setAnimationListener(new Animation.AnimationListener() {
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
        ll_pass_gk.startAnimation(mainin_anim);
        SoundPoolUtil.getInstance().playTZCGVoice(this);
        mTextPassLevelAllBestTime.setText("00:00:00");
        mTextPassLevelAvgTime.setText("00:00:00");
        //判断通过时间
        if (mLongGameTimePassMil <= 0 || mLongGameTimePassMil <= mLongGameTimeStartMil) {
            // A missing or non-positive run time is shown as zeros and written as a stored best of
            // 0, and nothing is posted.
            mImageBestTimeIcon.setVisibility(View.VISIBLE);
            mTextPassLevelTime.setText("00:00:00");
            mTextPassLevelBestTime.setText("00:00:00");
            SharedPreferencesUtil.getInstance(this).setBestLevelTimeByUser(mStringGameType, "8", 0);
            return;
        }

        // Run time in milliseconds, from StartGk or reStartGk until the end cell was tapped.
        long passLevel = mLongGameTimePassMil - mLongGameTimeStartMil;
        //本地最佳纪录
        long passBestLevelTime = SharedPreferencesUtil.getInstance(this).getBestLevelTimeByUser(mStringGameType, "8");
        Log.e("fregreg", "passLevel: " + passLevel);
        // A stored best of 0 counts as no record. For example, a stored 45000 and a run of 52000
        // hide the record icon and show 00:52.000 beside 00:45.000; a run of 40000 would show the
        // icon and replace the stored best.
        if (passBestLevelTime != 0 && passLevel >= passBestLevelTime) {
            mImageBestTimeIcon.setVisibility(View.INVISIBLE);
            mTextPassLevelTime.setText(mil2TimeMil(passLevel));
            mTextPassLevelBestTime.setText("" + mil2TimeMil(passBestLevelTime));
        } else {//打破记录或之前无记录
            mImageBestTimeIcon.setVisibility(View.VISIBLE);
            mTextPassLevelTime.setText(mil2TimeMil(passLevel));
            mTextPassLevelBestTime.setText("" + mil2TimeMil(passLevel));
            SharedPreferencesUtil.getInstance(this).setBestLevelTimeByUser(mStringGameType, "8", passLevel);
        }

        // The result is posted as a form with the game type, level type "8", the action name, and
        // the run time in milliseconds.
        HashMap<String, String> params = new HashMap<>();
        params.put("mtype", GAME_TYPE_LJSXXL);
        params.put("leveltype", "8");
        params.put("action", "updateUserLevel");
        params.put("millsec", passLevel + "");

        //上传服务器
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/zylfg/zylfg.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The two server fields are used only when the response is non-empty and its
                // status is 0; otherwise both labels keep their zeroed text.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (JsonUtil.getIntInJson(jsonObject, "status", -1) == 0) {
                        String best_time = JsonUtil.getStringInJson(jsonObject, "best_time", "");
                        //显示完整通关纪录
                        String realbest_time = "0";
                        // The overall best shows the smaller of the server best and this run. A
                        // missing or "0" server value falls back to this run.
                        if (!TextUtils.isEmpty(best_time) && !"0".equals(best_time)) {
                            if (passLevel > Long.parseLong(best_time)) {
                                realbest_time = best_time;
                            } else {
                                realbest_time = passLevel + "";
                            }
                        } else {
                            //显示本次用时
                            realbest_time = passLevel + "";
                        }
                        // Both branches leave a decimal millisecond string, which is parsed here
                        // for formatting.
                        long tempbesttime = Long.parseLong(realbest_time);

                        mTextPassLevelAllBestTime.setText("" + mil2TimeMil(tempbesttime));

                        //显示平均时间
                        String avg_time = JsonUtil.getStringInJson(jsonObject, "avg_time", "");
                        // The average is handled the same way: a missing or "0" value shows this
                        // run's time instead.
                        if (!TextUtils.isEmpty(avg_time) && !"0".equals(avg_time)) {
                            //转换时间
                            long tempavgtime = Long.parseLong(avg_time);
                            mTextPassLevelAvgTime.setText("" + mil2TimeMil(tempavgtime));
                        } else {
                            //显示本次用时
                            mTextPassLevelAvgTime.setText("" + mil2TimeMil(passLevel));
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Removes any pending tick before arming a new one, so there is never more than one tick chain
     * at a time.
     */
    private void startAddGameTime() {
        if (mHandler == null) {
            return;
        }
        // The tick handler calls this method again, which keeps the clock ticking once a second
        // until it is cancelled.
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1 * 1000);
    }

    /**
     * Stops the visible game clock; mLongGameTime keeps its value.
     */
    private void cancelAddGameTime() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    /**
     * Stops the play-time chain; dispatchTouchEvent or onResume starts it again.
     */
    private void removeTimeTJ() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(CONTINUETIME_TJ);
    }

    /**
     * Starts the play-time chain after one second, dropping any pending message so that only one
     * chain runs.
     */
    private void continueTimeTJ() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(CONTINUETIME_TJ);
        mHandler.sendEmptyMessageDelayed(CONTINUETIME_TJ, 1 * 1000);
    }

    /**
     * Seconds shown by the game clock; the ADD_TIME_GAME tick adds one each second.
     */
    private long mLongGameTime;

    /**
     * Formats seconds as zero-padded HH:MM:SS; for example, 3725 gives 01:02:05.
     */
    private String second2TimeSecond(long second) {
        long hours = second / (60 * 60);
        long mins = second % (60 * 60) / (60);
        long secs = second % 60;
        String shour = String.valueOf(hours);
        String smin = String.valueOf(mins);
        String ssec = String.valueOf(secs);
        if (hours < 10) {
            if (hours == 0) {
                shour = "00";
            } else {
                shour = "0" + String.valueOf(hours);
            }
        }
        if (mins < 10) {
            if (mins == 0) {
                smin = "00";
            } else {
                smin = "0" + String.valueOf(mins);
            }
        }
        if (secs < 10) {
            if (secs == 0) {
                ssec = "00";
            } else {
                ssec = "0" + String.valueOf(secs);
            }
        }
        return shour + ":" + smin + ":" + ssec;
    }

    /**
     * 格式化毫秒
     * 有小时为 00:00:00.000，否则为 00:00.000
     */
    private String mil2TimeMil(long mil) {
        // Splits milliseconds into parts and pads the milliseconds to three digits. For example,
        // 65043 gives 01:05.043, because the hours part is shown only when it is not zero, and
        // 3723004 gives 01:02:03.004.
        long second = mil / 1000;
        long hours = second / (60 * 60);
        long mins = second % (60 * 60) / (60);
        long secs = second % 60;
        long mils = mil % 1000;
        String shour = String.valueOf(hours);
        String smin = String.valueOf(mins);
        String ssec = String.valueOf(secs);
        String smil = String.valueOf(mils);
        if (hours < 10) {
            if (hours == 0) {
                shour = "00";
            } else {
                shour = "0" + String.valueOf(hours);
            }
        }
        if (mins < 10) {
            if (mins == 0) {
                smin = "00";
            } else {
                smin = "0" + String.valueOf(mins);
            }
        }
        if (secs < 10) {
            if (secs == 0) {
                ssec = "00";
            } else {
                ssec = "0" + String.valueOf(secs);
            }
        }
        // Values under 10 get two leading zeros and values under 100 get one, so 43 becomes 043.
        if (mils < 10) {
            if (mils == 0) {
                smil = "000";
            } else {
                smil = "00" + String.valueOf(mils);
            }
        } else if (mils < 100) {
            smil = "0" + String.valueOf(mils);
        }
        if (hours > 0) {
            return shour + ":" + smin + ":" + ssec + "." + smil;
        } else {
            return smin + ":" + ssec + "." + smil;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever the request code, is passed on with the stored runnable.
        runAfterBuyVip(data, mRunnableAfterBuyVip);
    }

    /**
     * A touch keeps play time counting for mIntHoldTime seconds, and restarts the count after it
     * stopped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch refreshes the time of the last activity that the play-time chain compares
        // against.
        mLongCurrentTimeMills = System.currentTimeMillis();
        // The chain is restarted only when none is pending, so frequent touches do not delay its
        // next tick.
        if (!mHandler.hasMessages(CONTINUETIME_TJ)) {
            continueTimeTJ();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("fake", "onResume");
        // The play-time chain always resumes, but it counts only after play has started.
        continueTimeTJ();

        // The game clock resumes only during play, not while the result panel is showing.
        if (mBooleanHasClickStartBtn) {
            if (!isShowPassLevel) {
                //游戏开始时间统计
                startAddGameTime();
            }
        }
    }

    @Override
    protected void onPause() {
        // Both timer chains stop while the activity is in the background, so neither clock
        // advances there.
        super.onPause();
        Log.e("fake", "onPause");
        //取消定时
        removeTimeTJ();
        //停止游戏时间统计
        cancelAddGameTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VibrateHelp.release();
        if (mHandler != null) {
            // Passing null removes every pending message and runnable, including any queued flash,
            // undo or error-feedback steps.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Converts a design dp value to screen-fitted pixels; all margins, borders and corner radii go
     * through this.
     */
    private int getSize(float dp) {
        return ScreenUtils.getFitScreenSizeDp2Px(this, dp);
    }

    /**
     * 将dp像素根据屏幕宽度进行等比适配
     */
    public int scaleSize(float designSizeInDp) {
        // Public twin of getSize with the same conversion.
        return ScreenUtils.getFitScreenSizeDp2Px(this, designSizeInDp);
    }

    /**
     * One board cell: its view, its row and column, whether it is selected, whether it is the
     * start or end, and which image index it shows.
     */
    public class GeZiGrid {
        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        private View view;
        private int isfilled;//1填充了
        private int isselected;//1 选中
        private int h_index;//第几排
        private int l_index;//第几列
        private int zb_status; //0不是起始或者结尾，1起始点，2结尾点
        private int xzimglist_index; //这个格子放哪个贴图

        public int getIsfilled() {
            return isfilled;
        }

        public void setIsfilled(int isfilled) {
            this.isfilled = isfilled;
        }

        public int getIsselected() {
            return isselected;
        }

        public void setIsselected(int isselected) {
            this.isselected = isselected;
        }

        public int getH_index() {
            return h_index;
        }

        public void setH_index(int h_index) {
            this.h_index = h_index;
        }

        public int getL_index() {
            return l_index;
        }

        public void setL_index(int l_index) {
            this.l_index = l_index;
        }

        public int getZb_status() {
            return zb_status;
        }

        public void setZb_status(int zb_status) {
            this.zb_status = zb_status;
        }

        public int getXzimglist_index() {
            return xzimglist_index;
        }

        public void setXzimglist_index(int xzimglist_index) {
            this.xzimglist_index = xzimglist_index;
        }
    }

    /**
     * A path point. X holds the row and Y the column, matched against h_index and l_index.
     */
    public class hl_zbindex {
        private int X;
        private int Y;

        public int getX() {
            return X;
        }

        public void setX(int x) {
            X = x;
        }

        public int getY() {
            return Y;
        }

        public void setY(int y) {
            Y = y;
        }
    }

    /**
     * Bound to the main looper, so the clock ticks and every delayed UI step run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_TIME_GAME:
                    // Adds one second each time it fires; the value is reset only in passGk.
                    mLongGameTime = mLongGameTime + 1;
                    String useTime = second2TimeSecond(mLongGameTime);
                    if (tv_time != null && !TextUtils.isEmpty(useTime)) {
                        tv_time.setText(useTime);
                    }

                    // Re-arms the next tick, which makes the clock a self-repeating chain until
                    // cancelAddGameTime removes it.
                    startAddGameTime();
                    break;
                case CONTINUETIME_TJ:
                    long currentTimeMillis = System.currentTimeMillis();
                    // A second counts only while play has started and the last touch was less than
                    // mIntHoldTime seconds ago; otherwise the message is consumed and nothing more
                    // is scheduled.
                    if (mBooleanHasClickStartBtn) {
                        if (currentTimeMillis - mLongCurrentTimeMills < mIntHoldTime * 1000) {//超过8秒的都不算
                            mIntPlayTimeRealTime++;
                            // The chain only re-arms inside this branch. Once it stops, only
                            // a touch or continueTimeTJ in onResume starts it again.
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME_TJ, 1 * 1000);
                            Log.e("gergerg", "run: " + mIntPlayTimeRealTime);
                            // Every time the counter reaches a multiple of 30, one batch of 30
                            // seconds is uploaded and subtracted. For example, 30 counted seconds
                            // send "30" and the counter drops back to 0.
                            if (mIntPlayTimeRealTime % mIntUploadTimePer == 0) {
                                mIntPlayTimeRealTime = mIntPlayTimeRealTime - mIntUploadTimePer;
                                GameActionUpLoadUtil.upLoadGamePlayTime(LjsxActivity.this, "sjjzxl", mIntUploadTimePer + "");
                            }
                        }
                    }
                    break;
            }
        }
    };
}
