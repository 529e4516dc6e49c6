/*
 * Web screen for the cart check page. It puts the supplier_id extra, a referrer naming the coupon
 * detail page with the id extra, and the user id into the query.
 */
package com.renritor.renrenhudong.web;

import android.content.Intent;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

public class IndexPayWAty extends BaseWebActivity {

    @Override
    protected String getURL() {

        Intent intent = getIntent();
        String supplier_id = intent.getStringExtra("supplier_id");
        String id = intent.getStringExtra("id");

        // A missing extra is concatenated as the text "null"; num is always sent empty.
        return UrlConfig.POST_URL_M + "/cart/check.html?road=2&is_app=1"+"&supplier_id="+supplier_id+"&num=&referrer=http://m.shop.example/mall/coup_detail.html?id="+id+"&user_id="+UserUtil.getUserId();
    }
}
