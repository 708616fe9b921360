/*
 * Asks the server on a background thread to consume a purchase identified by package name and
 * purchase token, then reports to MTrussCore.notifyResult with a Bundle. Offline gives status 0
 * with an empty Bundle. Otherwise the reply decides between status 1 with RESPONSE_CODE 0 and
 * status 2 with RESPONSE_CODE 6.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.welritro.mtrussliband.lib.HttpHelper;

class PurchaseConsumer
  extends Thread
{
  final MTrussCore owner;
  private final String googlePackage;
  private final String purchaseToken;
  
  PurchaseConsumer(MTrussCore owner, String googlePackage, String purchaseToken)
  {
    this.owner = owner;
    this.googlePackage = googlePackage;
    this.purchaseToken = purchaseToken;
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
    
    params.add(new BasicNameValuePair("act", "conspurchase"));
    params.add(new BasicNameValuePair("gpackage", this.googlePackage));
    params.add(new BasicNameValuePair("ptoken", this.purchaseToken));
    this.owner.logger.info("getIAPOptions-URL:" + url + "::" + params);
    String response = HttpHelper.request(url, url, params, this.owner.context, 0);
    if (response.length() == 0)
    {
      // An empty reply is treated like a rejected one, giving RESPONSE_CODE 6 and status 2.
      this.owner.logger.error("getSKUDetails-HTTP response is null.");
      result.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, result);
      
      return;
    }
    try
    {
      // Only the exact text OK counts as success. The match is case-sensitive and nothing is
      // trimmed, so "ok", or "OK" followed by a newline, reports status 2 with RESPONSE_CODE 6.
      if (response.equals("OK"))
      {
        result.putInt("RESPONSE_CODE", 0);
        
        MTrussCore.notifyResult(this.owner, 1, result);
      }
      else
      {
        result.putInt("RESPONSE_CODE", 6);
        MTrussCore.notifyResult(this.owner, 2, result);
      }
      this.owner.logger.info("getSKUDetails-" + response);
    }
    catch (Exception e)
    {
      result.putInt("RESPONSE_CODE", 6);
      this.owner.logger.error("getSKUDetails-Error encoding URL " + e);
      MTrussCore.notifyResult(this.owner, 2, result);
    }
  }
}
