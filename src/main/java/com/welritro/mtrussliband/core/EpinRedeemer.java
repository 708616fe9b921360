/*
 * Redeems a PIN on a background thread. It checks connectivity, posts the SDK's base parameters
 * plus the PIN and an optional licence option to the SDK URL, decodes the reply and reports one
 * result code through MTrussSDK.notifyResult. Offline, empty or undecodable replies give 103. A
 * reply containing SYS or ALR is parsed into the shared paramPayment before 101 or 102 is
 * reported.
 */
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
  /**
   * The PIN as given by the caller, sent unchanged as the epin parameter.
   */
  private final String pin;
  
  EpinRedeemer(MTrussSDK paramMTrussSDK, String paramString)
  {
    this.sdk = paramMTrussSDK;
    this.pin = paramString;
  }
  
  @Override
  public void run()
  {
    if (!HttpHelper.isOnline(this.sdk.msactivity))
    {
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
      return;
    }
    List localList = this.sdk.getParams();
    localList.add(new BasicNameValuePair("mtpg", "mtrussepin"));
    localList.add(new BasicNameValuePair("epin", this.pin));
    String str1 = MTrussSDK.HTTP_TRANSPORT + this.sdk.sURL;
    
    String str2 = this.sdk.paramPayment.sLicOption;
    // Splits at the first equals sign, so "a=b=c" adds key "a" with value "b=c". An option with no
    // equals sign adds nothing.
    if (str2.indexOf("=") > -1)
    {
      String str3 = str2.substring(0, str2.indexOf("="));
      String str4 = str2.substring(str2.indexOf("=") + 1);
      localList.add(new BasicNameValuePair(str3, str4));
    }
    // The parameters carry the PIN, so they are not logged
    this.sdk.logger.info("iBuyLicPinWapHelperOnline-URL:" + str1);
    String str5 = HttpHelper.request(str1, str1, localList, this.sdk.msactivity, 0);
    if (str5.length() == 0)
    {
      this.sdk.logger.error("iBuyLicOnline-HTTP response is null.");
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
      return;
    }
    String str6;
    try
    {
      str6 = Util.replace(Codec.decode(str5), "\\n", "\n").trim();
    }
    catch (Exception localException)
    {
      this.sdk.logger.error("iBuyLicOnline-Error encoding URL " + localException);
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
      return;
    }
    if (str6.length() > 0)
    {
      // SYS is tested before ALR, so a reply holding both is treated as 101. Any other non-empty
      // reply gives 102.
      if (str6.indexOf("SYS")> -1)
      {
        Logger.getInstance().info("isPaymentSuccessful-Payment has completed successfully.");
        this.sdk.mtConfig.parseLicense(str6, new ArrayList(), "", "", this.sdk.paramPayment);
        
        MTrussSDK.notifyResult(this.sdk, 101, this.sdk.paramPayment);
      }
      else if (str6.indexOf("ALR") > -1)
      {
        this.sdk.mtConfig.parseLicense(str6, new ArrayList(), "", "", this.sdk.paramPayment);
        
        MTrussSDK.notifyResult(this.sdk, 102, this.sdk.paramPayment);
      }
      else
      {
        MTrussSDK.notifyResult(this.sdk, 102, this.sdk.paramPayment);
      }
    }
    else {
      MTrussSDK.notifyResult(this.sdk, 102, this.sdk.paramPayment);
    }
  }
}
