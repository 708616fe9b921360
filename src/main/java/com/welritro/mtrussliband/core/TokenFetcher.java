/*
 * Requests a transaction for one SKU on a background thread and passes the result to
 * MTrussCore.notifyResult. It posts the payment's SKU, package, developer payload and the SKU ID
 * with the gettoken action. It then copies the JSON reply's texts, pricing, billing, licence and
 * transaction fields into a clone of the payment. That clone, marked as IAP, is returned under
 * MTRUSS_PAY_OBJ with status 1. Offline gives status 0, and any failure gives status 2.
 */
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
  
  TokenFetcher(MTrussCore owner, MTPayment payment, String skuId)
  {
    this.owner = owner;
    this.payment = payment;
    this.skuId = skuId;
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
    
    params.add(new BasicNameValuePair("act", "gettoken"));
    params.add(new BasicNameValuePair("sku", this.payment.sGPlaySKU));
    params.add(new BasicNameValuePair("gpackage", this.payment.sGPlayPackage));
    params.add(new BasicNameValuePair("gpayload", this.payment.sGPlayDeveloperPayload));
    params.add(new BasicNameValuePair("skuid", this.skuId));
    this.owner.logger.info("getTxnId-URL:" + url + "::" + params);
    String response = HttpHelper.request(url, url, params, this.owner.context, 0);
    if (response.length() == 0)
    {
      // Unlike the other fetchers, an empty reply reports status 2 with no RESPONSE_CODE in the
      // Bundle.
      this.owner.logger.error("getTxnId-HTTP response is null.");
      MTrussCore.notifyResult(this.owner, 2, result);
    }
    else
    {
      try
      {
        JSONObject reply = new JSONObject(response);
        MTPayment txnPayment = this.payment.clone();
        // Any non-empty ERROR value rejects the reply with status 2, and the clone is not used.
        if (reply.optString("ERROR", "").length() != 0)
        {
          MTrussCore.notifyResult(this.owner, 2, result);
        }
        else
        {
          // Every field is read with getString, so a reply missing any one key throws. The
          // exception is caught below and status 2 is reported with nothing attached.
          txnPayment.sTxtOK=reply.getString("strok");
          txnPayment.sTxtCancel=reply.getString("strcancel");
          txnPayment.sTxtTerms=reply.getString("strterms");
          txnPayment.sCurrency=reply.getString("vcurr");
          
          txnPayment.sLicOption=reply.getString("vlicopt");
          txnPayment.sPrice=reply.getString("vprice");
          // Only vterms and sconfm are trimmed, and the other values are stored as received.
          txnPayment.sTerms=reply.getString("vterms").trim();
          txnPayment.sBillType=reply.getString("vbill");
          txnPayment.sShortCode=reply.getString("sscode");
          txnPayment.sKeyWord=reply.getString("skeyw");
          txnPayment.sConfMessage=reply.getString("sconfm").trim();
          txnPayment.sLicID=reply.getString("sid");
          txnPayment.iLicDays=reply.getString("vldays");
          txnPayment.iLicPlays=reply.getString("vlplays");
          txnPayment.iLicTime=reply.getString("vltime");
          txnPayment.sTxnID=reply.getString("vtxnid");
          
          txnPayment.PDATA=reply.getString("PDATA");
          txnPayment.SDATA=reply.getString("SDATA");
          
          txnPayment.bIsIAP = true;
          result.putParcelable("MTRUSS_PAY_OBJ", txnPayment);
          MTrussCore.notifyResult(this.owner, 1, result);
        }
      }
      catch (Exception e)
      {
        this.owner.logger.error("getTxnId-Error encoding URL " + e);
        MTrussCore.notifyResult(this.owner, 2, result);
      }
    }
  }
}
