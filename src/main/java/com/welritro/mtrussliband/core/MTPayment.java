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
  
  public static final Parcelable.Creator<MTPayment> CREATOR = new Parcelable.Creator<MTPayment>()
  {
    @Override
    public MTPayment createFromParcel(Parcel paramParcel)
    {
      MTPayment localMTPayment = new MTPayment();
      String[] arrayOfString = paramParcel.createStringArray();
      localMTPayment.sLicOption = arrayOfString[0];
      localMTPayment.sLicID = arrayOfString[1];
      localMTPayment.iLicType = arrayOfString[2];
      localMTPayment.iLicDays = arrayOfString[3];
      localMTPayment.iLicPlays = arrayOfString[4];
      localMTPayment.iLicTime = arrayOfString[5];
      localMTPayment.sGPlaySKU = arrayOfString[6];
      localMTPayment.sGPlayPackage = arrayOfString[7];
      localMTPayment.sGPlayDeveloperPayload = arrayOfString[8];
      localMTPayment.sTxtOK = arrayOfString[9];
      localMTPayment.sTxtCancel = arrayOfString[10];
      localMTPayment.sTxtTerms = arrayOfString[11];
      localMTPayment.sCurrency = arrayOfString[12];
      localMTPayment.sPrice = arrayOfString[13];
      localMTPayment.sTerms = arrayOfString[14];
      localMTPayment.sBillType = arrayOfString[15];
      localMTPayment.sShortCode = arrayOfString[16];
      localMTPayment.sKeyWord = arrayOfString[17];
      localMTPayment.sConfMessage = arrayOfString[18];
      localMTPayment.sTxnID = arrayOfString[19];
      localMTPayment.PDATA = arrayOfString[20];
      localMTPayment.SDATA = arrayOfString[21];
      localMTPayment.bIsIAP = paramParcel.readInt() == 1;
      return localMTPayment;
    }
    
    @Override
    public MTPayment[] newArray(int paramInt)
    {
      return new MTPayment[paramInt];
    }
  };
  
  @Override
  public MTPayment clone()
  {
    try
    {
      return (MTPayment) super.clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      throw new AssertionError(localCloneNotSupportedException);
    }
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeStringArray(new String[] {
      this.sLicOption, this.sLicID, this.iLicType, this.iLicDays, this.iLicPlays, this.iLicTime,
      this.sGPlaySKU, this.sGPlayPackage, this.sGPlayDeveloperPayload, this.sTxtOK, this.sTxtCancel,
      this.sTxtTerms, this.sCurrency, this.sPrice, this.sTerms, this.sBillType, this.sShortCode,
      this.sKeyWord, this.sConfMessage, this.sTxnID, this.PDATA, this.SDATA });
    paramParcel.writeInt(this.bIsIAP ? 1 : 0);
  }
}
