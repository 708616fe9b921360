/*
 * Fetches in-app purchase options for the current payment's licence ID on a background thread,
 * then either reports the outcome through MTrussSDK.notifyResult or starts a payment directly. The
 * request goes to the SDK URL with the SDK's base parameters plus the page, the IAP ID and the
 * getopt action. When MTrussSDK.GLO_IAP_VER is 1 or lower, the reply is decoded and handed to
 * parseLicense. Otherwise it is parsed as an option list into mtConfig.options, which is shared
 * SDK state. Offline gives 103, and an empty reply or any exception gives 204.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.welritro.mtrussliband.lib.Codec;
import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.wid.IapOptionItem;

class IapOptionsFetcher
  extends Thread
{
  final MTrussSDK sdk;
  
  IapOptionsFetcher(MTrussSDK paramMTrussSDK)
  {
    this.sdk = paramMTrussSDK;
  }
  
  @Override
  public void run()
  {
    if (!HttpHelper.isOnline(this.sdk.msactivity))
    {
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.paramPayment);
    }
    else
    {
      List localList = this.sdk.getParams();
      String str1 = MTrussSDK.HTTP_TRANSPORT + this.sdk.sURL;
      
      localList.add(new BasicNameValuePair("mtpg", "MTrussIAP"));
     
      localList.add(new BasicNameValuePair("iapid", String.valueOf(this.sdk.paramPayment.sLicID)));
      localList.add(new BasicNameValuePair("act", "getopt"));
      this.sdk.logger.info("getIAPOptions-URL:" + str1 + "::" + localList);
      String str2 = HttpHelper.request(str1, str1, localList, this.sdk.msactivity, 0);
      if (str2.length() == 0)
      {
        this.sdk.logger.error("iBuyLicOnline-HTTP response is null.");
        MTrussSDK.notifyResult(this.sdk, 204, this.sdk.paramPayment);
      }
      else
      {
        try
        {
          // For version 1 or lower, raw newlines are removed before decoding and the decoded text
          // is trimmed. A successful parseLicense reports 203, and a failed one reports 204.
          if (MTrussSDK.GLO_IAP_VER <= 1)
          {
            String str3 = str2.replace("\n", "");
            
            str3 = Util.replace(Codec.decode(str3), "\\n", "\n").trim();
            if (this.sdk.mtConfig.parseLicense(str3, new ArrayList(), "", "", this.sdk.paramPayment)) {
              MTrussSDK.notifyResult(this.sdk, 203, this.sdk.paramPayment);
            } else {
              MTrussSDK.notifyResult(this.sdk, 204, this.sdk.paramPayment);
            }
            return;
          }
          if (this.sdk.mtConfig.parseOptions(str2, false) && this.sdk.mtConfig.options.size() > 0)
          {
            MTrussSDK.notifyResult(this.sdk, 204, this.sdk.paramPayment);
            return;
          }
          // The first option with mode 0 is paid for directly
          for (int i = 0; i < this.sdk.mtConfig.options.size(); i++) {
            if (this.sdk.mtConfig.options.get(i).mode == 0)
            {
              IapOptionItem optionItem = new IapOptionItem(this.sdk.mtConfig.options.get(i), this.sdk.msactivity);
              MTPayment localMTPayment = MTrussSDK.createPayment(this.sdk, optionItem, true);
              // clearSession runs before makePayment, and the return that follows skips the final
              // 204 report.
              this.sdk.clearSession("");
              this.sdk.makePayment(localMTPayment);
              return;
            }
          }
        }
        catch (Exception localException)
        {
          this.sdk.logger.error("getIAPOptions-Error encoding URL " + localException);
          MTrussSDK.notifyResult(this.sdk, 204, this.sdk.paramPayment);
          return;
        }
        // Reached when no option with mode 0 was found. It reports 204 and logs the raw reply.
        MTrussSDK.notifyResult(this.sdk, 204, this.sdk.paramPayment);
        this.sdk.logger.info("getIAPOptions-" + str2);
      }
    }
  }
}
