/*
 * Edits a personal signature of at most 20 characters and returns it. The caller's current text
 * arrives under EXTRA_CONTENT and is placed in the field. A text watcher added in initEvent keeps
 * a remaining-character counter and cuts any longer text back to the limit. Confirm sends the
 * field's text back under the same key.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * 填写个性签名
 */
public class FillPersonalSignActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener {

    /**
     * Same key for the incoming text and for the returned result.
     */
    public static final String EXTRA_CONTENT = "content";

    private EditText mEtText;
    private String mContent;
    private static final int MAX_TEXT_COUNT = 20;
    private TextView mTvTextCount;

    public static void startActivityForResult(Activity activity, String content, int requestCode) {
        Intent intent = new Intent(activity, FillPersonalSignActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fill_personal_sign_layout;
    }

    @Override
    public void initData() {
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
    }

    @Override
    public void initView() {
        mEtText = $(R.id.et_text);
        // Relies on initData having already read mContent; the cursor is put at the end of the
        // preset text.
        if (!TextUtils.isEmpty(mContent)) {
            mEtText.setText(mContent);
            mEtText.setSelection(mContent.length());
        }
        mTvTextCount = $(R.id.tv_text_count);
        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.iv_confirm).setOnClickListener(this);
        mTvTextCount.setText(getString(R.string.input_personal_sign_text_count, MAX_TEXT_COUNT));
    }

    @Override
    public void initEvent() {
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEtText.getText();
                // Reads the whole field rather than the changed span, so the count covers all
                // text.
                int len = editable.length();

                // Shows the remaining characters, e.g. 23 characters briefly show -3 before the
                // trim below.
                mTvTextCount.setText(getString(R.string.input_personal_sign_text_count, MAX_TEXT_COUNT - len));

                // Setting the trimmed text fires this watcher again with length 20, which shows 0
                // and does not trim, so the nesting stops after one level.
                if (len > MAX_TEXT_COUNT) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, MAX_TEXT_COUNT);
                    mEtText.setText(newStr);
                    editable = mEtText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_confirm) {
            // Returns whatever is in the field, which may be empty.
            String confirmContent = mEtText.getText().toString();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CONTENT, confirmContent);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
