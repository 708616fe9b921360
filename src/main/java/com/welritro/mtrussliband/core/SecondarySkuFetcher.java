/*
 * Fetches alternative SKU details for one payment on a background thread and reports them to
 * MTrussCore.notifyResult as a Bundle. The request carries the payment's SKU, package and
 * developer payload with the getsecskudetails action. Each object in the reply's items array is
 * stored as JSON text under ALT_DETAILS_LIST. Offline gives status 0, and an empty or non-JSON
 * reply gives status 2 with RESPONSE_CODE 6.
 */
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
  
  SecondarySkuFetcher(MTrussCore owner, MTPayment payment)
  {
    this.owner = owner;
    this.payment = payment;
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
    
    params.add(new BasicNameValuePair("act", "getsecskudetails"));
    params.add(new BasicNameValuePair("sku", this.payment.sGPlaySKU));
    params.add(new BasicNameValuePair("gpackage", this.payment.sGPlayPackage));
    params.add(new BasicNameValuePair("gpayload", this.payment.sGPlayDeveloperPayload));
    this.owner.logger.info("getTxnId-URL:" + url + "::" + params);
    String response = HttpHelper.request(url, url, params, this.owner.context, 0);
    if (response.length() == 0)
    {
      this.owner.logger.error("getSecondarySKU-HTTP response is null.");
      result.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, result);
      return;
    }
    try
    {
      JSONArray items = new JSONObject(response).getJSONArray("items");
      ArrayList<String> details = new ArrayList<>();
      int i = items.length();
      for (int j = 0; j < i; j++)
      {
        JSONObject item = items.getJSONObject(j);
        // Each item is re-serialised with toString rather than split into fields.
        details.add(item.toString());
      }
      // A parsed reply reports status 1 whatever the item count. The count only picks
      // RESPONSE_CODE: 0 for one or more items and 6 for none. The list is attached in both cases.
      if (i > 0)
      {
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("ALT_DETAILS_LIST", details);
      }
      else
      {
        result.putInt("RESPONSE_CODE", 6);
        result.putStringArrayList("ALT_DETAILS_LIST", details);
      }
      MTrussCore.notifyResult(this.owner, 1, result);
      this.owner.logger.info("getSecondarySKU-" + response);
    }
    catch (Exception e)
    {
      this.owner.logger.error("getSecondarySKU-Error encoding URL " + e);
      result.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, result);
    }
  }
}
