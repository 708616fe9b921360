package com.welritro.mtrussliband.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.mtrussliband.lib.HttpHelper;

class PurchasesFetcher
  extends Thread
{
  final MTrussCore owner;
  
 PurchasesFetcher(MTrussCore paramMTrussCore)
  {
    this.owner =  paramMTrussCore;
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
    
    localList.add(new BasicNameValuePair("act", "getpurchases"));
    this.owner.logger.info("getIAPOptions-URL:" + str1 + "::" + localList);
    String str4 = HttpHelper.request(str1, str1, localList, this.owner.context, 0);
    if (str4.length() == 0)
    {
      this.owner.logger.error("getSKUDetails-HTTP response is null.");
      localBundle.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, localBundle);
      return;
    }
    try
    {
      JSONArray localJSONArray = new JSONObject(str4).getJSONArray("items");
      ArrayList<String> localArrayList1 = new ArrayList<>();
      ArrayList<String> localArrayList2 = new ArrayList<>();
      ArrayList<String> localArrayList3 = new ArrayList<>();
      int n = localJSONArray.length();
      for (int i = 0; i < n; i++)
      {
        JSONObject localJSONObject = localJSONArray.getJSONObject(i);
        localArrayList1.add(localJSONObject.getString("sku"));
        localArrayList2.add(localJSONObject.getString("pdata"));
        localArrayList3.add(localJSONObject.getString("sdata"));
      }
      localBundle.putInt("RESPONSE_CODE", 0);
      localBundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", localArrayList1);
      localBundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", localArrayList2);
      localBundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", localArrayList3);
      MTrussCore.notifyResult(this.owner, 1, localBundle);
      this.owner.logger.info("getSKUDetails-" + str4);
    }
    catch (Exception localException)
    {
      this.owner.logger.error("getSKUDetails-Error encoding URL " + localException);
      localBundle.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, localBundle);
    }
  }
}
