/*
 * Base for fragments that put off their page setup until they are both visible and have a finished
 * view. Android calls onAttach, onCreateView, onViewCreated (which builds mGson and mAntiShake and
 * then calls initView), and then onActivityCreated, which sets isPrepared. Only after that can a
 * visibility hint reach onPageVisible. onStart replays a hint that came too early, and
 * onDestroyView clears the flag so that later hints are ignored. Subclasses supply the layout,
 * initView and onPageVisible, and can use the helpers that build rounded backgrounds.
 */
package com.lz.localgamezylfg.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamezylfg.activity.IndexActivity;
import com.lz.localgamezylfg.utils.ScreenUtils;
import com.lz.localgamezylfg.utils.ShakeUtils.AntiShake;

/**
 * 作 用： 懒加载Fragment
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * True only between onActivityCreated and onDestroyView, and it gates lazyLoad, so
     * onPageVisible can rely on initView having already run.
     */
    private boolean isPrepared;

    /**
     * Kept across onDestroyView, so a later onCreateView returns the same inflated tree without
     * inflating again, while onViewCreated and initView still run on it each time.
     */
    View rootView;

    //不保存Fragment的状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//判断fragment是否可见
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //可见就进行懒加载
            lazyLoad();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //复用已创建的布局
        if (rootView == null) {
            rootView = inflater.inflate(onLayoutRes(), container, false);
        }
        return rootView;
    }


    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        //触发懒加载
        onPageVisible();
    }

    //子类在这里写初始化的各种 需要在用户可见的情况下去做的
    protected abstract void onPageVisible();

    //布局
    protected abstract int onLayoutRes();

    public IndexActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IndexActivity or this cast throws ClassCastException, and mActivity
        // is null until this point, so scaleSize and subclass code need onAttach to have run
        // first.
        mActivity = (IndexActivity) getActivity();
    }

    public Gson mGson;
    public AntiShake mAntiShake;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // New instances are made on every view creation, and before initView, so subclasses can
        // already use them there.
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    //初始化
    protected abstract void initView(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A true hint that arrived before onActivityCreated was dropped by lazyLoad, and calling
        // it again here fires onPageVisible now that the fragment is prepared.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    private void resetState() {
        isPrepared = false;
    }

    public int scaleSize(float dpSize) {
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, dpSize);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot read, while a value
     * such as "#3366FF" works. radius is taken in pixels, so pass dp values through scaleSize
     * first.
     */
    public void setDrawable(View v, String strColor, float radius) {
        if (v == null) {
            return;
        }
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(Color.parseColor(strColor));
        shapeDrawable.setCornerRadius(radius);
        v.setBackground(shapeDrawable);
    }

    public void setDrawableWithStroke(View v, String strColor, float radius, String strBorderColor, int borderWidth) {
        if (v == null) {
            return;
        }
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(Color.parseColor(strColor));
        shapeDrawable.setCornerRadius(radius);
        // borderWidth is also in pixels, and a bad border colour string throws before the
        // background is set.
        shapeDrawable.setStroke(borderWidth, Color.parseColor(strBorderColor));
        v.setBackground(shapeDrawable);
    }

}
