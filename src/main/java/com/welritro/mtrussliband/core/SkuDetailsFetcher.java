package com.welritro.mtrussliband.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.welritro.mtrussliband.lib.HttpHelper;

class SkuDetailsFetcher
  extends Thread
{
  final MTrussCore owner;
  private final Bundle request;
  
  SkuDetailsFetcher(MTrussCore paramMTrussCore, Bundle paramBundle)
  {
   this.owner = paramMTrussCore;
    this.request = paramBundle;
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
    ArrayList localArrayList1 = this.request.getStringArrayList("ITEM_ID_LIST");
    List localList = this.owner.createParams();
    String str1 = MTrussCore.baseUrl + this.owner.path;
    
    localList.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
    
    localList.add(new BasicNameValuePair("act", "getskudetails"));
    
    localList.add(new BasicNameValuePair("skus", localArrayList1.toString()));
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
      ArrayList<String> localArrayList2 = new ArrayList<>();
      int n = localJSONArray.length();
      for (int i = 0; i < n; i++)
      {
        JSONObject localJSONObject1 = localJSONArray.getJSONObject(i);
        localArrayList2.add(localJSONObject1.toString());
      }
      if (n > 0)
      {
        localBundle.putInt("RESPONSE_CODE", 0);
        localBundle.putStringArrayList("DETAILS_LIST", localArrayList2);
      }
      else
      {
        localBundle.putInt("RESPONSE_CODE", 6);
        localBundle.putStringArrayList("DETAILS_LIST", localArrayList2);
      }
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
