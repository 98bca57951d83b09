/*
 * Fills TakePrizeAreaActivity's data field from the launching intent's "data" string extra; target
 * must be a TakePrizeAreaActivity, or the cast throws.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TakePrizeAreaActivity$$ARouter$$Autowired
  implements ISyringe
{
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target)
  {
    this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TakePrizeAreaActivity activity = (TakePrizeAreaActivity)target;
    activity.data = activity.getIntent().getStringExtra("data");
  }
}
