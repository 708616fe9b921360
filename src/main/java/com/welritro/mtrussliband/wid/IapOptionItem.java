/*
 * A TextView that keeps its option in a public field, which MTrussSDK.createPayment reads to build
 * the payment for the chosen item.
 */
package com.welritro.mtrussliband.wid;

import android.content.Context;
import android.widget.TextView;

import com.welritro.mtrussliband.lib.IapOption;

// Shows one IAP option: its name and price
public class IapOptionItem
  extends TextView
{
  public final IapOption option;
  
  public IapOptionItem(IapOption option, Context context)
  {
    super(context);
    this.option = option;
    // Name, price and currency are joined with single spaces, e.g. "Gold 1.99 USD".
    setText(option.name + " " + option.vprice + " " + option.vcurr);
  }
}
