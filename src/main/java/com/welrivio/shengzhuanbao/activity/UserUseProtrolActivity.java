/*
 * Shows the user-use protocol as a fixed layout under a title; initViews has nothing to wire, so
 * this class attaches no listeners.
 */
package com.welrivio.shengzhuanbao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;

@Route(path = "/app/UserUseProtrolActivity")
public class UserUseProtrolActivity
  extends MainOtherBaseActivity
{
  @Override
  protected int initLayout()
  {
    return R.layout.activity_user_use_protrol;
  }
  
  @Override
  protected void initViews() {}
  
  @Override
  protected void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    setStatusBarColor();
    setTopTitie(R.string.use_protrol);
  }
}
