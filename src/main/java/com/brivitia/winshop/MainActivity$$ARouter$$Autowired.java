/*
 * Fills MainActivity's city, district, lat and lng from the extras of the intent that launched it,
 * when ARouter injects into that activity. It also looks up the router's SerializationService.
 */
package com.brivitia.winshop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.city = substitute.getIntent().getStringExtra("city");
    substitute.district = substitute.getIntent().getStringExtra("district");
    // The current field value is the default, so a missing extra leaves lat or lng as it was.
    substitute.lat = substitute.getIntent().getDoubleExtra("lat", substitute.lat);
    substitute.lng = substitute.getIntent().getDoubleExtra("lng", substitute.lng);
  }
}
