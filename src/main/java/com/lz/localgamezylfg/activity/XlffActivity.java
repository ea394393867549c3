/*
 * Shows one of two fixed texts with a matching title, picked by the action extra, and a back
 * button that finishes the screen.
 */
package com.lz.localgamezylfg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamezylfg.R;

/**
 * Text page: action xlff shows the training method, cjdzb the score table.
 */
public class XlffActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xlff);
        // Any action other than cjdzb, including a missing extra, falls back to the
        // training-method texts.
        boolean isCjdzb = "cjdzb".equals(getIntent().getStringExtra("action"));
        ((TextView) findViewById(R.id.tv_title)).setText(isCjdzb ? R.string.cjdzb_title : R.string.xlff_title);
        ((TextView) findViewById(R.id.tv_content)).setText(isCjdzb ? R.string.cjdzb_content : R.string.xlff_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
