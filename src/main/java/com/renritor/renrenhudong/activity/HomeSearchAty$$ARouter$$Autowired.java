/*
 * Copies the launch intent's extras into a HomeSearchAty through direct field writes. A missing
 * "lng" or "lat" extra leaves that field at its current value, while a missing "key" sets key to
 * null.
 */
package com.renritor.renrenhudong.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeSearchAty$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeSearchAty substitute = (HomeSearchAty)target;
    substitute.lng = substitute.getIntent().getDoubleExtra("lng", substitute.lng);
    substitute.lat = substitute.getIntent().getDoubleExtra("lat", substitute.lat);
    substitute.key = substitute.getIntent().getStringExtra("key");
  }
}
