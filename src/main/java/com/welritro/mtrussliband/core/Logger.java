package com.welritro.mtrussliband.core;

import android.util.Log;

class Logger
{
  private static final Logger instance = new Logger();
  
  static Logger getInstance()
  {
    return instance;
  }
  
  void info(String paramString)
  {
    Log.i("MTruss", paramString);
  }
  
  void error(String paramString)
  {
    Log.e("MTruss", paramString);
  }
}
