/*
 * Sends info and error messages to the Android log under the fixed tag "MTruss" through one shared
 * instance.
 */
package com.welritro.mtrussliband.core;

import android.util.Log;

class Logger
{
  private static final Logger instance = new Logger();
  
  static Logger getInstance()
  {
    return instance;
  }
  
  void info(String message)
  {
    Log.i("MTruss", message);
  }
  
  void error(String message)
  {
    Log.e("MTruss", message);
  }
}
