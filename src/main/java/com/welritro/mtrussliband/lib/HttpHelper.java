package com.welritro.mtrussliband.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpHelper
{
  public static boolean isOnline(Context paramContext)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return localNetworkInfo != null && localNetworkInfo.isConnected();
  }
  
  // Posts the parameters as a form to paramString1; the reply body trimmed, or "" on any failure
  public static String request(String paramString1, String paramString2, List paramList, Context paramContext, int paramInt)
  {
    try
    {
      StringBuilder localStringBuilder = new StringBuilder();
      for (Object localObject : paramList)
      {
        NameValuePair localNameValuePair = (NameValuePair) localObject;
        if (localStringBuilder.length() > 0) {
          localStringBuilder.append('&');
        }
        localStringBuilder.append(URLEncoder.encode(localNameValuePair.getName(), "UTF-8")).append('=')
          .append(URLEncoder.encode(String.valueOf(localNameValuePair.getValue()), "UTF-8"));
      }
      HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(paramString1).openConnection();
      localHttpURLConnection.setDoOutput(true);
      localHttpURLConnection.setConnectTimeout(10000);
      localHttpURLConnection.setReadTimeout(10000);
      localHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream localOutputStream = localHttpURLConnection.getOutputStream())
      {
        localOutputStream.write(localStringBuilder.toString().getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream localInputStream = localHttpURLConnection.getInputStream())
      {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        localInputStream.transferTo(localByteArrayOutputStream);
        return localByteArrayOutputStream.toString("UTF-8").trim();
      }
    }
    catch (Exception localException)
    {
      return "";
    }
  }
}
