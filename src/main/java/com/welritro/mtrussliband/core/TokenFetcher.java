package com.welritro.mtrussliband.core;

import android.os.Bundle;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.welritro.mtrussliband.lib.HttpHelper;

class TokenFetcher
  extends Thread
{
  final MTrussCore owner;
  private final MTPayment payment;
  private final String skuId;
  
  TokenFetcher(MTrussCore paramMTrussCore, MTPayment paramMTPayment, String skuPos)
  {
    this.owner = paramMTrussCore;
    this.payment = paramMTPayment;
    skuId = skuPos;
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
    
    localList.add(new BasicNameValuePair("act", "gettoken"));
    localList.add(new BasicNameValuePair("sku", this.payment.sGPlaySKU));
    localList.add(new BasicNameValuePair("gpackage", this.payment.sGPlayPackage));
    localList.add(new BasicNameValuePair("gpayload", this.payment.sGPlayDeveloperPayload));
    localList.add(new BasicNameValuePair("skuid", this.skuId));
    this.owner.logger.info("getTxnId-URL:" + str1 + "::" + localList);
    String str2 = HttpHelper.request(str1, str1, localList, this.owner.context, 0);
    if (str2.length() == 0)
    {
      this.owner.logger.error("getTxnId-HTTP response is null.");
      MTrussCore.notifyResult(this.owner, 2, localBundle);
    }
    else
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(str2);
        MTPayment localMTPayment = this.payment.clone();
        if (localJSONObject.optString("ERROR", "").length() != 0)
        {
          MTrussCore.notifyResult(this.owner, 2, localBundle);
        }
        else
        {
          localMTPayment.sTxtOK=localJSONObject.getString("strok");
          localMTPayment.sTxtCancel=localJSONObject.getString("strcancel");
          localMTPayment.sTxtTerms=localJSONObject.getString("strterms");
          localMTPayment.sCurrency=localJSONObject.getString("vcurr");
          
          localMTPayment.sLicOption=localJSONObject.getString("vlicopt");
          localMTPayment.sPrice=localJSONObject.getString("vprice");
          localMTPayment.sTerms=localJSONObject.getString("vterms").trim();
          localMTPayment.sBillType=localJSONObject.getString("vbill");
          localMTPayment.sShortCode=localJSONObject.getString("sscode");
          localMTPayment.sKeyWord=localJSONObject.getString("skeyw");
          localMTPayment.sConfMessage=localJSONObject.getString("sconfm").trim();
          localMTPayment.sLicID=localJSONObject.getString("sid");
          localMTPayment.iLicDays=localJSONObject.getString("vldays");
          localMTPayment.iLicPlays=localJSONObject.getString("vlplays");
          localMTPayment.iLicTime=localJSONObject.getString("vltime");
          localMTPayment.sTxnID=localJSONObject.getString("vtxnid");
          
          localMTPayment.PDATA=localJSONObject.getString("PDATA");
          localMTPayment.SDATA=localJSONObject.getString("SDATA");
          
          localMTPayment.bIsIAP = true;
          localBundle.putParcelable("MTRUSS_PAY_OBJ", localMTPayment);
          MTrussCore.notifyResult(this.owner, 1, localBundle);
        }
      }
      catch (Exception localException)
      {
        this.owner.logger.error("getTxnId-Error encoding URL " + localException);
        MTrussCore.notifyResult(this.owner, 2, localBundle);
      }
    }
  }
}
