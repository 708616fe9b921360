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
  
  IapOptionsFetcher(MTrussSDK sdk)
  {
    this.sdk = sdk;
  }
  
  @Override
  public void run()
  {
    if (!HttpHelper.isOnline(this.sdk.activity))
    {
      MTrussSDK.notifyResult(this.sdk, 103, this.sdk.payment);
    }
    else
    {
      List params = this.sdk.getParams();
      String url = MTrussSDK.HTTP_TRANSPORT + this.sdk.sURL;
      
      params.add(new BasicNameValuePair("mtpg", "MTrussIAP"));
     
      params.add(new BasicNameValuePair("iapid", String.valueOf(this.sdk.payment.sLicID)));
      params.add(new BasicNameValuePair("act", "getopt"));
      this.sdk.logger.info("getIAPOptions-URL:" + url + "::" + params);
      String response = HttpHelper.request(url, url, params, this.sdk.activity, 0);
      if (response.length() == 0)
      {
        this.sdk.logger.error("iBuyLicOnline-HTTP response is null.");
        MTrussSDK.notifyResult(this.sdk, 204, this.sdk.payment);
      }
      else
      {
        try
        {
          if (MTrussSDK.GLO_IAP_VER <= 1)
          {
            String license = response.replace("\n", "");
            
            license = Util.replace(Codec.decode(license), "\\n", "\n").trim();
            if (this.sdk.mtConfig.parseLicense(license, new ArrayList(), "", "", this.sdk.payment)) {
              MTrussSDK.notifyResult(this.sdk, 203, this.sdk.payment);
            } else {
              MTrussSDK.notifyResult(this.sdk, 204, this.sdk.payment);
            }
            return;
          }
          if (this.sdk.mtConfig.parseOptions(response, false) && this.sdk.mtConfig.options.size() > 0)
          {
            MTrussSDK.notifyResult(this.sdk, 204, this.sdk.payment);
            return;
          }
          // The first option with mode 0 is paid for directly
          for (int i = 0; i < this.sdk.mtConfig.options.size(); i++) {
            if (this.sdk.mtConfig.options.get(i).mode == 0)
            {
              IapOptionItem optionItem = new IapOptionItem(this.sdk.mtConfig.options.get(i), this.sdk.activity);
              MTPayment payment = MTrussSDK.createPayment(this.sdk, optionItem, true);
              this.sdk.clearSession("");
              this.sdk.makePayment(payment);
              return;
            }
          }
        }
        catch (Exception e)
        {
          this.sdk.logger.error("getIAPOptions-Error encoding URL " + e);
          MTrussSDK.notifyResult(this.sdk, 204, this.sdk.payment);
          return;
        }
        MTrussSDK.notifyResult(this.sdk, 204, this.sdk.payment);
        this.sdk.logger.info("getIAPOptions-" + response);
      }
    }
  }
}
