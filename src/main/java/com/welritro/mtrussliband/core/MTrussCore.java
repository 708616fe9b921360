/*
 * Entry point for the in-app billing jobs. Each public method hands its arguments to a new worker
 * object and calls start(), returning at once. notifyResult posts a status and a Bundle as a
 * Message to the handler given here, so results arrive on that handler's thread.
 */
package com.welritro.mtrussliband.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.NameValuePair;

public class MTrussCore
{
  /**
   * Copied once when the class loads; a later change to MTrussSDK.HTTP_TRANSPORT is not seen here.
   */
  static String baseUrl = MTrussSDK.HTTP_TRANSPORT;
  final Context context;
  final String path;
  final Handler handler;
  final Logger logger = Logger.getInstance();
  
  public MTrussCore(Context context, String path, Handler handler)
  {
    this.context = context;
    this.path = path;
    this.handler = handler;
  }
  
  /**
   * A fresh list on each call, holding the device fields from MTrussSDK's static state.
   */
  List<NameValuePair> createParams()
  {
    return MTrussSDK.getParams();
  }
  
  /**
   * The status becomes the Message's what and the Bundle its obj.
   */
  static void notifyResult(MTrussCore core, int status, Bundle bundle)
  {
    Message.obtain(core.handler, status, bundle).sendToTarget();
  }
  
  public void getSKUDetails(Bundle request)
  {
    new SkuDetailsFetcher(this, request).start();
  }
  
  public void getSecondarySKU(MTPayment payment)
  {
    new SecondarySkuFetcher(this, payment).start();
  }
  
  public void getTxnId(MTPayment payment, String skuId)
  {
    new TokenFetcher(this, payment, skuId).start();
  }
  
  public void getPurchases()
  {
    new PurchasesFetcher(this).start();
  }
  
  public void consumePurchase(String googlePackage, String purchaseToken)
  {
    new PurchaseConsumer(this, googlePackage, purchaseToken).start();
  }
}
