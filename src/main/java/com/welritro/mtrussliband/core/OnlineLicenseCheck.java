/*
 * Asks the server on a background thread whether the current payment is licensed, and reports the
 * outcome through MTrussSDK.notifyResult. It builds the SDK's base parameters with the MTrussOp
 * page and an optional licence option, posts them to the SDK URL, decodes the reply and looks for
 * markers in it. A reply containing SYS or ALR is parsed into the shared paramPayment by
 * parseLicense before reporting. Offline, empty or undecodable replies give 103.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.welritro.mtrussliband.lib.Codec;
import com.welritro.mtrussliband.lib.HttpHelper;

class OnlineLicenseCheck
  extends Thread
{
  final MTrussSDK sdk;
  
  OnlineLicenseCheck(MTrussSDK paramMTrussSDK)
  {
    this.sdk = paramMTrussSDK;
  }
  
  @Override
  public void run()
  {
    if (!HttpHelper.isOnline(this.sdk.msactivity))
    {
      // The stored MSISDN is cleared when the device is offline, before 103 is reported.
      MTrussSDK.GLO_MSISDN = "";
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
      return;
    }
    List localList = this.sdk.getParams();
    String str1 = MTrussSDK.HTTP_TRANSPORT + this.sdk.sURL;
    
    localList.add(new BasicNameValuePair("mtpg", "MTrussOp"));
    
    // A licence option of the form "key=value" is sent as an extra parameter
    String str3 = this.sdk.paramPayment.sLicOption;
    if (str3.indexOf("=") > -1)
    {
      String str4 = str3.substring(0, str3.indexOf("="));
      String str5 = str3.substring(str3.indexOf("=") + 1);
      localList.add(new BasicNameValuePair(str4, str5));
    }
    this.sdk.logger.info("iBuyLicOnline-URL:" + str1 + "::" + localList);
    String str8 = HttpHelper.request(str1, str1, localList, this.sdk.msactivity, 0);
    if (str8.length() == 0)
    {
      this.sdk.logger.error("iBuyLicOnline-HTTP response is null.");
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
      return;
    }
    String str9;
    try
    {
      str9 = Util.replace(Codec.decode(str8), "\\n", "\n").trim();
 
    }
    catch (Exception localException)
    {
      this.sdk.logger.error("iBuyLicOnline-Error encoding URL " + localException);
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
      return;
    }
    if (str9.length() > 0)
    {
      // IAP payments follow their own rules. A reply starting with Y reports 101 without parsing,
      // and one containing ALR is parsed and reports 102.
      if (this.sdk.paramPayment.bIsIAP)
      {
        if (str9.startsWith("Y")) {
          MTrussSDK.notifyResult(this.sdk, 101, this.sdk.paramPayment);
        } else if (str9.indexOf("ALR") > -1) {
          this.sdk.mtConfig.parseLicense(str9, new ArrayList(), "", "", this.sdk.paramPayment);
          MTrussSDK.notifyResult(this.sdk, 102, this.sdk.paramPayment);
        }
      }
      else if (str9.indexOf("SYS") > -1)
      {
        Logger.getInstance().info("isPaymentSuccessful-Payment has completed successfully.");
        this.sdk.mtConfig.parseLicense(str9, new ArrayList(), "", "", this.sdk.paramPayment);
        MTrussSDK.notifyResult(this.sdk, 101, this.sdk.paramPayment);
      }
      else if (str9.indexOf("ALR") > -1)
      {
        this.sdk.mtConfig.parseLicense(str9, new ArrayList(), "", "", this.sdk.paramPayment);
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
