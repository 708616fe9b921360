/*
 * Downloads the list of owned purchases on a background thread and reports it to
 * MTrussCore.notifyResult as a Bundle. The reply must be JSON with an items array whose objects
 * each hold sku, pdata and sdata strings, and these fill three lists under the INAPP_ keys.
 * Offline gives status 0, an empty or malformed reply gives status 2 with RESPONSE_CODE 6, and
 * success gives status 1 with RESPONSE_CODE 0.
 */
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
  
 PurchasesFetcher(MTrussCore owner)
  {
    this.owner =  owner;
  }
  
  @Override
  public void run()
  {
    Bundle result = new Bundle();
    if (!HttpHelper.isOnline(this.owner.context))
    {
      MTrussCore.notifyResult(this.owner, 0, result);
      return;
    }
    List params = this.owner.createParams();
    String url = MTrussCore.baseUrl + this.owner.path;
    params.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
    
    params.add(new BasicNameValuePair("act", "getpurchases"));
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
      ArrayList<String> skus = new ArrayList<>();
      ArrayList<String> purchaseData = new ArrayList<>();
      ArrayList<String> signatures = new ArrayList<>();
      int n = items.length();
      // The three lists are filled in one pass, so index i in each refers to the same item. A
      // single object missing any of the three keys throws and fails the whole list.
      for (int i = 0; i < n; i++)
      {
        JSONObject item = items.getJSONObject(i);
        skus.add(item.getString("sku"));
        purchaseData.add(item.getString("pdata"));
        signatures.add(item.getString("sdata"));
      }
      // An empty items array still succeeds, with three empty lists.
      result.putInt("RESPONSE_CODE", 0);
      result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
      result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
      result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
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
