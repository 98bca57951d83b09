/*
 * Fills ProductCommentActivity's item_id field from the launching Intent's "item_id" string extra
 * when ARouter injects the target, after fetching the SerializationService through ARouter
 * navigation.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProductCommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductCommentActivity substitute = (ProductCommentActivity)target;
    substitute.item_id = substitute.getIntent().getStringExtra("item_id");
  }
}
