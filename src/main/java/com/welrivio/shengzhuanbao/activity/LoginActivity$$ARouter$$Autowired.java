/*
 * Copies Intent extras into the matching LoginActivity fields when ARouter injects that activity;
 * inject casts the target and reads each extra by its key.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.redirectPath = substitute.getIntent().getStringExtra("redirectPath");
    substitute.bundle = substitute.getIntent().getParcelableExtra("bundle");
    // Each boolean extra defaults to the field's current value, so a missing extra leaves the
    // field unchanged.
    substitute.isFromWeb = substitute.getIntent().getBooleanExtra("isFromWeb", substitute.isFromWeb);
    substitute.isApi = substitute.getIntent().getBooleanExtra("isApi", substitute.isApi);
    substitute.isPush = substitute.getIntent().getBooleanExtra("isPush", substitute.isPush);
  }
}
