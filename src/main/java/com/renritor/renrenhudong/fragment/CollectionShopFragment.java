package com.renritor.renrenhudong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseFragment;

public class CollectionShopFragment extends BaseFragment {
    public static CollectionShopFragment collectionShopFragment;
    private Context mContext;
    private View mShopView;

    public static CollectionShopFragment getInstance() {
        collectionShopFragment = new CollectionShopFragment();
        return collectionShopFragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        mContext = getActivity();
        mShopView = inflater.inflate(R.layout.frag_collectionshop, group, false);
        findViewById();
        initListeners();
        initView();
        return mShopView;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void findViewById() {}

    private void initListeners() {}

    private void initView() {}
}
