package com.welritro.mtrussliband.wid;

import android.content.Context;
import android.widget.TextView;

import com.welritro.mtrussliband.lib.IapOption;

// Shows one IAP option: its name and price
public class IapOptionItem
  extends TextView
{
  public final IapOption option;
  
  public IapOptionItem(IapOption paramIapOption, Context paramContext)
  {
    super(paramContext);
    this.option = paramIapOption;
    setText(paramIapOption.name + " " + paramIapOption.vprice + " " + paramIapOption.vcurr);
  }
}
