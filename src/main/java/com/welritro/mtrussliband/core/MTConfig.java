/*
 * Turns server text into data: name=value licence lines are copied into an MTPayment, and a JSON
 * items list becomes IapOption objects kept in options for later use.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.mtrussliband.lib.IapOption;

class MTConfig
{
  /**
   * Shared across calls; with append false it is emptied first, so a parse that fails midway
   * leaves it empty or partly filled.
   */
  final List<IapOption> options = new ArrayList<>();
  
  // Reads the name=value lines of a licence text into the payment; true when a licence id came
  boolean parseLicense(String paramString1, List paramList, String paramString2, String paramString3, MTPayment paramMTPayment)
  {
    boolean bool = false;
    // Lines without '=' are skipped, and only the first '=' splits, so "sid=a=b" gives the id
    // "a=b".
    for (String str : paramString1.split("\n"))
    {
      int i = str.indexOf("=");
      if (i < 0) {
        continue;
      }
      String str1 = str.substring(0, i).trim();
      String str2 = str.substring(i + 1).trim();
      if (str1.equals("sid"))
      {
        paramMTPayment.sLicID = str2;
        // A later sid line overrides an earlier one, so the result follows the last sid seen; an
        // empty value gives false.
        bool = str2.length() > 0;
      }
      else if (str1.equals("vltype")) {
        paramMTPayment.iLicType = str2;
      } else if (str1.equals("vldays")) {
        paramMTPayment.iLicDays = str2;
      } else if (str1.equals("vlplays")) {
        paramMTPayment.iLicPlays = str2;
      } else if (str1.equals("vltime")) {
        paramMTPayment.iLicTime = str2;
      } else {
        // Unknown keys are neither stored nor added to paramList.
        continue;
      }
      // Each recognised line is recorded trimmed, e.g. " vldays=3 " is added as "vldays=3".
      paramList.add(str.trim());
    }
    return bool;
  }
  
  // Fills the options from {"items":[...]}; true when the reply parsed
  boolean parseOptions(String json, boolean append)
  {
    if (!append) {
      this.options.clear();
    }
    try
    {
      // A missing items key, a missing field or non-JSON text throws here and yields false;
      // options added before the failure stay in the list.
      JSONArray items = new JSONObject(json).getJSONArray("items");
      for (int i = 0; i < items.length(); i++)
      {
        JSONObject item = items.getJSONObject(i);
        IapOption option = new IapOption();
        option.sid = item.getString("sid");
        option.name = item.getString("name");
        option.vprice = item.getString("vprice");
        option.vcurr = item.getString("vcurr");
        option.vlicopt = item.getString("vlicopt");
        option.mode = item.getInt("mode");
        this.options.add(option);
      }
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
