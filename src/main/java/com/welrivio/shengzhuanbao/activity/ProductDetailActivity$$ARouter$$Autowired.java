/*
 * Injects routed arguments into a ProductDetailActivity: inject casts the target, looks up the
 * router's SerializationService, then reads the intent's serializable extra "data" into the
 * activity's data field.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 *自动生成的activity页面的代码，用来对路由中参数进行注入
 */
public class ProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductDetailActivity substitute = (ProductDetailActivity)target;
    substitute.data = substitute.getIntent().getSerializableExtra("data");
  }
}
