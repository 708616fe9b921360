/*
 * Licensing side of the library. The constructor reads device identifiers into static fields and
 * starts registration. Each public job stores its payment in paramPayment, then starts a worker or
 * shows a dialog. notifyResult posts a code with the payment to the app's handler. The static
 * fields are shared by every instance and by MTrussCore through getParams, so the last constructed
 * instance's device values are the ones sent.
 */
package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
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
  /**
   * Sent as iapver; the tests switch it between 2 and 1 and expect getIAPOptions to report
   * differently.
   */
  public static int GLO_IAP_VER = 2;
  final Activity msactivity;
  final String sURL;
  final Handler handler;
  final Logger logger = Logger.getInstance();
  final MTConfig mtConfig = new MTConfig();
  /**
   * DialogHelper and createPayment read this field itself rather than a copy, so a job started
   * before the previous one has finished replaces the payment the earlier one reads.
   */
  MTPayment paramPayment = new MTPayment();
  
  public MTrussSDK(Activity activity, String url, Handler handler)
  {
    this.msactivity = activity;
    this.sURL = url;
    this.handler = handler;
    // getDeviceId needs the READ_PHONE_STATE permission, which the tests grant before
    // construction.
    TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
    GLO_IMEI = telephony.getDeviceId();
    String simOperator = telephony.getSimOperator();
    // MCC is the first three characters of the SIM operator and MNC the rest, so "62130" gives 621
    // and 30; an empty operator gives two empty strings.
    GLO_MCC = simOperator.substring(0, Math.min(3, simOperator.length()));
    GLO_MNC = simOperator.substring(GLO_MCC.length());
    // Registration runs apart from the constructor, which returns before the server has heard of
    // the device.
    new ImeiRegistrar(this).start();
  }
  
  /**
   * Builds a new list each time, so a caller can append its own pairs without affecting anyone
   * else.
   */
  static List<NameValuePair> getParams()
  {
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("imei", GLO_IMEI));
    params.add(new BasicNameValuePair("mcc", GLO_MCC));
    params.add(new BasicNameValuePair("mnc", GLO_MNC));
    params.add(new BasicNameValuePair("msisdn", GLO_MSISDN));
    params.add(new BasicNameValuePair("iapver", String.valueOf(GLO_IAP_VER)));
    return params;
  }
  
  /**
   * Message.obtain(...).sendToTarget() queues the code as what and the payment as obj on the
   * handler's thread.
   */
  static void notifyResult(MTrussSDK sdk, int code, MTPayment payment)
  {
    Message.obtain(sdk.handler, code, payment).sendToTarget();
  }
  
  // Registers the device; the first try that gets no reply is tried once more
  static void sendRequest(MTrussSDK sdk, int type, String data)
  {
    List<NameValuePair> params = getParams();
    params.add(new BasicNameValuePair("mtpg", "MTrussReg"));
    params.add(new BasicNameValuePair("req", String.valueOf(type)));
    params.add(new BasicNameValuePair("data", data));
    String url = HTTP_TRANSPORT + sdk.sURL;
    // HttpHelper.request returns "" on any failure, so a timeout, an error status and an empty
    // body all count as no reply below.
    String response = HttpHelper.request(url, url, params, sdk.msactivity, 0);
    sdk.logger.info("sendRequest-" + response);
    if (response.length() == 0 && Thread.currentThread() instanceof ImeiRegistrar) {
      new ImeiRegistrarRetry(sdk).start();
    }
  }
  
  /**
   * Starts from a copy of the stored payment and overlays the chosen option's id, price, currency
   * and licence option, so the texts and all other fields carry over unchanged.
   */
  static MTPayment createPayment(MTrussSDK sdk, IapOptionItem item, boolean iap)
  {
    IapOption option = item.option;
    MTPayment copy = sdk.paramPayment.clone();
    copy.sLicID = option.sid;
    copy.sPrice = option.vprice;
    copy.sCurrency = option.vcurr;
    copy.sLicOption = option.vlicopt;
    copy.bIsIAP = iap;
    return copy;
  }
  
  /**
   * Only sets the static MSISDN, which every later getParams sends, for all instances.
   */
  void clearSession(String msisdn)
  {
    GLO_MSISDN = msisdn;
  }
  
  public void checkLicense(MTPayment paramMTPayment)
  {
    this.paramPayment = paramMTPayment;
    new LicenseValidator(this).start();
  }
  
  public void makePayment(MTPayment payment)
  {
    this.paramPayment = payment;
    // The dialog must be built on the UI thread, so it is handed there; makePayment returns before
    // the user answers.
    this.msactivity.runOnUiThread(new DialogHelper(this));
  }
  
  public void redeemEpin(MTPayment payment, String pin)
  {
    this.paramPayment = payment;
    new EpinRedeemer(this, pin).start();
  }
  
  public void getIAPOptions(MTPayment payment)
  {
    this.paramPayment = payment;
    new IapOptionsFetcher(this).start();
  }
}
