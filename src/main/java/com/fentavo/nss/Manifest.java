package com.fentavo.nss;

public final class Manifest {
  public static final class permission {
    /**
     * The permission name starts with the application id com.fentavo.nss.g17.
     */
    public static final String JPUSH_MESSAGE="com.fentavo.nss.g17.permission.JPUSH_MESSAGE";
  }
}
