package com.welritro.mtrussliband.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class MTrussCore
{
  static String baseUrl = MTrussSDK.HTTP_TRANSPORT;
  final Context context;
  final String path;
  final Handler handler;
  final Logger logger = Logger.getInstance();
  
  public MTrussCore(Context paramContext, String paramString, Handler paramHandler)
  {
    this.context = paramContext;
    this.path = paramString;
    this.handler = paramHandler;
  }
  
  List createParams()
  {
    return MTrussSDK.getParams();
  }
  
  static void notifyResult(MTrussCore paramMTrussCore, int paramInt, Bundle paramBundle)
  {
    Message.obtain(paramMTrussCore.handler, paramInt, paramBundle).sendToTarget();
  }
  
  public void getSKUDetails(Bundle paramBundle)
  {
    new SkuDetailsFetcher(this, paramBundle).start();
  }
  
  public void getSecondarySKU(MTPayment paramMTPayment)
  {
    new SecondarySkuFetcher(this, paramMTPayment).start();
  }
  
  public void getTxnId(MTPayment paramMTPayment, String paramString)
  {
    new TokenFetcher(this, paramMTPayment, paramString).start();
  }
  
  public void getPurchases()
  {
    new PurchasesFetcher(this).start();
  }
  
  public void consumePurchase(String paramString1, String paramString2)
  {
    new PurchaseConsumer(this, paramString1, paramString2).start();
  }
}
