package vip.shangbang.farmsimulator;

/**
 * These are XML resource IDs under type byte 0x15, with entries numbered from 0x0000 in name
 * order.
 */
public final class R$xml {
  public static final int image_share_filepaths=0x7f150000;

  public static final int network_security_config=0x7f150001;

  public static final int rsdk_network_security_config=0x7f150002;
}
