/*
 * Image view that switches between a checked look, a colored and optionally rounded background
 * with the view's original image on top, and an unchecked look, the inherited drawable background
 * with no image. A tap flips the state and reports the new value to the registered listener. Once
 * laid out, the view widens its touch area through a delegate on its parent.
 */
package com.lz.localgamezylfg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.interfac.CustClickListener;

public class CheckBoxView extends FitSizeImageView {
    private boolean checked;
    private GradientDrawable drawableChecked;
    private BitmapDrawable bitmap;
    private int background_color_checked;

    private IOnCheckBoxChanged mOnCheckBoxChanged;

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float corner_radius;

        // The corner radius is used as read from the attributes, with no screen scaling.
        TypedArray bg_params = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        corner_radius = bg_params.getDimension(R.styleable.bg_params_corner_radius, 0);
        bg_params.recycle();

        TypedArray check_box = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
        background_color_checked = check_box.getColor(R.styleable.CheckBoxView_background_color_checked, getResources().getColor(android.R.color.transparent));
        check_box.recycle();


        drawableChecked = new GradientDrawable();
        drawableChecked.setColor(background_color_checked);

        if (corner_radius > 0){
            // Eight values give the x and y radii for each of the four corners, here all equal.
            drawableChecked.setCornerRadii(new float[]{corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius});
        }
        // The image set in XML is kept here because the unchecked state clears the view's image.
        bitmap = (BitmapDrawable) getDrawable();

        // The field still holds its default false, so the view starts unchecked.
        setChecked(checked);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the touch area be set up once, after the first
                // layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //设置click区域
                View parent = (View)getParent();
                if (null != parent) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect =new Rect();
                            // For a 40x40 view at (10,10) in its parent, the hit rect
                            // (10,10,50,50) grows to (-90,-90,150,150), 100 pixels on each side.
                            getHitRect(rect);
                            rect.top-=100;
                            rect.bottom+=100;
                            rect.left-=100;
                            rect.right+=100;

                            TouchDelegate touchDelegate=new TouchDelegate(rect, CheckBoxView.this);
                            // A parent holds only one touch delegate, so this replaces any
                            // delegate another child set on the same parent.
                            parent.setTouchDelegate(touchDelegate);

                        }

                    });
                }

            }
        });

        setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                setChecked(!checked);

                if (null != mOnCheckBoxChanged) {
                    mOnCheckBoxChanged.onChanged(checked);
                }
            }
        });


    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the look only; the listener is called for taps, not for calls made here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            setBackground(drawableChecked);
            setImageDrawable(bitmap);
        }
        else {
            setBackground(drawable);
            setImageDrawable(null);
        }
    }

    public interface IOnCheckBoxChanged {
        public abstract void onChanged(boolean checked);
    }

    public void setmOnCheckBoxChanged(IOnCheckBoxChanged mOnCheckBoxChanged) {
        this.mOnCheckBoxChanged = mOnCheckBoxChanged;
    }
}
