/*
 * Background thread that calls MTrussSDK.sendRequest with type 1 and GLO_IMEI, GLO_MCC and GLO_MNC
 * joined with no separator, as ImeiRegistrar does.
 */
package com.welritro.mtrussliband.core;

class ImeiRegistrarRetry
  extends Thread
{
    final MTrussSDK sdk;
    
   ImeiRegistrarRetry(MTrussSDK sdk)
    {
     this.sdk = sdk;
    }
    
    @Override
    public void run()
    {    
        MTrussSDK.sendRequest(this.sdk, 1, MTrussSDK.GLO_IMEI + MTrussSDK.GLO_MCC + MTrussSDK.GLO_MNC);
    }

}
