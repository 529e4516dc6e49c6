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

public class CollectionCommodityFragment extends BaseFragment {
    public static CollectionCommodityFragment collectionCommodityFragment;
    private View mCommodityView;
    private Context mContext;

    public static CollectionCommodityFragment getInstance() {
        collectionCommodityFragment = new CollectionCommodityFragment();
        return collectionCommodityFragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        mContext = getActivity();
        mCommodityView = inflater.inflate(R.layout.frag_collectionommodity, group, false);
        findViewById();
        initListeners();
        initView();
        return mCommodityView;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void findViewById() {}

    private void initListeners() {}

    private void initView() {}
}
