/*
 * Hosts a SignatureView under a toolbar with clear, back-step, forward-step and save buttons.
 * findViewById binds the views, initListener routes every click to this activity, and onClick
 * dispatches by view id to the matching SignatureView call or closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.renritor.renrenhudong.widget.SignatureView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * setOnClickListener(this) and super.onClick compile here, so BaseAty itself acts as a
 * View.OnClickListener.
 */
public class SignatureActivity extends BaseAty {

    private MyToolBar myToolBar;
    private SignatureView sv;
    private Button btnClear;
    private Button btnLast;
    private Button btnNext;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_signature);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        sv = findViewById(R.id.sv);
        btnClear = findViewById(R.id.btnClear);
        btnLast = findViewById(R.id.btnLast);
        btnNext = findViewById(R.id.btnNext);
        btnSave = findViewById(R.id.btnSave);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // The toolbar's back button is matched in onClick by R.id.btnBack, so that id must stay on
        // the button MyToolBar returns.
        myToolBar.getBtnBack().setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs before the id switch, for every click.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnClear:
                sv.clear();
                break;
            case R.id.btnLast:
                sv.goBack();
                break;
            case R.id.btnNext:
                sv.goForward();
                break;
            case R.id.btnSave:
                //转BitMap
                sv.getBitMap();

                break;
        }
    }
}
