/*
 * Reusable screen for editing a single text value with a length cap. A caller starts it through
 * startActivityForResult with the current text, a title and the maximum length. initData reads
 * these extras, and initView shows them before attaching the TextWatcher. Confirm returns the
 * trimmed text under EXTRA_CONTENT with RESULT_OK. onTextChanged cuts any edit that runs past
 * mMaxSize back to the limit.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.brivitia.commonlibrary.util.ToastUtil;

public class SetContentActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener, TextWatcher {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /**
     * Private key: callers pass the limit only through startActivityForResult.
     */
    private static final String EXTRA_MAX_SIZE = "maxSize";

    private EditText mEtText;
    private ImageView mIvDelete;
    private String mTitle;
    private String mContent;
    private int mMaxSize;

    public static void startActivityForResult(Activity activity, String content, String title, int maxSize, int requestCode) {
        Intent intent = new Intent(activity, SetContentActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_set_content_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mContent = intent.getStringExtra(EXTRA_CONTENT);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        // Defaults to 0 when the extra is missing. With 0, every typed character is cut away in
        // onTextChanged, so callers must pass a positive limit.
        mMaxSize = intent.getIntExtra(EXTRA_MAX_SIZE, 0);
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_title)).setText(mTitle);

        mEtText = $(R.id.et_text);
        mIvDelete = $(R.id.iv_delete);

        if (!TextUtils.isEmpty(mContent)) {
            // The text is set before the listener is attached, so initial content longer than the
            // limit is only cut on the first edit.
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
        // Leading and trailing whitespace is trimmed from the result that goes back to the caller.
        String content = mEtText.getText().toString().trim();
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

        Editable editable = mEtText.getText();
        int len = editable.length();

        // Cuts the text to the first mMaxSize characters and keeps the cursor where it was,
        // clamped to the new end. For example, pasting to 13 characters with a limit of 10 and the
        // cursor at 13 leaves 10 characters with the cursor at 10. The setText call fires this
        // watcher again, but the new length equals the limit, so the cut does not repeat.
        if (len > mMaxSize) {
            int selEndIndex = Selection.getSelectionEnd(editable);

            String str = editable.toString();
            String newStr = str.substring(0, mMaxSize);
            mEtText.setText(newStr);

            editable = mEtText.getText();
            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);

            ToastUtil.info(this, getString(R.string.text_max_count_tip, mMaxSize));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
