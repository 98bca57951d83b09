/*
 * Fills a CashSuccessActivity's data field from the "cashResultData" extra of the intent that
 * started it, when ARouter injects autowired fields into that activity.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CashSuccessActivity substitute = (CashSuccessActivity)target;
    // With no such extra in the intent, the field becomes null.
    substitute.data = substitute.getIntent().getSerializableExtra("cashResultData");
  }
}
