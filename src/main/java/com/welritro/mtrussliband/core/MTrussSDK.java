package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.IapOption;
import com.welritro.mtrussliband.wid.IapOptionItem;

public class MTrussSDK
{
  public static String HTTP_TRANSPORT = "http://";
  public static String GLO_IMEI = "";
  public static String GLO_MCC = "";
  public static String GLO_MNC = "";
  public static String GLO_MSISDN = "";
  public static int GLO_IAP_VER = 2;
  final Activity activity;
  final String sURL;
  final Handler handler;
  final Logger logger = Logger.getInstance();
  final MTConfig mtConfig = new MTConfig();
  MTPayment payment = new MTPayment();
  
  public MTrussSDK(Activity paramActivity, String paramString, Handler paramHandler)
  {
    this.activity = paramActivity;
    this.sURL = paramString;
    this.handler = paramHandler;
    TelephonyManager localTelephonyManager = (TelephonyManager) paramActivity.getSystemService(Activity.TELEPHONY_SERVICE);
    GLO_IMEI = localTelephonyManager.getDeviceId();
    String str = localTelephonyManager.getSimOperator();
    GLO_MCC = str.substring(0, Math.min(3, str.length()));
    GLO_MNC = str.substring(GLO_MCC.length());
    new ImeiRegistrar(this).start();
  }
  
  static List getParams()
  {
    List localList = new ArrayList();
    localList.add(new BasicNameValuePair("imei", GLO_IMEI));
    localList.add(new BasicNameValuePair("mcc", GLO_MCC));
    localList.add(new BasicNameValuePair("mnc", GLO_MNC));
    localList.add(new BasicNameValuePair("msisdn", GLO_MSISDN));
    localList.add(new BasicNameValuePair("iapver", String.valueOf(GLO_IAP_VER)));
    return localList;
  }
  
  static void notifyResult(MTrussSDK paramMTrussSDK, int paramInt, MTPayment paramMTPayment)
  {
    Message.obtain(paramMTrussSDK.handler, paramInt, paramMTPayment).sendToTarget();
  }
  
  // Registers the device; the first try that gets no reply is tried once more
  static void sendRequest(MTrussSDK paramMTrussSDK, int paramInt, String paramString)
  {
    List localList = getParams();
    localList.add(new BasicNameValuePair("mtpg", "MTrussReg"));
    localList.add(new BasicNameValuePair("req", String.valueOf(paramInt)));
    localList.add(new BasicNameValuePair("data", paramString));
    String str = HTTP_TRANSPORT + paramMTrussSDK.sURL;
    String str2 = HttpHelper.request(str, str, localList, paramMTrussSDK.activity, 0);
    paramMTrussSDK.logger.info("sendRequest-" + str2);
    if (str2.length() == 0 && Thread.currentThread() instanceof ImeiRegistrar) {
      new ImeiRegistrarRetry(paramMTrussSDK).start();
    }
  }
  
  static MTPayment createPayment(MTrussSDK paramMTrussSDK, IapOptionItem paramIapOptionItem, boolean paramBoolean)
  {
    IapOption localIapOption = paramIapOptionItem.option;
    MTPayment localMTPayment = paramMTrussSDK.payment.clone();
    localMTPayment.sLicID = localIapOption.sid;
    localMTPayment.sPrice = localIapOption.vprice;
    localMTPayment.sCurrency = localIapOption.vcurr;
    localMTPayment.sLicOption = localIapOption.vlicopt;
    localMTPayment.bIsIAP = paramBoolean;
    return localMTPayment;
  }
  
  void clearSession(String paramString)
  {
    GLO_MSISDN = paramString;
  }
  
  public void checkLicense(MTPayment paramMTPayment)
  {
    this.payment = paramMTPayment;
    new LicenseValidator(this).start();
  }
  
  public void makePayment(MTPayment paramMTPayment)
  {
    this.payment = paramMTPayment;
    this.activity.runOnUiThread(new DialogHelper(this));
  }
  
  public void redeemEpin(MTPayment paramMTPayment, String paramString)
  {
    this.payment = paramMTPayment;
    new EpinRedeemer(this, paramString).start();
  }
  
  public void getIAPOptions(MTPayment paramMTPayment)
  {
    this.payment = paramMTPayment;
    new IapOptionsFetcher(this).start();
  }
}
