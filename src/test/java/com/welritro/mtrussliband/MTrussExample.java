/*
 * Runs every public job of MTrussSDK and MTrussCore once against a running server and prints each
 * result instead of asserting. Results arrive on a background HandlerThread and are copied into a
 * queue. The test thread blocks on each job in turn, so output follows the order of the calls.
 */
package com.welritro.mtrussliband;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.welritro.mtrussliband.core.MTPayment;
import com.welritro.mtrussliband.core.MTrussCore;
import com.welritro.mtrussliband.core.MTrussSDK;

// An app's part, unpaid: run the stand-in server, then
// mvn -B test -Dtest=MTrussExample -Dmtruss.server=127.0.0.1:PORT/mtruss
@RunWith(RobolectricTestRunner.class)
public class MTrussExample
{
  /**
   * Filled from the handler thread; take() in show waits with no time limit, so a job that never
   * reports stops the run there.
   */
  private final BlockingQueue<Message> results = new LinkedBlockingQueue<>();

  private void show(String job) throws InterruptedException
  {
    Message message = results.take();
    // A payment prints as its licence id, e.g. "licence L1"; any other result prints through its
    // toString.
    Object result = message.obj instanceof MTPayment ? "licence " + ((MTPayment) message.obj).sLicID : message.obj;
    System.out.println(job + ": " + message.what + " " + result);
  }

  @Test
  public void runsEveryJob() throws InterruptedException
  {
    ShadowLog.stream = System.out;
    Activity activity = Robolectric.setupActivity(Activity.class);
    // Reading the device id needs READ_PHONE_STATE; these values become the IMEI, MCC 621 and MNC
    // 30.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356987123456789");
    shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("62130");
    HandlerThread thread = new HandlerThread("app");
    thread.start();
    // Message.obtain(message) copies the message, because the original is recycled once the
    // handler has dispatched it.
    Handler handler = new Handler(thread.getLooper(), message -> results.add(Message.obtain(message)));
    String server = System.getProperty("mtruss.server");
    MTrussSDK sdk = new MTrussSDK(activity, server, handler);
    MTrussCore core = new MTrussCore(activity, server, handler);

    MTPayment payment = new MTPayment();
    payment.sLicOption = "opt=gold";
    payment.sLicID = "L1";
    payment.iLicType = "D";
    payment.iLicDays = "0";
    payment.iLicPlays = "0";
    payment.iLicTime = "0";
    payment.sGPlaySKU = "gold";
    payment.sConfMessage = "Buy the Gold pass?";
    payment.sTxtOK = "OK";
    payment.sTxtCancel = "Cancel";
    sdk.checkLicense(payment);
    show("checkLicense");
    sdk.makePayment(payment);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    show("makePayment");
    sdk.redeemEpin(payment, "1234");
    show("redeemEpin");
    sdk.getIAPOptions(payment);
    show("getIAPOptions");
    Bundle request = new Bundle();
    request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList("gold", "silver")));
    core.getSKUDetails(request);
    show("getSKUDetails");
    core.getSecondarySKU(payment);
    show("getSecondarySKU");
    core.getTxnId(payment, "1");
    show("getTxnId");
    core.getPurchases();
    show("getPurchases");
    // No purchase holds this token; show prints whatever status comes back.
    core.consumePurchase("com.example.app", "no-such-token");
    show("consumePurchase");
  }
}
