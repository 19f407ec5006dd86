package net.dalveria.hly;

/**
 * Manifest permission names.
 */
public final class AppIds {

  /**
   * Push permission.
   */
  public static final class PushPermission {
    /**
     * The permission name ends with this app's package name, net.dalveria.hly.
     */
    public static final String PUSH_PERMISSION = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.net.dalveria.hly";
  }
}
