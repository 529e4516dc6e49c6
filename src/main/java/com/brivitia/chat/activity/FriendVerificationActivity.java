/*
 * Shows one text field limited to 20 characters with a clear icon, and hands the trimmed text back
 * to the caller as an activity result. A caller opens it through startActivityForResult and reads
 * the text from the EXTRA_CONTENT extra when the result is RESULT_OK. The cancel button only calls
 * onBackPressed and sets no result here. The text watcher shows or hides the clear icon and cuts
 * longer input back to the limit, keeping the cursor inside the shortened text.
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

import com.brivitia.chat.R;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.brivitia.commonlibrary.util.ToastUtil;

public class FriendVerificationActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener, TextWatcher {

    /**
     * Key of the result extra; the caller reads the trimmed text under this name.
     */
    public static final String EXTRA_CONTENT  = "content";
    /**
     * Most characters the field keeps; the same value is also formatted into the tip message.
     */
    private static final int   MAX_TEXT_COUNT = 20;

    private EditText  mEtText;
    private ImageView mIvDelete;

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FriendVerificationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed because this screen loads no data.
        return null;
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_friend_verification_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mEtText = (EditText) $(R.id.et_text);
        mIvDelete = (ImageView) $(R.id.iv_delete);

        mEtText.addTextChangedListener(this);
        mIvDelete.setOnClickListener(this);
        $(R.id.tv_cancel).setOnClickListener(this);
        $(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            clickConfirm();
        } else if (id == R.id.iv_delete) {
            clickDelete();
        }
    }

    private void clickDelete() {
        // Clearing the text fires onTextChanged with empty text, which hides the delete icon.
        Editable editableText = mEtText.getEditableText();
        if (editableText == null) {
            return;
        }

        editableText.clear();
    }

    private void clickConfirm() {
        // Empty or whitespace-only input still comes back as "" with RESULT_OK, so callers must
        // handle an empty string.
        Editable text = mEtText.getText();

        String content = "";
        if (text != null) {
            content = text.toString().trim();
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does not
        // shift when text appears.
        if (!TextUtils.isEmpty(text)) {
            mIvDelete.setVisibility(View.VISIBLE);
        } else {
            mIvDelete.setVisibility(View.INVISIBLE);
        }

        Editable editableText = mEtText.getText();
        // Over-long input, e.g. a paste that makes 25 characters, is cut to the first 20. The
        // setText call below runs this watcher again, but then the length is exactly 20, so the
        // branch is skipped and the recursion stops.
        if (editableText.length() > MAX_TEXT_COUNT) {
            int selEndIndex = Selection.getSelectionEnd(editableText);
            String str = editableText.toString();
            //截取新字符串
            String newStr = str.substring(0, MAX_TEXT_COUNT);
            mEtText.setText(newStr);
            // setText replaces the Editable, so the new one must be read before the cursor is
            // placed.
            editableText = mEtText.getText();

            //新字符串的长度
            int newLen = editableText.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editableText.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editableText, selEndIndex);

            ToastUtil.info(this, getString(R.string.text_max_count_tip, MAX_TEXT_COUNT));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
