package com.welritro.mtrussliband.core;

class Util
{
  static String replace(String text, String from, String to)
  {
    return text.replace(from, to);
  }
  
  // The licence type says which limit counts: D days, P plays, T time
  static boolean isWithinLicense(int days, int plays, int time, String type)
  {
    if (type.equals("D")) {
      return days > 0;
    }
    if (type.equals("P")) {
      return plays > 0;
    }
    if (type.equals("T")) {
      return time > 0;
    }
    return false;
  }
}
