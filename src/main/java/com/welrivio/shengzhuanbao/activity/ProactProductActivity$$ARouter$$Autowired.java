/*
 * Copies the "themeId" intent extra into ProactProductActivity's themeId field and looks up
 * ARouter's SerializationService.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProactProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProactProductActivity substitute = (ProactProductActivity)target;
    // A missing extra leaves themeId null, which loadInfo treats as empty.
    substitute.themeId = substitute.getIntent().getStringExtra("themeId");
  }
}
