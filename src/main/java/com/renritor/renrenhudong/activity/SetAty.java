/*
 * Shows the aty_set layout only; the view, listener and data hooks inherited from BaseAty are all
 * left empty.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;

public class SetAty extends BaseAty {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_set);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }
}
