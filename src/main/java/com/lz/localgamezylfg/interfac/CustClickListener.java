/*
 * Forwards each click to onViewClick, the one method subclasses must implement.
 */
package com.lz.localgamezylfg.interfac;

import android.view.View;

public abstract class CustClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
