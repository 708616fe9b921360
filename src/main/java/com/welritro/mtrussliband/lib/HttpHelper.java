/*
 * Network helpers: a connectivity check and a blocking form POST that turns every failure into an
 * empty string, so callers test the reply's length instead of catching exceptions.
 */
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
  /**
   * False when there is no active network or it is not connected.
   */
  public static boolean isOnline(Context context)
  {
    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return network != null && network.isConnected();
  }
  
  // Posts the parameters as a form to url; the reply body trimmed, or "" on any failure
  public static String request(String url, String url2, List<NameValuePair> params, Context context, int n)
  {
    try
    {
      StringBuilder form = new StringBuilder();
      for (NameValuePair pair : params)
      {
        // Pairs are joined as a=1&b=2 with names and values URL-encoded; a null value is sent as
        // the text "null", because String.valueOf turns null into that.
        if (form.length() > 0) {
          form.append('&');
        }
        form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
          .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setDoOutput(true);
      // Connecting, and each read, give up after 10 seconds, and the exception becomes "" below.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream())
      {
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
      }
      // getInputStream throws for HTTP error statuses such as 404 or 500, so those also give "".
      try (InputStream in = connection.getInputStream())
      {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString("UTF-8").trim();
      }
    }
    catch (Exception e)
    {
      return "";
    }
  }
}
