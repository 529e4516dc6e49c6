/*
 * Edit screen for a text value that must begin with a letter. A caller passes the current text and
 * a title through startActivityForResult and gets the raw, untrimmed text back under EXTRA_CONTENT
 * with RESULT_OK. onTextChanged checks each edit and records the result in mCorrect, then
 * afterTextChanged, which the TextWatcher contract calls next, wipes the field when the check
 * failed. A length of 20 or more only produces a warning and never cuts the text.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitia.chat.R;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class SetInterestNumActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener, TextWatcher {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    private EditText mEtText;
    private ImageView mIvDelete;
    private String mTitle;
    private String mContent;
    /**
     * Set by onTextChanged and read by afterTextChanged for the same edit.
     */
    private boolean mCorrect = true;

    public static void startActivityForResult(Activity activity, String content, String title, int requestCode) {
        Intent intent = new Intent(activity, SetInterestNumActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_set_interestnum;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mContent = intent.getStringExtra(EXTRA_CONTENT);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_title)).setText(mTitle);

        mEtText = $(R.id.et_text);
        mIvDelete = $(R.id.iv_delete);

        if (!TextUtils.isEmpty(mContent)) {
            // The text is set before the listener is attached, so initial content is not checked
            // until the user edits it.
            mEtText.setText(mContent);
            mEtText.setSelection(mContent.length());
        }

        mEtText.addTextChangedListener(this);

        mIvDelete.setOnClickListener(this);
        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.iv_confirm).setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                clickConfirm();
                break;

            case R.id.iv_delete:
                clickDelete();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    private void clickConfirm() {
        String content = mEtText.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void clickDelete() {
        Editable edit = mEtText.getEditableText();
        if (edit == null) return;

        edit.clear();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            mIvDelete.setVisibility(View.VISIBLE);

        } else {
            mIvDelete.setVisibility(View.INVISIBLE);
        }

        // Character.isLetter accepts any Unicode letter, including Chinese characters, not just
        // Latin ones. An empty field counts as correct.
        if (s.length() > 0 && !Character.isLetter(s.charAt(0))) {
            mCorrect = false;
            Toast.makeText(this, "以字母开头", Toast.LENGTH_LONG).show();
        } else {
            mCorrect = true;
        }

        if (s.length() >= 20) {
            Toast.makeText(this, "长度不超过20位", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A rejected first character clears the whole field, not only the bad character. The clear
        // fires the watcher again with empty text, which sets mCorrect back to true.
        if (!mCorrect) {
            s.clear();
        }
    }
}
