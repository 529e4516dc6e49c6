/*
 * Fills ReportErrorAty's @Autowired fields from its launching intent when ARouter.inject is called
 * on it: id from the id string extra, flag from the flag boolean extra.
 */
package com.renritor.renrenhudong.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportErrorAty$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportErrorAty substitute = (ReportErrorAty)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    // With no flag extra present, the field keeps its current value, false by default.
    substitute.flag = substitute.getIntent().getBooleanExtra("flag", substitute.flag);
  }
}
