/*
 * Routed web screen at /quma/WinShopAdvermentActivity that loads the URL given in its url extra,
 * injected by ARouter.
 */
package com.renritor.renrenhudong.web;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renritor.renrenhudong.base.BaseWebActivity;

@Route(
        path = "/quma/WinShopAdvermentActivity"
)
public class WinShopAdvermentActivity extends BaseWebActivity {

    @Autowired
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate so url is already set if the base setup in
        // that call asks getURL.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override

    protected String getURL() {

        return url;
    }
}
