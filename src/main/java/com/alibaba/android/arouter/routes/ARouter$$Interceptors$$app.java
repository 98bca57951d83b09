/*
 * Registers one interceptor class, LoginIntercepor, under key 1 in a map supplied by the caller.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.welrivio.shengzhuanbao.util.LoginIntercepor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Map.put replaces any class already stored under key 1.
    interceptors.put(1, LoginIntercepor.class);
  }
}
