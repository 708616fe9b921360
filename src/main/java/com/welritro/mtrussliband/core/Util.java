package com.welritro.mtrussliband.core;

class Util
{
  static String replace(String text, String from, String to)
  {
    return text.replace(from, to);
  }
  
  // The licence type says which limit counts: D days, P plays, T time
  static boolean isWithinLicense(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    if (paramString.equals("D")) {
      return paramInt1 > 0;
    }
    if (paramString.equals("P")) {
      return paramInt2 > 0;
    }
    if (paramString.equals("T")) {
      return paramInt3 > 0;
    }
    return false;
  }
}
