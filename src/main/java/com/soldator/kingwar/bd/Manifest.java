package com.soldator.kingwar.bd;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Suffix equals APPLICATION_ID, so both strings change together.
     */
    public static final String bd = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.soldator.kingwar.bd";
  }
}
