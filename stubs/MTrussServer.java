// A stand-in of the billing and licence server, JDK only, on loopback; products from stubs/products.txt.
// It answers unpaid: only a test's own pay(option) marks a licence option or IAP transaction paid. It grants no PIN.
// Run: java stubs/MTrussServer.java PORT, then point the library at 127.0.0.1:PORT/mtruss
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class MTrussServer
{
  private final HttpServer server;
  private final List<Map<String, String>> products = new ArrayList<>();
  public final Set<String> devices = ConcurrentHashMap.newKeySet();
  private final Set<String> paid = new HashSet<>();
  private final Map<String, Set<String>> held = new HashMap<>();
  private final Map<String, Map<String, String>> txns = new HashMap<>();
  private final List<Map<String, String>> purchases = new ArrayList<>();

  public MTrussServer(int port) throws IOException
  {
    String[] header = null;
    for (String line : Files.readAllLines(Paths.get("stubs/products.txt")))
    {
      if (line.startsWith("#")) continue;
      String[] cols = line.split("\\|");
      if (header == null) { header = cols; continue; }
      Map<String, String> product = new LinkedHashMap<>();
      for (int i = 0; i < cols.length; i++) product.put(header[i], cols[i]);
      products.add(product);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static void main(String[] args) throws IOException
  {
    System.out.println("MTruss stand-in on 127.0.0.1:" + new MTrussServer(Integer.parseInt(args[0])).port());
  }

  public int port() { return server.getAddress().getPort(); }

  public void stop() { server.stop(0); }

  // A licence option ("opt=<sku>") or IAP transaction ("txn=1") is paid
  public synchronized void pay(String option) { paid.add(option); }

  private synchronized void handle(HttpExchange ex) throws IOException
  {
    Map<String, String> p = new HashMap<>();
    for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
    {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2) p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
    byte[] reply = reply(p).getBytes(StandardCharsets.UTF_8);
    ex.sendResponseHeaders(200, reply.length);
    ex.getResponseBody().write(reply);
    ex.close();
  }

  private String reply(Map<String, String> p)
  {
    String device = p.get("imei"), act = p.getOrDefault("act", ""), mtpg = p.getOrDefault("mtpg", "");
    Set<String> mine = held.computeIfAbsent(device, d -> new HashSet<>());
    if (mtpg.equals("MTrussReg")) { devices.add(p.get("data")); return "OK"; }
    if (mtpg.equals("MTrussOp") || mtpg.equals("mtrussepin"))
    {
      String option = p.containsKey("txn") ? "txn=" + p.get("txn") : "opt=" + p.get("opt");
      Map<String, String> product = find(option);
      if (product == null) return b64("N");
      if (mine.contains(option)) return b64("ALR\n" + licence(product));
      if (mtpg.equals("mtrussepin") || !paid.remove(option)) return b64("N");
      mine.add(option);
      if (option.startsWith("txn=")) { purchases.add(with(product, "device", device)); return b64("Y"); }
      return b64("SYS\n" + licence(product));
    }
    if (act.equals("getopt"))
    {
      List<Map<String, String>> items = new ArrayList<>();
      for (Map<String, String> pr : products)
        if (pr.get("sid").equals(p.get("iapid"))) items.add(with(pr, "vlicopt", "opt=" + pr.get("sku")));
      if (!p.get("iapver").equals("1")) return items(items);
      for (String o : mine)
        if (find(o).get("sid").equals(p.get("iapid"))) return b64(licence(find(o)));
      return b64("N");
    }
    if (act.equals("getskudetails"))
    {
      List<String> skus = Arrays.asList(p.get("skus").replaceAll("[\\[\\]]", "").split(",\\s*"));
      List<Map<String, String>> items = new ArrayList<>();
      for (Map<String, String> pr : products) if (skus.contains(pr.get("sku"))) items.add(pr);
      return items(items);
    }
    Map<String, String> sku = find("sku", p.get("sku"));
    if (act.equals("getsecskudetails"))
    {
      List<Map<String, String>> items = new ArrayList<>();
      for (String alt : sku == null ? new String[0] : sku.get("alt").split(" ")) items.add(find("sku", alt));
      return items(items);
    }
    if (act.equals("gettoken"))
    {
      if (sku == null) return "{\"ERROR\":\"unknown sku\"}";
      String txn = String.valueOf(txns.size() + 1), token = UUID.randomUUID().toString();
      Map<String, String> t = with(with(sku, "vlicopt", "txn=" + txn), "vtxnid", txn);
      t = with(with(t, "PDATA", json(Map.of("orderId", txn, "productId", sku.get("sku"), "developerPayload", p.get("gpayload"),
        "purchaseToken", token))), "SDATA", "");
      txns.put(txn, with(t, "ptoken", token));
      return json(t);
    }
    if (act.equals("getpurchases"))
    {
      List<Map<String, String>> items = new ArrayList<>();
      for (Map<String, String> t : purchases)
        if (t.get("device").equals(device)) items.add(Map.of("sku", t.get("sku"), "pdata", t.get("PDATA"), "sdata", t.get("SDATA")));
      return items(items);
    }
    if (act.equals("conspurchase"))
      return purchases.removeIf(t -> t.get("device").equals(device) && t.get("ptoken").equals(p.get("ptoken"))) ? "OK" : "NOK";
    return "";
  }

  private Map<String, String> find(String option)
  {
    return option.startsWith("txn=") ? txns.get(option.substring(4)) : find("sku", option.substring(4));
  }

  private Map<String, String> find(String key, String value)
  {
    for (Map<String, String> pr : products) if (pr.get(key).equals(value)) return pr;
    return null;
  }

  private static Map<String, String> with(Map<String, String> m, String key, String value)
  {
    Map<String, String> copy = new LinkedHashMap<>(m);
    copy.put(key, value);
    return copy;
  }

  private static String licence(Map<String, String> pr)
  {
    return "sid=" + pr.get("sid") + "\nvltype=" + pr.get("vltype") + "\nvldays=" + pr.get("vldays")
      + "\nvlplays=" + pr.get("vlplays") + "\nvltime=" + pr.get("vltime");
  }

  private static String b64(String text)
  {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  private static String items(List<Map<String, String>> items)
  {
    StringJoiner j = new StringJoiner(",", "{\"items\":[", "]}");
    for (Map<String, String> m : items) j.add(json(m));
    return j.toString();
  }

  private static String json(Map<String, String> m)
  {
    StringJoiner j = new StringJoiner(",", "{", "}");
    m.forEach((k, v) -> j.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
    return j.toString();
  }
}
