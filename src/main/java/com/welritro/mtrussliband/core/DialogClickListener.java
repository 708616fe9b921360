package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class DialogClickListener
  implements DialogInterface.OnClickListener
{
    final DialogHelper owner;
    
   DialogClickListener(DialogHelper paramDialogHelper)
    {
      this.owner = paramDialogHelper;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {      
        MTrussSDK.notifyResult(this.owner.sdk, 107, this.owner.sdk.payment);
    }

}
