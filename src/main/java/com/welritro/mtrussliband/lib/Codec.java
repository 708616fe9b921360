/*
 * Decodes Base64 text into a UTF-8 string; malformed input makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.welritro.mtrussliband.lib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Codec
{
  // The server's replies are Base64
  public static String decode(String text)
  {
    return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
  }
}
