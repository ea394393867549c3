/*
 * Scales an ImageView's XML sizes from the 375dp design width to the real screen width. The
 * constructor builds the rounded, optionally stroked background, reads the phone and pad width
 * rates, and then passes the inflated padding back through the overridden setPadding so that it is
 * scaled as well. Layout params are scaled in setLayoutParams, which relies on the rates the
 * constructor has already read; there a width rate can replace the width outright.
 */
package com.lz.localgamezylfg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.utils.ScreenUtils;

/**
 * ImageView that scales its sizes, margins and padding like FitSizeFrameLayout. Its background,
 * kept in drawable, is built from the bg_params colour, stroke and corner radii.
 */
public class FitSizeImageView extends ImageView {
    protected GradientDrawable drawable;
    /**
     * These are fractions of the screen width read from fit_params; 0, which is the default, or
     * anything above 1 leaves the width as scaled from XML.
     */
    private float phone_width_rate, pad_width_rate;
    /** The params last scaled, so that setting the same object again does not scale it twice. */
    private ViewGroup.LayoutParams mScaledParams;

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each corner falls back to corner_radius when its own attribute is missing, so that one
        // attribute rounds all four corners.
        TypedArray bg_params = context.obtainStyledAttributes(attrs, R.styleable.bg_params);
        float corner_radius = bg_params.getDimension(R.styleable.bg_params_corner_radius, 0);
        // GradientDrawable takes eight values, an x and a y radius for each corner in the order
        // left-top, right-top, right-bottom, left-bottom, which is why each radius is written
        // twice.
        float[] corners = new float[8];
        int[] cornerAttrs = {R.styleable.bg_params_corner_radius_left_top, R.styleable.bg_params_corner_radius_right_top,
                R.styleable.bg_params_corner_radius_right_bottom, R.styleable.bg_params_corner_radius_left_bottom};
        for (int i = 0; i < 4; i++) {
            // getDimension returns values already multiplied by the density, hence the Px2Px form.
            // For example, a 30px radius on a 1080px wide screen of density 3 is 10dp, which gives
            // round(10 × 1080 / 375) = 29px.
            corners[i * 2] = corners[i * 2 + 1] = ScreenUtils.getFitScreenSizePx2Px(context, bg_params.getDimension(cornerAttrs[i], corner_radius));
        }
        float stroke_width = bg_params.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        drawable = new GradientDrawable();
        drawable.setColor(bg_params.getColor(R.styleable.bg_params_background_color, Color.TRANSPARENT));
        drawable.setCornerRadii(corners);
        // A stroke is set only for a positive width, so a view without background_stroke_width
        // draws no border.
        if (stroke_width > 0) {
            drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, stroke_width),
                    bg_params.getColor(R.styleable.bg_params_background_stroke_color, Color.TRANSPARENT));
        }
        bg_params.recycle();
        setBackground(drawable);

        TypedArray fit_params = context.obtainStyledAttributes(attrs, R.styleable.fit_params);
        phone_width_rate = fit_params.getFloat(R.styleable.fit_params_phone_width_rate, 0);
        pad_width_rate = fit_params.getFloat(R.styleable.fit_params_pad_width_rate, 0);
        fit_params.recycle();

        // This re-applies the padding read from XML so that the override scales it. Any later
        // setPadding call also scales its arguments, so callers must pass design-size pixels, not
        // final ones.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Context c = getContext();
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(c, left), ScreenUtils.getFitScreenSizePx2Px(c, top),
                ScreenUtils.getFitScreenSizePx2Px(c, right), ScreenUtils.getFitScreenSizePx2Px(c, bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Scaling changes the params object in place, so a params object that was already scaled
        // here is passed on untouched; otherwise its stored pixels would be scaled a second time.
        if (params == mScaledParams) {
            super.setLayoutParams(params);
            return;
        }
        mScaledParams = params;
        Context c = getContext();
        // The size of a weighted LinearLayout child comes from its weight, so its width and height
        // are left alone; its margins are still scaled below.
        if (!(params instanceof LinearLayout.LayoutParams) || ((LinearLayout.LayoutParams) params).weight == 0) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants
            // and pass through unchanged, as does 0.
            if (params.width > 0) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(c, params.width);
            }
            if (params.height > 0) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(c, params.height);
            }
            // A rate in (0, 1] sets the width to that share of the screen width and overrides the
            // XML width: 0.8 on a 1080px wide screen gives 864px.
            float rate = ScreenUtils.isPad(c) ? pad_width_rate : phone_width_rate;
            if (rate > 0 && rate <= 1) {
                params.width = (int) (ScreenUtils.getScreenWidth(c) * rate);
            }
        }
        // Margins are scaled for every params type that carries them, weighted or not.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = ScreenUtils.getFitScreenSizePx2Px(c, margins.leftMargin);
            margins.topMargin = ScreenUtils.getFitScreenSizePx2Px(c, margins.topMargin);
            margins.rightMargin = ScreenUtils.getFitScreenSizePx2Px(c, margins.rightMargin);
            margins.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(c, margins.bottomMargin);
        }
        super.setLayoutParams(params);
    }
}
