/*
 * Holds the custom permission names as string constants so code can refer to them by field.
 */
package com.renritor.renrenhudong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.renritor.renrenhudong.permission.JPUSH_MESSAGE";
    public static final String WRITE_DATABASE="com.huawei.android.permission.WRITE_DATABASE";
  }
}
