/*
 * A centred text option built from one map entry. It shows the entry's value, keeps the entry so
 * the owner can read it back, and starts unselected. A tap does not change the option's own look;
 * it only tells the registered callback, so highlighting is left to whoever receives the callback
 * and calls changeSelected.
 */
package com.lz.localgamezylfg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamezylfg.utils.ScreenUtils;

import java.util.Map;

/**
 * One option of a list, such as "3X3", showing the entry's value; a tap asks to select it.
 */
public class SelectOptionView extends TextView {
    private final Map.Entry<String, String> mSelectData;
    private IOnSelectOptionChanged mOnSelectOptionChanged;

    public SelectOptionView(Context context, Map.Entry<String, String> selectData) {
        super(context);
        mSelectData = selectData;
        setText(selectData.getValue());
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The minimum height is the 40dp design size, scaled to the screen width.
        setMinHeight(ScreenUtils.getFitScreenSizeDp2Px(context, 40));
        changeSelected(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback is set, a tap does nothing visible.
                if (mOnSelectOptionChanged != null) {
                    mOnSelectOptionChanged.changeSelected(true);
                }
            }
        });
    }

    public Map.Entry<String, String> getSelectData() {
        return mSelectData;
    }

    /**
     * This is the only place the colours change, so the owner's calls decide which option looks
     * selected.
     */
    public void changeSelected(boolean selected) {
        setBackgroundColor(selected ? Color.parseColor("#E4F2FF") : Color.TRANSPARENT);
        setTextColor(Color.parseColor(selected ? "#4381f2" : "#525c68"));
    }

    public void setmOnSelectOptionChanged(IOnSelectOptionChanged onSelectOptionChanged) {
        mOnSelectOptionChanged = onSelectOptionChanged;
    }

    public interface IOnSelectOptionChanged {
        void changeSelected(boolean isSelected);
    }
}
