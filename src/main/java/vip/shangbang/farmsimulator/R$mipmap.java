package vip.shangbang.farmsimulator;

/**
 * Mipmap resource IDs are kept as static final int constants, so code that uses them gets the
 * values copied in at compile time. Changing a value here without rebuilding that code leaves it
 * holding the old ID.
 */
public final class R$mipmap {
  /**
   * Each ID has the Android layout 0xPPTTEEEE: package 0x7f, type 0x0f, then an entry index that
   * counts up from 0x0000 in name order.
   */
  public static final int adfly_adchoices_icon=0x7f0f0000;

  public static final int adfly_btn_channel_del=0x7f0f0001;

  public static final int adfly_down_icon=0x7f0f0002;

  public static final int adfly_ic_actionbar_back_light=0x7f0f0003;

  public static final int adfly_ic_actionbar_close_light=0x7f0f0004;

  public static final int adfly_ic_mute_off=0x7f0f0005;

  public static final int adfly_ic_mute_on=0x7f0f0006;

  public static final int adfly_ic_nativead_check_detail=0x7f0f0007;

  public static final int adfly_ic_nativead_mute_off=0x7f0f0008;

  public static final int adfly_ic_nativead_mute_on=0x7f0f0009;

  public static final int adfly_ic_nativead_replay=0x7f0f000a;

  public static final int adfly_ic_nativead_video_download=0x7f0f000b;

  public static final int adfly_ic_nativead_video_play=0x7f0f000c;

  public static final int adfly_ic_network_error=0x7f0f000d;

  public static final int adfly_ic_palyer_volume=0x7f0f000e;

  public static final int adfly_jump_icon=0x7f0f000f;

  public static final int adfly_rewarded_close=0x7f0f0010;

  public static final int adfly_rewarded_guide_icon=0x7f0f0011;

  public static final int adfly_rewardedvideo_end_pop_close_icon=0x7f0f0012;

  public static final int adfly_rewardedvideo_mid_pop3_icon=0x7f0f0013;

  public static final int adfly_rewardedvideo_pop_close_icon=0x7f0f0014;

  public static final int adfly_star_icon=0x7f0f0015;

  public static final int app_icon=0x7f0f0016;

  public static final int app_icon_round=0x7f0f0017;

  public static final int btn_channel_del=0x7f0f0018;

  public static final int noti_icon=0x7f0f0019;

  public static final int qfq_ex_back_btn=0x7f0f001a;

  public static final int qfq_ex_back_close=0x7f0f001b;

  public static final int qfq_ex_back_pp=0x7f0f001c;
}
