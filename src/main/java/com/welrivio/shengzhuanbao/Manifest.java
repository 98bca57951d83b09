/*
 * Holds, as string constants, the custom permission names defined under this application's
 * package, for code that needs to refer to them.
 */
package com.welrivio.shengzhuanbao;

public final class Manifest {
  public final static class permission {
    public static final java.lang.String MIPUSH_RECEIVE = "com.welrivio.shengzhuanbao.permission.MIPUSH_RECEIVE";

    public static final java.lang.String C2D_MESSAGE = "com.welrivio.shengzhuanbao.permission.C2D_MESSAGE";

    public static final java.lang.String MESSAGE = "com.welrivio.shengzhuanbao.push.permission.MESSAGE";
  }
}
