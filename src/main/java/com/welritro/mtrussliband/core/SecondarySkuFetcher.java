package com.welritro.mtrussliband.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.mtrussliband.lib.HttpHelper;

class SecondarySkuFetcher
  extends Thread
{
  final MTrussCore owner;
  private final MTPayment payment;
  
  SecondarySkuFetcher(MTrussCore paramMTrussCore, MTPayment paramMTPayment)
  {
    this.owner = paramMTrussCore;
    this.payment = paramMTPayment;
  }
  
  @Override
  public void run()
  {
    Bundle localBundle = new Bundle();  
   if (!HttpHelper.isOnline(this.owner.context))
    {
      MTrussCore.notifyResult(this.owner, 0, localBundle);
      
      return;
    }
    List localList = this.owner.createParams();
    String str1 = MTrussCore.baseUrl + this.owner.path;
    
    localList.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
    
    localList.add(new BasicNameValuePair("act", "getsecskudetails"));
    localList.add(new BasicNameValuePair("sku", this.payment.sGPlaySKU));
    localList.add(new BasicNameValuePair("gpackage", this.payment.sGPlayPackage));
    localList.add(new BasicNameValuePair("gpayload", this.payment.sGPlayDeveloperPayload));
    this.owner.logger.info("getTxnId-URL:" + str1 + "::" + localList);
    String str2 = HttpHelper.request(str1, str1, localList, this.owner.context, 0);
    if (str2.length() == 0)
    {
      this.owner.logger.error("getSecondarySKU-HTTP response is null.");
      localBundle.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, localBundle);
      return;
    }
    try
    {
      JSONArray localJSONArray = new JSONObject(str2).getJSONArray("items");
      ArrayList<String> localArrayList = new ArrayList<>();
      int i = localJSONArray.length();
      for (int j = 0; j < i; j++)
      {
        JSONObject localJSONObject = localJSONArray.getJSONObject(j);
        localArrayList.add(localJSONObject.toString());
      }
      if (i > 0)
      {
        localBundle.putInt("RESPONSE_CODE", 0);
        localBundle.putStringArrayList("ALT_DETAILS_LIST", localArrayList);
      }
      else
      {
        localBundle.putInt("RESPONSE_CODE", 6);
        localBundle.putStringArrayList("ALT_DETAILS_LIST", localArrayList);
      }
      MTrussCore.notifyResult(this.owner, 1, localBundle);
      this.owner.logger.info("getSecondarySKU-" + str2);
    }
    catch (Exception localException)
    {
      this.owner.logger.error("getSecondarySKU-Error encoding URL " + localException);
      localBundle.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, localBundle);
    }
  }
}
