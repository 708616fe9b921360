/*
 * On a background thread, reports 108 when the current payment is an IAP or Util.isWithinLicense
 * accepts its licence values, and 109 otherwise.
 */
package com.welritro.mtrussliband.core;

class LicenseValidator
  extends Thread
{
    final MTrussSDK sdk;
    
   LicenseValidator(MTrussSDK paramMTrussSDK)
    {
      this.sdk = paramMTrussSDK;
    }
    
    @Override
    public void run()
    {
      try
      {
        // IAP payments report 108 without any licence check.
        if (this.sdk.paramPayment.bIsIAP) {
          MTrussSDK.notifyResult(this.sdk, 108, this.sdk.paramPayment);
        } else if (Util.isWithinLicense(Integer.parseInt(this.sdk.paramPayment.iLicDays), 
          Integer.parseInt(this.sdk.paramPayment.iLicPlays), Integer.parseInt(this.sdk.paramPayment.iLicTime), 
          this.sdk.paramPayment.iLicType)) {
          MTrussSDK.notifyResult(this.sdk, 108, this.sdk.paramPayment);
        } else {
          MTrussSDK.notifyResult(this.sdk, 109, this.sdk.paramPayment);
        }
      }
      catch (Exception localException)
      {
        // Days, plays and time are stored as strings, so a non-numeric value such as "abc" makes
        // parseInt throw and the result is 109.
        MTrussSDK.notifyResult(this.sdk, 109, this.sdk.paramPayment);
      }
    }
}
