/*
 * Robolectric tests that run MTrussSDK and MTrussCore against a local MTrussServer and assert each
 * job's status code and result fields. Each test gets a fresh server on a free port, a fresh
 * activity and a fresh handler. Results are copied into a queue on a HandlerThread, and
 * result(what) waits for the next one and checks its code. The server keeps paid options, held
 * licences and purchases in its own instance, so they start empty in every test, while the SDK's
 * static fields carry over unless reset.
 */
package com.welritro.mtrussliband.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.MTrussServer;

@RunWith(RobolectricTestRunner.class)
public class MTrussTest
{
  /**
   * Unbounded queue read strictly in arrival order, so a test must expect results in the order the
   * jobs report them.
   */
  private final BlockingQueue<Message> results = new LinkedBlockingQueue<>();
  private MTrussServer server;
  private Activity activity;
  private MTrussSDK sdk;
  private MTrussCore core;

  @Before
  public void setUp() throws Exception
  {
    // Port 0 lets the system pick a free port, read back later through port().
    server = new MTrussServer(0);
    activity = Robolectric.setupActivity(Activity.class);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setDeviceId("356987123456789");
    shadowOf(telephony).setSimOperator("62130");
    HandlerThread app = new HandlerThread("app");
    app.start();
    Handler handler = new Handler(app.getLooper(), message -> results.add(Message.obtain(message)));
    // Reset because one test sets it to 1, and the static value would otherwise carry into later
    // tests.
    MTrussSDK.GLO_IAP_VER = 2;
    String address = "127.0.0.1:" + server.port() + "/mtruss";
    // registersTheDevice shows that constructing the SDK alone makes the device known to the
    // server, so every test starts with that registration under way.
    sdk = new MTrussSDK(activity, address, handler);
    core = new MTrussCore(activity, address, handler);
  }

  @After
  public void tearDown()
  {
    server.stop();
  }

  private Message result(int what) throws InterruptedException
  {
    // poll gives null after 15 seconds, so a missing result fails with "no result" instead of
    // hanging.
    Message message = results.poll(15, TimeUnit.SECONDS);
    assertNotNull("no result", message);
    assertEquals(what, message.what);
    return message;
  }

  /**
   * Presets the dialog texts and the SKU "gold"; option chooses which licence option the server is
   * asked about, e.g. "opt=silver".
   */
  private static MTPayment payment(String option)
  {
    MTPayment payment = new MTPayment();
    payment.sLicOption = option;
    payment.sConfMessage = "Buy?";
    payment.sTxtOK = "OK";
    payment.sTxtCancel = "Cancel";
    payment.sGPlaySKU = "gold";
    return payment;
  }

  /**
   * Drives the confirmation dialog: which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and what is the
   * status expected; idle() delivers the click to its listener before the wait.
   */
  private MTPayment buy(MTPayment payment, int which, int what) throws InterruptedException
  {
    sdk.makePayment(payment);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return (MTPayment) result(what).obj;
  }

  @Test
  public void registersTheDevice() throws InterruptedException
  {
    // Registration runs in the background, so this waits up to 100 × 50 ms = 5 seconds for the
    // first device to arrive.
    for (int i = 0; i < 100 && server.devices.isEmpty(); i++)
    {
      Thread.sleep(50);
    }
    // The registration data is the IMEI followed by MCC and MNC: 356987123456789 + 621 + 30.
    assertEquals(Set.of("35698712345678962130"), server.devices);
  }

  @Test
  public void checksTheHeldLicence() throws InterruptedException
  {
    // Type D with 3 days expects 108, and the same payment with 0 days expects 109, with plays and
    // time 0 both times.
    MTPayment payment = payment("");
    payment.iLicType = "D";
    payment.iLicDays = "3";
    payment.iLicPlays = "0";
    payment.iLicTime = "0";
    sdk.checkLicense(payment);
    result(108);
    payment.iLicDays = "0";
    sdk.checkLicense(payment);
    result(109);
  }

  @Test
  public void licenceTypeSaysWhichLimitCounts()
  {
    // Each case varies the limits: type P looks only at the second argument, T only at the third,
    // and an unknown type is false even with all limits above zero.
    assertTrue(Util.isWithinLicense(0, 2, 0, "P"));
    assertFalse(Util.isWithinLicense(5, 0, 5, "P"));
    assertTrue(Util.isWithinLicense(0, 0, 1, "T"));
    assertFalse(Util.isWithinLicense(1, 1, 0, "T"));
    assertFalse(Util.isWithinLicense(1, 1, 1, "X"));
  }

  @Test
  public void buysALicenceOnlyOncePaid() throws InterruptedException
  {
    // Cancel gives 107; OK before the option is paid gives 102 with an empty licence id.
    buy(payment("opt=silver"), DialogInterface.BUTTON_NEGATIVE, 107);
    assertEquals("", buy(payment("opt=silver"), DialogInterface.BUTTON_POSITIVE, 102).sLicID);
    // Once the option is paid, OK gives 101 with licence L2, type P and 10 plays, all parsed from
    // the server's licence lines.
    server.pay("opt=silver");
    MTPayment bought = buy(payment("opt=silver"), DialogInterface.BUTTON_POSITIVE, 101);
    assertEquals("L2", bought.sLicID);
    assertEquals("P", bought.iLicType);
    assertEquals("10", bought.iLicPlays);
    // Buying an option already held gives 102 again, but this time the licence id L2 is filled in.
    assertEquals("L2", buy(payment("opt=silver"), DialogInterface.BUTTON_POSITIVE, 102).sLicID);
    // With iapver 1, asking for options on a held licence id gives 203 and the licence itself
    // instead of a list.
    MTrussSDK.GLO_IAP_VER = 1;
    MTPayment held = payment("");
    held.sLicID = "L2";
    sdk.getIAPOptions(held);
    assertEquals("10", ((MTPayment) result(203).obj).iLicPlays);
  }

  @Test
  public void refusesAnEpin() throws InterruptedException
  {
    // The server grants no PIN, so 102 with an empty licence id is expected.
    sdk.redeemEpin(payment("opt=gold"), "1234");
    assertEquals("", ((MTPayment) result(102).obj).sLicID);
  }

  @Test
  public void fetchesIapOptions() throws InterruptedException
  {
    MTPayment payment = payment("");
    payment.sLicID = "L1";
    // With iapver 2 the reply is 204, and the option list for L1, holding one entry, is stored in
    // sdk.mtConfig.
    sdk.getIAPOptions(payment);
    result(204);
    assertEquals(1, sdk.mtConfig.options.size());
    // With iapver 1 and a licence the device does not hold, 204 is expected as well.
    MTrussSDK.GLO_IAP_VER = 1;
    sdk.getIAPOptions(payment);
    result(204);
  }

  @Test
  public void fetchesSkuDetailsAndAlternatives() throws InterruptedException
  {
    Bundle request = new Bundle();
    // Two known SKUs are expected to give what 1 and two entries in DETAILS_LIST.
    request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList("gold", "bronze")));
    core.getSKUDetails(request);
    Bundle details = (Bundle) result(1).obj;
    assertEquals(2, details.getStringArrayList("DETAILS_LIST").size());
    // The lookup uses sGPlaySKU "gold" from payment(); RESPONSE_CODE 0 is expected, with bronze as
    // the second alternative.
    core.getSecondarySKU(payment(""));
    Bundle alternatives = (Bundle) result(1).obj;
    assertEquals(0, alternatives.getInt("RESPONSE_CODE"));
    assertTrue(alternatives.getStringArrayList("ALT_DETAILS_LIST").get(1).contains("\"sku\":\"bronze\""));
  }

  @Test
  public void buysListsAndConsumesAPurchase() throws Exception
  {
    // A fresh server has no purchases, so the list starts empty.
    core.getPurchases();
    assertTrue(((Bundle) result(1).obj).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
    // The Bundle's MTRUSS_PAY_OBJ is expected to be a payment flagged as IAP with licence id L1;
    // its sLicOption names the transaction to pay.
    core.getTxnId(payment(""), "1");
    MTPayment txn = ((Bundle) result(1).obj).getParcelable("MTRUSS_PAY_OBJ");
    assertTrue(txn.bIsIAP);
    assertEquals("L1", txn.sLicID);
    server.pay(txn.sLicOption);
    // The transaction payment goes through the same dialog flow as a licence option, and success
    // adds a purchase for this device.
    buy(txn, DialogInterface.BUTTON_POSITIVE, 101);
    core.getPurchases();
    Bundle purchases = (Bundle) result(1).obj;
    assertEquals(Arrays.asList("gold"), purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
    // The purchase token is taken from the JSON purchase data string.
    String token = new JSONObject(purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0)).getString("purchaseToken");
    core.consumePurchase("com.example", token);
    assertEquals(0, ((Bundle) result(1).obj).getInt("RESPONSE_CODE"));
    // Consuming the same token a second time is expected to give what 2 and RESPONSE_CODE 6.
    core.consumePurchase("com.example", token);
    assertEquals(6, ((Bundle) result(2).obj).getInt("RESPONSE_CODE"));
  }

  @Test
  public void unknownSkuFails() throws InterruptedException
  {
    MTPayment payment = payment("");
    payment.sGPlaySKU = "platinum";
    core.getTxnId(payment, "1");
    // An unknown SKU is expected to give what 2 and no payment in the Bundle.
    assertNull(((Bundle) result(2).obj).getParcelable("MTRUSS_PAY_OBJ"));
  }

  @Test
  public void offlineJobsSayNoNetwork() throws InterruptedException
  {
    // With no active network, the jobs are expected to report 103 from the SDK and 0 from the
    // core.
    shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    sdk.redeemEpin(payment("opt=gold"), "1234");
    result(103);
    core.getPurchases();
    result(0);
  }
}
