/*
 * Frame layout whose sizes, margins, padding, stroke and corner radii are given in design pixels
 * and converted with ScreenUtils.getFitScreenSizePx2Px. Its width can instead be set as a fraction
 * of the screen width, separately for phones and pads. The constructor reads the background and
 * fit attributes, builds a rounded background when needed and rescales the padding;
 * setLayoutParams then scales each new params object once.
 */
package com.lz.localgamezylfg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.utils.ScreenUtils;

public class FitSizeFrameLayout extends FrameLayout {
    /**
     * Fractions of the screen width; only values in (0, 1] take effect, and 0, the default, leaves
     * the width alone.
     */
    private float phone_width_rate,pad_width_rate;
    /**
     * The params last scaled, so that setting the same object again does not scale it twice.
     */
    private ViewGroup.LayoutParams mScaledParams;

    public FitSizeFrameLayout(Context context) {
        this(context, null);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray bg_params = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);

        int background_stroke_color = bg_params.getColor(R.styleable.bg_params_background_stroke_color, getResources().getColor(android.R.color.transparent));
        float background_stroke_width = bg_params.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        float corner_radius = bg_params.getDimension(R.styleable.bg_params_corner_radius, 0);
        // Each corner falls back to corner_radius when its own attribute is absent.
        float corner_radius_lt = bg_params.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        float corner_radius_rt = bg_params.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);
        float corner_radius_lb = bg_params.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);
        float corner_radius_rb = bg_params.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);
        int background_color = bg_params.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));


        bg_params.recycle();

        TypedArray fit_params = getContext().obtainStyledAttributes(attrs, R.styleable.fit_params);
        phone_width_rate = fit_params.getFloat(R.styleable.fit_params_phone_width_rate, 0);
        pad_width_rate = fit_params.getFloat(R.styleable.fit_params_pad_width_rate, 0);

        fit_params.recycle();

        // A background is built only when some stroke width or radius is positive; otherwise
        // background_color is not applied and any XML background stays.
        if (background_stroke_width + corner_radius + corner_radius_lt + corner_radius_rt + corner_radius_lb + corner_radius_rb > 0){
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(background_color);
            if (background_stroke_width > 0) {
                // The stroke width is scaled here and the radii below, while color values are used
                // as read.
                bg.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, background_stroke_width), background_stroke_color);
            }
            corner_radius_lt = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_lt);
            corner_radius_rt = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_rt);
            corner_radius_lb = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_lb);
            corner_radius_rb = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_rb);
            // GradientDrawable takes x and y radii per corner in the order top-left, top-right,
            // bottom-right, bottom-left, hence lb last.
            bg.setCornerRadii(new float[]{corner_radius_lt, corner_radius_lt, corner_radius_rt, corner_radius_rt, corner_radius_rb, corner_radius_rb, corner_radius_lb, corner_radius_lb});
            setBackground(bg);
        }

        // Feeds the padding set by the XML through the override below so it is scaled once; a
        // padding value read back later is already scaled and would be scaled again if passed to
        // setPadding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // All four values are converted, so callers pass unscaled design sizes.
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top), ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Setting the same object again skips scaling so its sizes and margins are not multiplied
        // twice; a different object is scaled even if its values match.
        if (params == mScaledParams) {
            super.setLayoutParams(params);
            return;
        }
        mScaledParams = params;
        // Sizes are left alone when this view sits in a LinearLayout with a weight, since the
        // weight then decides the space.
        boolean noweight = (params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight == 0)
                || (!(params instanceof LinearLayout.LayoutParams));
        if (noweight){
            // MATCH_PARENT and WRAP_CONTENT are negative markers and must not go through the
            // scaling.
            if (params.width != LayoutParams.MATCH_PARENT && params.width != LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != LayoutParams.MATCH_PARENT && params.height != LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }

            // The rate replaces the scaled width; for example a phone screen 1080 pixels wide with
            // phone_width_rate 0.8 gives a width of 864.
            int screen_width = ScreenUtils.getScreenWidth(getContext());
            if(ScreenUtils.isPad(getContext())){
                if (pad_width_rate > 0 && pad_width_rate <= 1) {
                    params.width = (int)(screen_width * pad_width_rate);
                }
            }
            else {
                if (phone_width_rate > 0 && phone_width_rate <= 1) {
                    params.width = (int)(screen_width * phone_width_rate);
                }
            }
        }


        // Margins are scaled only for the three params types handled here; any other type is
        // passed on with its margins unchanged.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((LinearLayout.LayoutParams) params).leftMargin);
            ((LinearLayout.LayoutParams) params).topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((LinearLayout.LayoutParams) params).topMargin);
            ((LinearLayout.LayoutParams) params).rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((LinearLayout.LayoutParams) params).rightMargin);
            ((LinearLayout.LayoutParams) params).bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((LinearLayout.LayoutParams) params).bottomMargin);
            super.setLayoutParams(params);
        }
        else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((FrameLayout.LayoutParams) params).leftMargin);
            ((FrameLayout.LayoutParams) params).topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((FrameLayout.LayoutParams) params).topMargin);
            ((FrameLayout.LayoutParams) params).rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((FrameLayout.LayoutParams) params).rightMargin);
            ((FrameLayout.LayoutParams) params).bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((FrameLayout.LayoutParams) params).bottomMargin);
            super.setLayoutParams(params);
        }
        else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((RelativeLayout.LayoutParams) params).leftMargin);
            ((RelativeLayout.LayoutParams) params).topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((RelativeLayout.LayoutParams) params).topMargin);
            ((RelativeLayout.LayoutParams) params).rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((RelativeLayout.LayoutParams) params).rightMargin);
            ((RelativeLayout.LayoutParams) params).bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), ((RelativeLayout.LayoutParams) params).bottomMargin);
            super.setLayoutParams(params);
        }
        else {
            super.setLayoutParams(params);
        }
    }
}
