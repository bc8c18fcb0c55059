// Stand-in for ExoPlayer's Util (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2.util;

import java.nio.charset.StandardCharsets;

public final class Util {
  private Util() {}

  public static byte[] getUtf8Bytes(String value) {
    return value.getBytes(StandardCharsets.UTF_8);
  }
}
