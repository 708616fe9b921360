package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

// Asks the user to confirm the payment: OK buys the licence online, Cancel ends with 107
class DialogHelper
  implements Runnable
{
  final MTrussSDK sdk;
  
  DialogHelper(MTrussSDK sdk)
  {
    this.sdk = sdk;
  }
  
  @Override
  public void run()
  {
    new AlertDialog.Builder(this.sdk.msactivity)
      .setMessage(this.sdk.paramPayment.sConfMessage)
      .setPositiveButton(this.sdk.paramPayment.sTxtOK, (dialog, which) -> new OnlineLicenseCheck(this.sdk).start())
      .setNegativeButton(this.sdk.paramPayment.sTxtCancel, new DialogClickListener(this))
      .show();
  }
}
