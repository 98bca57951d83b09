/*
 * Fills a ConfirmOrderActivity's routed fields from the launching Intent's extras, using the names
 * given in their @Autowired annotations. id, isProact and isRepay keep their current values when
 * their extra is absent.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmOrderActivity substitute = (ConfirmOrderActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
    // info and item have no fallback here, so a missing extra leaves them null.
    substitute.info = substitute.getIntent().getStringExtra("data");
    substitute.item = substitute.getIntent().getSerializableExtra("item");
    substitute.isProact = substitute.getIntent().getBooleanExtra("isProact", substitute.isProact);
    substitute.isRepay = substitute.getIntent().getBooleanExtra("isRepay", substitute.isRepay);
  }
}
