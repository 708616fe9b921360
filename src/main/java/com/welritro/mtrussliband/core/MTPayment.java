/*
 * Carries one payment or licence request as public string fields plus an IAP flag, and can be
 * cloned and sent through a Parcel. Every string starts as "" rather than null. writeToParcel and
 * CREATOR must agree on one fixed field order.
 */
package com.welritro.mtrussliband.core;

import android.os.Parcel;
import android.os.Parcelable;

public class MTPayment
  implements Parcelable, Cloneable
{
  public String sLicOption = "";
  public String sLicID = "";
  public String iLicType = "";
  public String iLicDays = "";
  public String iLicPlays = "";
  public String iLicTime = "";
  public String sGPlaySKU = "";
  public String sGPlayPackage = "";
  public String sGPlayDeveloperPayload = "";
  public String sTxtOK = "";
  public String sTxtCancel = "";
  public String sTxtTerms = "";
  public String sCurrency = "";
  public String sPrice = "";
  public String sTerms = "";
  public String sBillType = "";
  public String sShortCode = "";
  public String sKeyWord = "";
  public String sConfMessage = "";
  public String sTxnID = "";
  public String PDATA = "";
  public String SDATA = "";
  public boolean bIsIAP;
  
  /**
   * Reads back what writeToParcel wrote: a 22-string array whose positions must match the write
   * order exactly, then the flag as an int.
   */
  public static final Parcelable.Creator<MTPayment> CREATOR = new Parcelable.Creator<MTPayment>()
  {
    @Override
    public MTPayment createFromParcel(Parcel parcel)
    {
      MTPayment payment = new MTPayment();
      // A new field has to go at the same index here and in writeToParcel; an array with fewer
      // than 22 entries throws ArrayIndexOutOfBoundsException below.
      String[] values = parcel.createStringArray();
      payment.sLicOption = values[0];
      payment.sLicID = values[1];
      payment.iLicType = values[2];
      payment.iLicDays = values[3];
      payment.iLicPlays = values[4];
      payment.iLicTime = values[5];
      payment.sGPlaySKU = values[6];
      payment.sGPlayPackage = values[7];
      payment.sGPlayDeveloperPayload = values[8];
      payment.sTxtOK = values[9];
      payment.sTxtCancel = values[10];
      payment.sTxtTerms = values[11];
      payment.sCurrency = values[12];
      payment.sPrice = values[13];
      payment.sTerms = values[14];
      payment.sBillType = values[15];
      payment.sShortCode = values[16];
      payment.sKeyWord = values[17];
      payment.sConfMessage = values[18];
      payment.sTxnID = values[19];
      payment.PDATA = values[20];
      payment.SDATA = values[21];
      payment.bIsIAP = parcel.readInt() == 1;
      return payment;
    }
    
    @Override
    public MTPayment[] newArray(int size)
    {
      return new MTPayment[size];
    }
  };
  
  /**
   * Object.clone gives a shallow copy; because Strings are immutable, setting a field on the copy
   * leaves the original unchanged.
   */
  @Override
  public MTPayment clone()
  {
    try
    {
      return (MTPayment) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // Cannot happen, since the class implements Cloneable.
      throw new AssertionError(e);
    }
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeStringArray(new String[] {
      this.sLicOption, this.sLicID, this.iLicType, this.iLicDays, this.iLicPlays, this.iLicTime,
      this.sGPlaySKU, this.sGPlayPackage, this.sGPlayDeveloperPayload, this.sTxtOK, this.sTxtCancel,
      this.sTxtTerms, this.sCurrency, this.sPrice, this.sTerms, this.sBillType, this.sShortCode,
      this.sKeyWord, this.sConfMessage, this.sTxnID, this.PDATA, this.SDATA });
    // The flag goes out as 1 or 0, and the reader treats only 1 as true.
    parcel.writeInt(this.bIsIAP ? 1 : 0);
  }
}
