/*
 * Looks up details for a list of SKUs on a background thread and reports them to
 * MTrussCore.notifyResult as a Bundle. The SKU IDs come from the request Bundle's ITEM_ID_LIST,
 * and each object of the reply's items array is stored as JSON text under DETAILS_LIST. The status
 * and RESPONSE_CODE values follow the same scheme as SecondarySkuFetcher.
 */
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
  
  SkuDetailsFetcher(MTrussCore owner, Bundle request)
  {
   this.owner = owner;
    this.request = request;
  }
  
  @Override
  public void run()
  {
    Bundle result = new Bundle();  
   // Offline reports status 0 before the request Bundle is read.
   if (!HttpHelper.isOnline(this.owner.context))
    {
      MTrussCore.notifyResult(this.owner, 0, result);
      return;
    }
    ArrayList skus = this.request.getStringArrayList("ITEM_ID_LIST");
    List params = this.owner.createParams();
    String url = MTrussCore.baseUrl + this.owner.path;
    
    params.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
    
    params.add(new BasicNameValuePair("act", "getskudetails"));
    
    // The list is sent as one string in ArrayList.toString form, so IDs a and b become "[a, b]".
    params.add(new BasicNameValuePair("skus", skus.toString()));
    this.owner.logger.info("getIAPOptions-URL:" + url + "::" + params);
    String response = HttpHelper.request(url, url, params, this.owner.context, 0);
    if (response.length() == 0)
    {
      this.owner.logger.error("getSKUDetails-HTTP response is null.");
      result.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, result);
      return;
    }
    try
    {
      JSONArray items = new JSONObject(response).getJSONArray("items");
      ArrayList<String> details = new ArrayList<>();
      int n = items.length();
      for (int i = 0; i < n; i++)
      {
        JSONObject item = items.getJSONObject(i);
        details.add(item.toString());
      }
      // Status stays 1 for any parsed reply. An empty items array only changes RESPONSE_CODE to 6,
      // and the empty list is still attached.
      if (n > 0)
      {
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
      }
      else
      {
        result.putInt("RESPONSE_CODE", 6);
        result.putStringArrayList("DETAILS_LIST", details);
      }
      MTrussCore.notifyResult(this.owner, 1, result);
      this.owner.logger.info("getSKUDetails-" + response);
    }
    catch (Exception e)
    {
      this.owner.logger.error("getSKUDetails-Error encoding URL " + e);
      result.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, result);
    }
  }
}
