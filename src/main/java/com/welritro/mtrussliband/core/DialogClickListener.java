/*
 * Reports result code 107 with the SDK's current payment through MTrussSDK.notifyResult when any
 * dialog button is clicked, whichever button it was.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class DialogClickListener
  implements DialogInterface.OnClickListener
{
    final DialogHelper owner;
    
   DialogClickListener(DialogHelper owner)
    {
      this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {      
        MTrussSDK.notifyResult(this.owner.sdk, 107, this.owner.sdk.paramPayment);
    }

}
