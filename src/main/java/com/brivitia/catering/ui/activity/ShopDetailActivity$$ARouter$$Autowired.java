/*
 * Copies intent extras into the nine @Autowired fields of ShopDetailActivity when ARouter's inject
 * is called on it. String extras are read as they are. Double extras fall back to the field's
 * current value when the extra is absent.
 */
package com.brivitia.catering.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopDetailActivity substitute = (ShopDetailActivity)target;
    substitute.city1 = substitute.getIntent().getStringExtra("city1");
    substitute.district1 = substitute.getIntent().getStringExtra("district1");
    // A missing double extra keeps the existing value, which is 0.0 unless set earlier, so
    // initView can test webLat and webLng against zero.
    substitute.lat1 = substitute.getIntent().getDoubleExtra("lat1", substitute.lat1);
    substitute.lng1 = substitute.getIntent().getDoubleExtra("lng1", substitute.lng1);
    substitute.storeId1 = substitute.getIntent().getStringExtra("storeId1");
    substitute.webStoreId = substitute.getIntent().getStringExtra("webStoreId");
    substitute.webLat = substitute.getIntent().getDoubleExtra("webLat", substitute.webLat);
    substitute.webLng = substitute.getIntent().getDoubleExtra("webLng", substitute.webLng);
    substitute.webCity = substitute.getIntent().getStringExtra("webCity");
  }
}
