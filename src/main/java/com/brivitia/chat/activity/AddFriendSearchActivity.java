/*
 * Lets the user type a friend key, removes its spaces and asks the presenter to search. The
 * onSearchStart, onSearchSuc and onSearchFai callbacks show the loading state and then the
 * outcome. A found person opens their personal center page, and a response with nothing in it
 * shows the empty-result label. While the text changes, the delete icon shows whether there is any
 * input, and a shown empty label is hidden again.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.iview.AddFriendSearchView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.chat.presenter.AddFriendSearchPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;

public class AddFriendSearchActivity extends BaseMvpActivity<AddFriendSearchPresenter> implements View.OnClickListener,AddFriendSearchView,TextWatcher {

    private EditText mEtSearch;
    private ImageView mIvDelete;
    private TextView mTvEmpty;

    public static void startActivity(Context context){
        Intent intent=new Intent(context,AddFriendSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected AddFriendSearchPresenter createPresenter() {
        return new AddFriendSearchPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_friend_list_search_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mEtSearch =$(R.id.et_search);
        mIvDelete =$(R.id.iv_delete);
        mTvEmpty =$(R.id.tv_empty);
        mEtSearch.addTextChangedListener(this);
        mIvDelete.setOnClickListener(this);
        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_delete) {
            clickDelete();
        } else if (id == R.id.tv_search) {
            clickSearch();
        }
    }

    private void clickDelete() {
        // Clearing the Editable in place fires the TextWatcher, so onTextChanged then hides the
        // delete icon and the empty label.
        Editable editable= mEtSearch.getEditableText();
        if(null==editable){
            return;
        }
        editable.clear();
    }

    private void clickSearch() {
        // Removes every space, not just those at the ends, so "ab c" searches "abc". An entry of
        // only spaces counts as empty and shows a toast instead of searching.
        String  key= mEtSearch.getText().toString().replaceAll(" ","");
        if(TextUtils.isEmpty(key)){
            showToastFai(R.string.my_friend_list_search_content_empty);
            return;
        }
        mPresenter.searchFriend(key);
    }

    @Override
    public void onSearchStart() {
        showDefaultLoading();
    }

    @Override
    public void onSearchSuc(GetPersonCenterResponse resp) {
        hideDefaultLoading();
        // A response counts as not found only when its id is 0 and both its code and name are
        // empty. If any one of these is set, the profile opens.
        long id = resp.getId();
        if(id==0&&TextUtils.isEmpty(resp.getQuCode())&&TextUtils.isEmpty(resp.getName())){
            mTvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // The id goes as a string inside a QRCodeMsgModel, together with the fixed argument 2.
        PersonalCenterActivity.startActivity(AddFriendSearchActivity.this,new QRCodeMsgModel(String.valueOf(id)),2);
    }

    @Override
    public void onSearchFai(ApiException e) {
        // Both reply paths hide the loading that onSearchStart showed before they show any result.
        hideDefaultLoading();
        showToastFai(e.getMsg());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's space in the layout while it is hidden.
        if(!TextUtils.isEmpty(s)){
            mIvDelete.setVisibility(View.VISIBLE);
        }else{
            mIvDelete.setVisibility(View.INVISIBLE);
        }
        // Any edit hides a shown empty-result label, so the label stays only while the searched
        // text is unchanged.
        if(mTvEmpty.getVisibility()==View.VISIBLE){
            mTvEmpty.setVisibility(View.GONE);
        }
    }
}
