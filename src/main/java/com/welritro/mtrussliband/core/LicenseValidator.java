package com.welritro.mtrussliband.core;

class LicenseValidator
  extends Thread
{
    final MTrussSDK sdk;
    
   LicenseValidator(MTrussSDK sdk)
    {
      this.sdk = sdk;
    }
    
    @Override
    public void run()
    {
      try
      {
        if (this.sdk.payment.bIsIAP) {
          MTrussSDK.notifyResult(this.sdk, 108, this.sdk.payment);
        } else if (Util.isWithinLicense(Integer.parseInt(this.sdk.payment.iLicDays), 
          Integer.parseInt(this.sdk.payment.iLicPlays), Integer.parseInt(this.sdk.payment.iLicTime), 
          this.sdk.payment.iLicType)) {
          MTrussSDK.notifyResult(this.sdk, 108, this.sdk.payment);
        } else {
          MTrussSDK.notifyResult(this.sdk, 109, this.sdk.payment);
        }
      }
      catch (Exception e)
      {
        MTrussSDK.notifyResult(this.sdk, 109, this.sdk.payment);
      }
    }
}
