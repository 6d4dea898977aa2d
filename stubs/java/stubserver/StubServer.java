package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.HolidayUtil;
import com.nlf.calendar.util.SolarUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.httpdns.DnsCrypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to, in one process: the app server (http://api.example:
 * ads, month data, the 发现 list, static files), the almanac server (https://m.calendar.example),
 * the weather service (http://apis.juhe.cn) and the HTTP-DNS server (/d). Day data is computed with
 * cn.6tail:lunar, ads and the 发现 list come from stubs/data. The hosts file (-Djdk.net.hosts.file)
 * points the names at this machine; the TLS key is made with keytool into the trust store that
 * -Djavax.net.ssl.trustStore names.
 */
public class StubServer {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String API_KEY = "YOUR_API_KEY";
    static final String WEATHER_KEY = "YOUR_JUHE_KEY";
    private static final File DATA = new File("stubs/data");
    private static HttpServer http;
    private static HttpsServer https;

    /** Starts both servers once (ports stub.httpPort, default 80, and stub.httpsPort, default 443). */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        try {
            http = HttpServer.create(new InetSocketAddress(Integer.getInteger("stub.httpPort", 80)), 0);
        } catch (BindException e) {
            return; // already serving in this JVM
        }
        http.createContext("/api/other/ggg", handler("ads"));
        http.createContext("/api/wnl/main", handler("month"));
        http.createContext("/api/other/discover", handler("discover"));
        http.createContext("/simpleWeather/query", handler("weather"));
        http.createContext("/static/", handler("static"));
        http.createContext("/d", handler("dns"));
        http.start();

        https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("stub.httpsPort", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/api/calendar/yellow", handler("yellow"));
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    private static HttpHandler handler(final String route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> params = params(exchange);
                    switch (route) {
                        case "ads":
                            answer(exchange, signed(params, "timestamp=" + params.get("timestamp") + "&key=" + SIGN_KEY)
                                    ? read(new File(DATA, "ads.json")) : signError());
                            break;
                        case "month":
                            answer(exchange, signed(params, "month=" + params.get("month") + "&timestamp=" + params.get("timestamp")
                                    + "&year=" + params.get("year") + "&yellow=1&key=" + API_KEY)
                                    ? month(Integer.parseInt(params.get("year")), Integer.parseInt(params.get("month"))) : signError());
                            break;
                        case "discover":
                            answer(exchange, read(new File(DATA, "discover.json")));
                            break;
                        case "weather":
                            answer(exchange, weather(params.get("city"), params.get("key")));
                            break;
                        case "yellow":
                            answer(exchange, yellow(Integer.parseInt(params.get("year")), Integer.parseInt(params.get("month")),
                                    Integer.parseInt(params.get("day"))));
                            break;
                        case "dns":
                            answer(exchange, dns(params.get("dn"), params.get("id")));
                            break;
                        default:
                            File file = new File(DATA, exchange.getRequestURI().getPath().substring(1));
                            if (file.isFile()) {
                                send(exchange, 200, Files.readAllBytes(file.toPath()));
                            } else {
                                send(exchange, 404, new byte[0]);
                            }
                    }
                } catch (RuntimeException e) {
                    send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        };
    }

    /** Month data: every day of the month, as MonthBean.DataBean. */
    static String month(int year, int month) {
        JsonArray list = new JsonArray();
        for (int day = 1; day <= SolarUtil.getDaysOfMonth(year, month); day++) {
            Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
            JsonObject item = new JsonObject();
            item.addProperty("gregorian_year", year);
            item.addProperty("gregorian_month", month);
            item.addProperty("gregorian_day", day);
            item.addProperty("lunar_month", lunar.getMonthInChinese() + "月");
            item.addProperty("lunar_day", lunar.getDayInChinese());
            item.addProperty("ganzhi_year", lunar.getYearInGanZhi());
            item.addProperty("ganzhi_month", lunar.getMonthInGanZhi());
            item.addProperty("ganzhi_day", lunar.getDayInGanZhi());
            item.addProperty("zodiac_animal", lunar.getYearShengXiao());
            item.addProperty("good_for", join(lunar.getDayYi()));
            item.addProperty("bad_for", join(lunar.getDayJi()));
            Holiday holiday = HolidayUtil.getHoliday(year, month, day);
            if (holiday != null) {
                item.addProperty("holiday_status", holiday.isWork() ? 2 : 1);
                item.addProperty("holiday_name", holiday.getName());
                item.addProperty("holiday_desc", holiday.getName() + (holiday.isWork() ? "调休上班" : "放假"));
            }
            item.addProperty("is_good", "黄道".equals(lunar.getDayTianShenType()) ? 1 : 2);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return envelope("error", 0, "message", "ok", "data", data);
    }

    /** One day's almanac, as YellowBean2. */
    static String yellow(int year, int month, int day) {
        Solar solar = Solar.fromYmd(year, month, day);
        Lunar lunar = solar.getLunar();
        JsonObject data = new JsonObject();
        data.addProperty("year", year);
        data.addProperty("month", month);
        data.addProperty("day", day);
        data.addProperty("lunar_month_chinese", lunar.getMonthInChinese() + "月");
        data.addProperty("lunar_day_chinese", lunar.getDayInChinese());
        data.addProperty("ganzhi_year", lunar.getYearInGanZhi());
        data.addProperty("ganzhi_month", lunar.getMonthInGanZhi());
        data.addProperty("ganzhi_day", lunar.getDayInGanZhi());
        data.addProperty("animal", lunar.getYearShengXiao());
        data.addProperty("week_name", "星期" + solar.getWeekInChinese());
        data.addProperty("yi", join(lunar.getDayYi()));
        data.addProperty("ji", join(lunar.getDayJi()));
        data.addProperty("chongsha", "冲" + lunar.getDayChongDesc() + " 煞" + lunar.getDaySha());
        data.addProperty("wuxing", lunar.getDayNaYin());
        data.addProperty("baiji", lunar.getPengZuGan() + " " + lunar.getPengZuZhi());
        data.addProperty("caishen", lunar.getDayPositionCaiDesc());
        data.addProperty("fushen", lunar.getDayPositionFuDesc());
        data.addProperty("xishen", lunar.getDayPositionXiDesc());
        data.addProperty("jishen", join(lunar.getDayJiShen()));
        data.addProperty("xiongshen", join(lunar.getDayXiongSha()));
        data.addProperty("taishen", lunar.getDayPositionTai());
        JsonArray shichen = new JsonArray();
        for (int i = 0; i < 12; i++) {
            Lunar time = Solar.fromYmdHms(year, month, day, i * 2, 0, 0).getLunar();
            JsonObject item = new JsonObject();
            item.addProperty("name", time.getTimeInGanZhi());
            item.addProperty("hour_start", i == 0 ? 23 : i * 2 - 1);
            item.addProperty("hour_end", i * 2 + 1);
            item.addProperty("yi", join(time.getTimeYi()));
            item.addProperty("ji", join(time.getTimeJi()));
            shichen.add(item);
        }
        data.add("shichen", shichen);
        return envelope("error", 0, "message", "ok", "data", data);
    }

    /** Weather for the asked city: today's range and conditions follow the season. */
    static String weather(String city, String key) {
        if (!WEATHER_KEY.equals(key) || city == null || city.isEmpty()) {
            return envelope("error_code", 10001, "reason", city == null || city.isEmpty() ? "城市不能为空" : "错误的请求KEY", "result", null);
        }
        // Unlike the live Juhe weather service, which reports observed weather, this stub makes
        // the reading up from today's date. The high is 30 minus 4 for each month away from July
        // (Calendar.MONTH counts from 0, so July is 6), so January gives 30 − 6×4 = 6. The current
        // temperature is the high minus 4, and today's range runs from the high minus 8 up to the
        // high. The wid is the day of the month modulo 10 as two digits, so the 23rd gives "03".
        java.util.Calendar now = java.util.Calendar.getInstance();
        int high = 30 - Math.abs(now.get(java.util.Calendar.MONTH) - 6) * 4;
        JsonObject realtime = new JsonObject();
        realtime.addProperty("wid", String.format("%02d", now.get(java.util.Calendar.DAY_OF_MONTH) % 10));
        realtime.addProperty("temperature", String.valueOf(high - 4));
        JsonObject future = new JsonObject();
        future.addProperty("temperature", (high - 8) + "/" + high + "℃");
        JsonArray futures = new JsonArray();
        futures.add(future);
        JsonObject result = new JsonObject();
        result.addProperty("city", city);
        result.add("realtime", realtime);
        result.add("future", futures);
        return envelope("error_code", 0, "reason", "查询成功!", "result", result);
    }

    /** HTTP-DNS: the encrypted domain resolved here, answered as one encrypted line. */
    static String dns(String encrypted, String id) {
        String key = System.getProperty("httpdns.key", "stubkey1");
        String domain = DnsCrypto.decrypt(encrypted, key);
        String ip;
        try {
            // The domain is resolved by this JVM's own lookup, so only one address comes back.
            ip = InetAddress.getByName(domain).getHostAddress();
        } catch (IOException e) {
            return "";
        }
        String ttl = System.getProperty("httpdns.ttl", "60");
        String clientIp = "127.0.0.1";
        return DnsCrypto.encrypt("1".equals(id) ? ip + "|" + clientIp + "," + ttl : ip + "," + ttl + "|" + clientIp, key);
    }

    private static boolean signed(Map<String, String> params, String raw) {
        return md5(raw).equals(params.get("sign"));
    }

    private static String signError() {
        return envelope("error", 403, "message", "签名错误", "data", null);
    }

    private static String envelope(String codeName, int code, String messageName, String message, String dataName, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty(codeName, code);
        envelope.addProperty(messageName, message);
        envelope.add(dataName, data);
        return new Gson().toJson(envelope);
    }

    private static String join(List<String> words) {
        StringBuilder text = new StringBuilder();
        for (String word : words) {
            text.append(text.length() == 0 ? "" : " ").append(word);
        }
        return text.toString();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(exchange.getRequestBody(), body);
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    static String md5(String raw) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(raw.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The TLS key for m.calendar.example, made with keytool into the trust store the JVM is given. */
    private static SSLContext tls() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        File store = new File(path);
        if (!store.isFile()) {
            store.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=m.calendar.example", "-ext", "SAN=dns:m.calendar.example,dns:localhost",
                    "-keystore", path, "-storetype", "JKS", "-storepass", new String(password), "-keypass", new String(password))
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
