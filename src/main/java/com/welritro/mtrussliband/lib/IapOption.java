/*
 * Plain holder for one purchasable option; the strings start empty and mode starts at 0.
 */
package com.welritro.mtrussliband.lib;

public class IapOption
{
  public String sid = "";
  public String name = "";
  public String vprice = "";
  public String vcurr = "";
  public String vlicopt = "";
  public int mode;
}
