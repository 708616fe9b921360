/*
 * Calls MTrussSDK.sendRequest with type 1 and GLO_IMEI, GLO_MCC and GLO_MNC joined, on a
 * background thread.
 */
package com.welritro.mtrussliband.core;

class ImeiRegistrar
  extends Thread
{
  final MTrussSDK sdk;
  
  ImeiRegistrar(MTrussSDK sdk)
  {
   this.sdk = sdk;
  }
  
  @Override
  public void run()
  {    
      MTrussSDK.sendRequest(this.sdk, 1, MTrussSDK.GLO_IMEI + MTrussSDK.GLO_MCC + MTrussSDK.GLO_MNC);
  }

}
