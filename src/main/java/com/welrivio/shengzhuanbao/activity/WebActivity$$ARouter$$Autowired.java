/*
 * Copies the launching intent's "url" string, "data" Serializable and "isPush" boolean into
 * WebActivity's fields. A missing isPush extra keeps the field's current value, because that value
 * is passed as the default.
 */
package com.welrivio.shengzhuanbao.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired
  implements ISyringe
{
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target)
  {
    this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity activity = (WebActivity)target;
    activity.url = activity.getIntent().getStringExtra("url");
    activity.data = activity.getIntent().getSerializableExtra("data");
    activity.isPush = activity.getIntent().getBooleanExtra("isPush", activity.isPush);
  }
}
