package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.mtrussliband.lib.IapOption;

class MTConfig
{
  final List<IapOption> options = new ArrayList<>();
  
  // Reads the name=value lines of a licence text into the payment; true when a licence id came
  boolean parseLicense(String text, List lines, String paramString2, String paramString3, MTPayment payment)
  {
    boolean found = false;
    for (String line : text.split("\n"))
    {
      int i = line.indexOf("=");
      if (i < 0) {
        continue;
      }
      String name = line.substring(0, i).trim();
      String value = line.substring(i + 1).trim();
      if (name.equals("sid"))
      {
        payment.sLicID = value;
        found = value.length() > 0;
      }
      else if (name.equals("vltype")) {
        payment.iLicType = value;
      } else if (name.equals("vldays")) {
        payment.iLicDays = value;
      } else if (name.equals("vlplays")) {
        payment.iLicPlays = value;
      } else if (name.equals("vltime")) {
        payment.iLicTime = value;
      } else {
        continue;
      }
      lines.add(line.trim());
    }
    return found;
  }
  
  // Fills the options from {"items":[...]}; true when the reply parsed
  boolean parseOptions(String json, boolean append)
  {
    if (!append) {
      this.options.clear();
    }
    try
    {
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
