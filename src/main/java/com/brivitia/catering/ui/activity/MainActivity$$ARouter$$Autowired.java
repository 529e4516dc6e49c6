/*
 * Copies the city, district, lat and lng Intent extras into the matching fields of the
 * MainActivity passed to inject.
 */
package com.brivitia.catering.ui.activity;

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
    // The field's current value is the fallback, so a missing coordinate extra leaves it
    // unchanged, while a missing string extra gives null.
    substitute.lat = substitute.getIntent().getDoubleExtra("lat", substitute.lat);
    substitute.lng = substitute.getIntent().getDoubleExtra("lng", substitute.lng);
  }
}
