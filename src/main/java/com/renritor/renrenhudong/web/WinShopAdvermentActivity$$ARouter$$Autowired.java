/*
 * Fills WinShopAdvermentActivity.url from the launching intent's url string extra when
 * ARouter.inject is called on that activity; an absent extra sets the field to null.
 */
package com.renritor.renrenhudong.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WinShopAdvermentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WinShopAdvermentActivity substitute = (WinShopAdvermentActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
