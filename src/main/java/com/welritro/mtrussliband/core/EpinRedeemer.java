package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.welritro.mtrussliband.lib.Codec;
import com.welritro.mtrussliband.lib.HttpHelper;

class EpinRedeemer
  extends Thread
{
  final MTrussSDK sdk;
  private final String pin;
  
  EpinRedeemer(MTrussSDK sdk, String pin)
  {
    this.sdk = sdk;
    this.pin = pin;
  }
  
  @Override
  public void run()
  {
    if (!HttpHelper.isOnline(this.sdk.activity))
    {
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.payment);
      return;
    }
    List params = this.sdk.getParams();
    params.add(new BasicNameValuePair("mtpg", "mtrussepin"));
    params.add(new BasicNameValuePair("epin", this.pin));
    String url = MTrussSDK.HTTP_TRANSPORT + this.sdk.sURL;
    
    String option = this.sdk.payment.sLicOption;
    if (option.indexOf("=") > -1)
    {
      String key = option.substring(0, option.indexOf("="));
      String value = option.substring(option.indexOf("=") + 1);
      params.add(new BasicNameValuePair(key, value));
    }
    // The parameters carry the PIN, so they are not logged
    this.sdk.logger.info("iBuyLicPinWapHelperOnline-URL:" + url);
    String response = HttpHelper.request(url, url, params, this.sdk.activity, 0);
    if (response.length() == 0)
    {
      this.sdk.logger.error("iBuyLicOnline-HTTP response is null.");
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.payment);
      return;
    }
    String reply;
    try
    {
      reply = Util.replace(Codec.decode(response), "\\n", "\n").trim();
    }
    catch (Exception e)
    {
      this.sdk.logger.error("iBuyLicOnline-Error encoding URL " + e);
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.payment);
      return;
    }
    if (reply.length() > 0)
    {
      if (reply.indexOf("SYS")> -1)
      {
        Logger.getInstance().info("isPaymentSuccessful-Payment has completed successfully.");
        this.sdk.mtConfig.parseLicense(reply, new ArrayList(), "", "", this.sdk.payment);
        
        MTrussSDK.notifyResult(this.sdk, 101, this.sdk.payment);
      }
      else if (reply.indexOf("ALR") > -1)
      {
        this.sdk.mtConfig.parseLicense(reply, new ArrayList(), "", "", this.sdk.payment);
        
        MTrussSDK.notifyResult(this.sdk, 102, this.sdk.payment);
      }
      else
      {
        MTrussSDK.notifyResult(this.sdk, 102, this.sdk.payment);
      }
    }
    else {
      MTrussSDK.notifyResult(this.sdk, 102, this.sdk.payment);
    }
  }
}
