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
  
  PurchaseConsumer(MTrussCore paramMTrussCore, String paramString1, String paramString2)
  {
    this.owner = paramMTrussCore;
    this.googlePackage = paramString1;
    this.purchaseToken = paramString2;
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
    
    localList.add(new BasicNameValuePair("act", "conspurchase"));
    localList.add(new BasicNameValuePair("gpackage", this.googlePackage));
    localList.add(new BasicNameValuePair("ptoken", this.purchaseToken));
    this.owner.logger.info("getIAPOptions-URL:" + str1 + "::" + localList);
    String str2 = HttpHelper.request(str1, str1, localList, this.owner.context, 0);
    if (str2.length() == 0)
    {
      this.owner.logger.error("getSKUDetails-HTTP response is null.");
      localBundle.putInt("RESPONSE_CODE", 6);
      MTrussCore.notifyResult(this.owner, 2, localBundle);
      
      return;
    }
    try
    {
      if (str2.equals("OK"))
      {
        localBundle.putInt("RESPONSE_CODE", 0);
        
        MTrussCore.notifyResult(this.owner, 1, localBundle);
      }
      else
      {
        localBundle.putInt("RESPONSE_CODE", 6);
        MTrussCore.notifyResult(this.owner, 2, localBundle);
      }
      this.owner.logger.info("getSKUDetails-" + str2);
    }
    catch (Exception localException)
    {
      localBundle.putInt("RESPONSE_CODE", 6);
      this.owner.logger.error("getSKUDetails-Error encoding URL " + localException);
      MTrussCore.notifyResult(this.owner, 2, localBundle);
    }
  }
}
