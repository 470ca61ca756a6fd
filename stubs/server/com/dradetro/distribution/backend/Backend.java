/*
 * Stand-in for the drivers' backend (the PHP server under /<prefix>/index.php/home/Driveindex/<name>),
 * which can't be had. A small HTTP server (JDK com.sun.net.httpserver + Gson) on a free port of
 * 127.0.0.1 that holds its state in memory, loaded at start from seed.json beside this file, and
 * answers each name from that state and the request's form fields:
 * {"errno":..., "message":..., "data":...}. It routes on the last segment of the path, whatever
 * the prefix, and serves GET /img/<file> (the drivers' pictures, driver.png beside this file).
 * Success is errno 1 unless the name says otherwise; an unknown token gets errno -1.
 */
package com.dradetro.distribution.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Backend {

    private static final String RESOURCES = "/com/dradetro/distribution/backend/";
    private static final int UNKNOWN_TOKEN = -1;
    private static final int FAIL = 2;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject state;
    private HttpServer server;

    private Backend(JsonObject state) {
        this.state = state;
    }

    /** Starts the stand-in on a free port of 127.0.0.1, its state loaded from seed.json. */
    public static Backend start() {
        Backend backend = new Backend(loadSeed());
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the backend stand-in", e);
        }
        final Backend b = backend;
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                b.handle(exchange);
            }
        });
        backend.server.setExecutor(null);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state: what the jobs changed can be read here. */
    public JsonObject state() {
        return state;
    }

    private static JsonObject loadSeed() {
        InputStream in = Backend.class.getResourceAsStream(RESOURCES + "seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found on the classpath");
        }
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(exchange, path.substring("/img/".length()));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendJson(exchange, 405, answer(FAIL, "只支持POST请求", null));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            JsonObject answer = route(name, form, exchange);
            if (answer == null) {
                sendJson(exchange, 404, answer(FAIL, "接口不存在: " + name, null));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, answer(FAIL, "服务器错误: " + e, null));
        } finally {
            exchange.close();
        }
    }

    private JsonObject route(String name, Map<String, String> f, HttpExchange exchange) {
        if ("initialize".equals(name)) {
            return initialize(f);
        } else if ("login".equals(name)) {
            return login(f);
        } else if ("smsPhone".equals(name)) {
            return smsPhone(f);
        } else if ("registerPhone".equals(name)) {
            return registerPhone(f);
        } else if ("city".equals(name)) {
            return city();
        } else if ("refunds".equals(name)) {
            return refunds(f);
        }
        if (!isName(name)) {
            return null;
        }
        // every other name is the driver's, named by the token
        JsonObject driver = driverByToken(f.get("token"));
        if (driver == null) {
            return answer(UNKNOWN_TOKEN, "登录已失效,请重新登录", null);
        }
        if ("register".equals(name)) {
            return register(driver, f);
        } else if ("identity".equals(name)) {
            return identity(driver, f);
        } else if ("signReturn".equals(name)) {
            return signReturn(driver);
        } else if ("WarehouseSign".equals(name)) {
            return warehouseSign(driver, f);
        } else if ("signInfo".equals(name)) {
            return signInfo(driver);
        } else if ("waybillCar".equals(name)) {
            return waybillCar(driver);
        } else if ("goodsCar".equals(name)) {
            return goodsCar(driver);
        } else if ("checkGoods".equals(name)) {
            return checkGoods(driver, f);
        } else if ("outStock".equals(name)) {
            return outStock(driver, f);
        } else if ("DistributionNum".equals(name)) {
            return distributionNum(driver);
        } else if ("Distributioning".equals(name)) {
            return distributioning(driver, f);
        } else if ("achieveOk".equals(name)) {
            return achieveOk(driver, f);
        } else if ("cashPay".equals(name)) {
            return cashPay(driver, f);
        } else if ("DistributionInfo".equals(name)) {
            return distributionInfo(driver, f);
        } else if ("allRefunds".equals(name)) {
            return allRefunds(driver, f);
        } else if ("mapList".equals(name)) {
            return mapList(driver);
        } else if ("driveInfo".equals(name)) {
            return driveInfo(driver, exchange);
        } else if ("driveContats".equals(name)) {
            return answer(1, "获取成功", state.getAsJsonArray("contacts").deepCopy());
        } else if ("achievement".equals(name)) {
            return answer(1, "获取成功", driver.getAsJsonArray("achievement").deepCopy());
        }
        return null;
    }

    private static boolean isName(String name) {
        String[] names = {"register", "identity", "signReturn", "WarehouseSign", "signInfo", "waybillCar",
                "goodsCar", "checkGoods", "outStock", "DistributionNum", "Distributioning", "achieveOk",
                "cashPay", "DistributionInfo", "allRefunds", "mapList", "driveInfo", "driveContats",
                "achievement"};
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void serveImage(HttpExchange exchange, String file) throws IOException {
        InputStream in = null;
        if (file.matches("[A-Za-z0-9_.-]+\\.png")) {
            in = Backend.class.getResourceAsStream(RESOURCES + file);
        }
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = readAll(in);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private void sendJson(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Map<String, String> parseForm(byte[] body) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static JsonObject answer(int errno, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    // ---------------------------------------------------------------- state helpers

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static String blank(String v) {
        return v == null ? "" : v.trim();
    }

    private static Integer parseInt(String v) {
        try {
            return Integer.valueOf(blank(v));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private JsonObject driverByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray("drivers")) {
            if (token.equals(s(e.getAsJsonObject(), "token"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject driverByPhone(String phone) {
        for (JsonElement e : state.getAsJsonArray("drivers")) {
            if (s(e.getAsJsonObject(), "phone").equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> orders(JsonObject driver) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            if (s(e.getAsJsonObject(), "driver").equals(s(driver, "phone"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject order(JsonObject driver, String doId) {
        for (JsonObject o : orders(driver)) {
            if (s(o, "id").equals(doId)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject task(JsonObject driver) {
        JsonElement t = state.get("task");
        if (t != null && t.isJsonObject() && s(t.getAsJsonObject(), "driver").equals(s(driver, "phone"))) {
            return t.getAsJsonObject();
        }
        return null;
    }

    private static int stateCode(String driverState) {
        if ("approved".equals(driverState)) {
            return 0;
        } else if ("basic".equals(driverState)) {
            return 1;
        } else if ("identity".equals(driverState)) {
            return 2;
        }
        return 3;
    }

    private static String stateMessage(String driverState) {
        if ("approved".equals(driverState)) {
            return "登录成功";
        } else if ("basic".equals(driverState)) {
            return "请填写基本信息";
        } else if ("identity".equals(driverState)) {
            return "请填写身份信息";
        }
        return "资料审核中";
    }

    private static JsonObject tokenData(JsonObject driver) {
        JsonObject data = new JsonObject();
        data.addProperty("token", s(driver, "token"));
        return data;
    }

    // ---------------------------------------------------------------- account

    private JsonObject initialize(Map<String, String> f) {
        JsonObject driver = driverByToken(f.get("token"));
        if (driver == null) {
            return answer(UNKNOWN_TOKEN, "请先登录", null);
        }
        String st = s(driver, "state");
        return answer(stateCode(st), stateMessage(st), null);
    }

    private JsonObject login(Map<String, String> f) {
        JsonObject driver = driverByPhone(blank(f.get("phone")));
        if (driver == null) {
            return answer(5, "该手机号未注册", null);
        }
        if (!s(driver, "password").equals(f.get("password"))) {
            return answer(4, "密码错误", null);
        }
        String st = s(driver, "state");
        return answer(stateCode(st), stateMessage(st), tokenData(driver));
    }

    private JsonObject smsPhone(Map<String, String> f) {
        String phone = blank(f.get("phone"));
        if (!phone.matches("[1][3456789]\\d{9}")) {
            return answer(FAIL, "手机号格式错误", null);
        }
        if (driverByPhone(phone) != null) {
            return answer(FAIL, "该手机号已注册", null);
        }
        int length = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < length; k++) {
            code.append(random.nextInt(10));
        }
        state.getAsJsonObject("codes").addProperty(phone, code.toString());
        System.out.println("[backend] smsPhone " + phone + " code " + code);
        return answer(1, "验证码已发送", null);
    }

    private JsonObject registerPhone(Map<String, String> f) {
        String phone = blank(f.get("phone"));
        String password = f.get("password") == null ? "" : f.get("password");
        if (driverByPhone(phone) != null) {
            return answer(FAIL, "该手机号已注册", null);
        }
        JsonObject codes = state.getAsJsonObject("codes");
        if (!codes.has(phone) || !s(codes, phone).equals(blank(f.get("code")))) {
            return answer(FAIL, "验证码错误", null);
        }
        if (password.length() < 6) {
            return answer(FAIL, "密码不能少于6位", null);
        }
        codes.remove(phone);
        JsonObject driver = new JsonObject();
        driver.addProperty("phone", phone);
        driver.addProperty("password", password);
        driver.addProperty("token", newToken());
        driver.addProperty("state", "basic");
        String[] empty = {"name", "sex", "cityId", "birth", "urgentName", "urgentPhone", "address", "province",
                "city", "driveType", "driveStartTime", "driveEndTime", "brand"};
        for (String key : empty) {
            driver.addProperty(key, "");
        }
        driver.addProperty("driveImg", "driver.png");
        driver.addProperty("distribution", "0");
        driver.addProperty("serve", "0");
        driver.add("checkedUnits", new JsonArray());
        driver.add("achievement", new JsonArray());
        state.getAsJsonArray("drivers").add(driver);
        return answer(1, "注册成功", tokenData(driver));
    }

    private String newToken() {
        StringBuilder token = new StringBuilder("token-");
        for (int k = 0; k < 16; k++) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        return token.toString();
    }

    private JsonObject city() {
        JsonObject data = new JsonObject();
        data.add("city", state.getAsJsonArray("city").deepCopy());
        data.add("province", state.getAsJsonArray("province").deepCopy());
        return answer(1, "获取成功", data);
    }

    private JsonObject register(JsonObject driver, Map<String, String> f) {
        String st = s(driver, "state");
        if (!"basic".equals(st) && !"identity".equals(st)) {
            return answer(FAIL, "基本信息已提交", null);
        }
        String[] keys = {"name", "sex", "cityId", "birth", "urgentName", "urgentPhone", "address", "province", "city"};
        for (String key : keys) {
            if (blank(f.get(key)).isEmpty()) {
                return answer(FAIL, "请填写完整的基本信息", null);
            }
        }
        boolean workCity = false;
        for (JsonElement e : state.getAsJsonArray("city")) {
            if (s(e.getAsJsonObject(), "areaCode").equals(blank(f.get("cityId")))) {
                workCity = true;
            }
        }
        if (!workCity) {
            return answer(FAIL, "工作城市不存在", null);
        }
        for (String key : keys) {
            driver.addProperty(key, blank(f.get(key)));
        }
        driver.addProperty("state", "identity");
        return answer(1, "基本信息提交成功", null);
    }

    private JsonObject identity(JsonObject driver, Map<String, String> f) {
        if (!"identity".equals(s(driver, "state"))) {
            return "basic".equals(s(driver, "state"))
                    ? answer(FAIL, "请先填写基本信息", null)
                    : answer(FAIL, "身份信息已提交", null);
        }
        String[] keys = {"driveType", "driveStartTime", "driveEndTime", "brand"};
        for (String key : keys) {
            if (blank(f.get(key)).isEmpty()) {
                return answer(FAIL, "请填写完整的身份信息", null);
            }
        }
        for (String key : keys) {
            driver.addProperty(key, blank(f.get(key)));
        }
        driver.addProperty("state", "review");
        return answer(1, "提交成功,等待审核", null);
    }

    private JsonObject driveInfo(JsonObject driver, HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        JsonObject data = new JsonObject();
        String[] keys = {"name", "phone", "driveType", "driveStartTime", "driveEndTime", "brand"};
        for (String key : keys) {
            data.addProperty(key, s(driver, key));
        }
        data.addProperty("driveImg", "http://" + host + "/img/" + s(driver, "driveImg"));
        data.addProperty("distribution", s(driver, "distribution"));
        data.addProperty("serve", s(driver, "serve"));
        return answer(1, "获取成功", data);
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject signReturn(JsonObject driver) {
        JsonObject task = task(driver);
        if (task == null) {
            return answer(FAIL, "今日暂无任务", null);
        }
        JsonObject data = new JsonObject();
        String[] keys = {"title", "address", "task", "start", "time", "taskNum"};
        for (String key : keys) {
            data.addProperty(key, s(task, key));
        }
        data.addProperty("startIs", i(task, "startIs"));
        data.addProperty("returnIs", i(task, "returnIs"));
        data.addProperty("endIs", i(task, "endIs"));
        return answer(1, "获取成功", data);
    }

    private JsonObject warehouseSign(JsonObject driver, Map<String, String> f) {
        JsonObject task = task(driver);
        if (task == null) {
            return answer(FAIL, "今日暂无任务", null);
        }
        Integer signType = parseInt(f.get("signType"));
        String flag;
        String message;
        if (signType == null || signType < 1 || signType > 3) {
            return answer(FAIL, "签到类型错误", null);
        } else if (signType == 1) {
            if (i(task, "startIs") == 1) {
                return answer(FAIL, "已完成到仓签到", null);
            }
            flag = "startIs";
            message = "到仓签到成功";
        } else if (signType == 2) {
            if (i(task, "startIs") == 0) {
                return answer(FAIL, "请先到仓签到", null);
            }
            if (i(task, "returnIs") == 1) {
                return answer(FAIL, "已完成离仓签到", null);
            }
            flag = "returnIs";
            message = "离仓签到成功";
        } else {
            if (i(task, "returnIs") == 0) {
                return answer(FAIL, "请先离仓签到", null);
            }
            if (i(task, "endIs") == 1) {
                return answer(FAIL, "已完成回仓签到", null);
            }
            flag = "endIs";
            message = "回仓签到成功";
        }
        task.addProperty(flag, 1);
        JsonObject sign = new JsonObject();
        sign.addProperty("signType", signType);
        sign.addProperty("time", now());
        sign.addProperty("latLng", blank(f.get("latLng")));
        sign.addProperty("areaChr", blank(f.get("areaChr")));
        task.getAsJsonArray("signs").add(sign);
        return answer(1, message, null);
    }

    private String signTime(JsonObject task, int signType) {
        for (JsonElement e : task.getAsJsonArray("signs")) {
            if (i(e.getAsJsonObject(), "signType") == signType) {
                return s(e.getAsJsonObject(), "time");
            }
        }
        return "";
    }

    private JsonObject signInfo(JsonObject driver) {
        JsonObject task = task(driver);
        if (task == null) {
            return answer(FAIL, "今日暂无任务", null);
        }
        JsonObject tasks = new JsonObject();
        tasks.addProperty("start", signTime(task, 1));
        tasks.addProperty("go", signTime(task, 2));
        JsonObject data = new JsonObject();
        data.add("tasks", tasks);
        data.add("task", task.getAsJsonArray("stops").deepCopy());
        return answer(1, "获取成功", data);
    }

    // ---------------------------------------------------------------- loading

    private JsonObject waybillCar(JsonObject driver) {
        JsonArray data = new JsonArray();
        for (JsonObject o : orders(driver)) {
            JsonObject bill = new JsonObject();
            bill.addProperty("shopName", s(o, "shopName"));
            bill.addProperty("order_no", s(o, "order_no"));
            bill.addProperty("wanne_send_time", s(o, "wanne_send_time"));
            JsonArray goodsArr = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("goods_name", s(g, "goods_name"));
                item.addProperty("goods_spec_name", s(g, "goods_spec_name"));
                item.addProperty("goods_num", String.valueOf(i(g, "goods_num")));
                item.addProperty("takeNum", String.valueOf(i(g, "takeNum")));
                goodsArr.add(item);
            }
            bill.add("goodsArr", goodsArr);
            data.add(bill);
        }
        return answer(1, "获取成功", data);
    }

    private JsonObject goodsCar(JsonObject driver) {
        Map<String, JsonObject> byUnit = new LinkedHashMap<String, JsonObject>();
        Map<String, Integer> sums = new HashMap<String, Integer>();
        for (JsonObject o : orders(driver)) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                String unitId = s(g, "unitId");
                JsonObject unit = byUnit.get(unitId);
                if (unit == null) {
                    unit = new JsonObject();
                    unit.addProperty("goods_name", s(g, "goods_name"));
                    unit.addProperty("unitId", unitId);
                    unit.addProperty("checks", driver.getAsJsonArray("checkedUnits").contains(g.get("unitId")) ? 1 : 0);
                    unit.add("shopArr", new JsonArray());
                    byUnit.put(unitId, unit);
                    sums.put(unitId, 0);
                }
                sums.put(unitId, sums.get(unitId) + i(g, "takeNum"));
                JsonObject shop = new JsonObject();
                shop.addProperty("id", s(g, "id"));
                shop.addProperty("shopName", s(o, "shopName"));
                shop.addProperty("wanne_send_time", s(o, "wanne_send_time"));
                shop.addProperty("goods_num", String.valueOf(i(g, "goods_num")));
                shop.addProperty("takeNum", String.valueOf(i(g, "takeNum")));
                unit.getAsJsonArray("shopArr").add(shop);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : byUnit.entrySet()) {
            entry.getValue().addProperty("gNum", String.valueOf(sums.get(entry.getKey())));
            data.add(entry.getValue());
        }
        return answer(1, "获取成功", data);
    }

    private JsonObject checkGoods(JsonObject driver, Map<String, String> f) {
        String unitId = blank(f.get("unitId"));
        boolean found = false;
        for (JsonObject o : orders(driver)) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (s(e.getAsJsonObject(), "unitId").equals(unitId)) {
                    found = true;
                }
            }
        }
        if (!found) {
            return answer(FAIL, "没有该货品", null);
        }
        JsonArray checked = driver.getAsJsonArray("checkedUnits");
        if (!checked.contains(new JsonPrimitive(unitId))) {
            checked.add(unitId);
        }
        return answer(1, "核货成功", null);
    }

    private JsonObject outStock(JsonObject driver, Map<String, String> f) {
        JsonObject line = null;
        for (JsonObject o : orders(driver)) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (s(e.getAsJsonObject(), "id").equals(blank(f.get("id")))) {
                    line = e.getAsJsonObject();
                }
            }
        }
        if (line == null) {
            return answer(FAIL, "没有该货品", null);
        }
        if (!s(state, "warePwd").equals(blank(f.get("warePwd")))) {
            return answer(FAIL, "仓库密码错误", null);
        }
        Integer outNum = parseInt(f.get("outNum"));
        int takeNum = i(line, "takeNum");
        if (outNum == null || outNum < 1 || outNum > takeNum) {
            return answer(FAIL, "缺货数量应在1到" + takeNum + "之间", null);
        }
        line.addProperty("takeNum", takeNum - outNum);
        line.addProperty("outStock", 1);
        return answer(1, "缺货登记成功", null);
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject listBean(JsonObject o) {
        JsonObject item = new JsonObject();
        item.addProperty("distribution_order_id", s(o, "id"));
        item.addProperty("shopName", s(o, "shopName"));
        item.addProperty("sort", s(o, "sort"));
        item.addProperty("user_address", s(o, "user_address"));
        item.addProperty("status", i(o, "status"));
        item.addProperty("ispay", i(o, "ispay"));
        item.addProperty("isPayMoney", s(o, "isPayMoney"));
        item.addProperty("payMoney", s(o, "payMoney"));
        item.addProperty("money", s(o, "money"));
        item.addProperty("price", s(o, "price"));
        item.addProperty("wanne_send_time", s(o, "wanne_send_time"));
        return item;
    }

    private JsonObject distributionNum(JsonObject driver) {
        int ing = 0;
        int ed = 0;
        for (JsonObject o : orders(driver)) {
            if (i(o, "status") == 3) {
                ed++;
            } else {
                ing++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ingNum", "配送中(" + ing + ")");
        data.addProperty("edNum", "已完成(" + ed + ")");
        return answer(1, "获取成功", data);
    }

    private JsonObject distributioning(JsonObject driver, Map<String, String> f) {
        Integer typeId = parseInt(f.get("typeId"));
        if (typeId == null || (typeId != 1 && typeId != 2)) {
            return answer(FAIL, "订单类型错误", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : orders(driver)) {
            boolean completed = i(o, "status") == 3;
            if (completed == (typeId == 2)) {
                list.add(listBean(o));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(1, "获取成功", data);
    }

    private JsonObject achieveOk(JsonObject driver, Map<String, String> f) {
        JsonObject o = order(driver, blank(f.get("doId")));
        if (o == null) {
            return answer(FAIL, "订单不存在", null);
        }
        if (i(o, "status") != 1) {
            return answer(FAIL, "订单已送达", null);
        }
        if (i(o, "ispay") == 1) {
            o.addProperty("status", 3);
            o.addProperty("payMoney", s(o, "isPayMoney"));
        } else {
            o.addProperty("status", 2);
        }
        o.addProperty("deliverTime", now());
        o.addProperty("deliverLatLng", blank(f.get("latLng")));
        o.addProperty("deliverAreaChr", blank(f.get("areaChr")));
        return answer(1, "确认送达成功", null);
    }

    private JsonObject cashPay(JsonObject driver, Map<String, String> f) {
        JsonObject o = order(driver, blank(f.get("doId")));
        if (o == null) {
            return answer(FAIL, "订单不存在", null);
        }
        if (i(o, "status") != 2) {
            return answer(FAIL, "订单不是待收款状态", null);
        }
        o.addProperty("status", 3);
        o.addProperty("payMoney", money(new BigDecimal(s(o, "isPayMoney")).add(new BigDecimal(s(o, "money")))));
        return answer(1, "收款成功", null);
    }

    private JsonObject distributionInfo(JsonObject driver, Map<String, String> f) {
        JsonObject o = order(driver, blank(f.get("doId")));
        if (o == null) {
            return answer(FAIL, "订单不存在", null);
        }
        JsonObject data = new JsonObject();
        String[] keys = {"id", "order_no", "user_name", "user_phone", "geocode"};
        for (String key : keys) {
            data.addProperty(key, s(o, key));
        }
        JsonArray goodsArr = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("goods_name", s(g, "goods_name"));
            item.addProperty("goods_spec_name", s(g, "goods_spec_name"));
            item.addProperty("price", s(g, "price"));
            item.addProperty("goods_num", i(g, "goods_num"));
            item.addProperty("takeNum", i(g, "takeNum"));
            item.addProperty("outStock", i(g, "outStock"));
            item.addProperty("goodsStatus", i(g, "goodsStatus"));
            item.addProperty("refundsNum", s(g, "refundsNum"));
            item.addProperty("unitId", s(g, "unitId"));
            goodsArr.add(item);
        }
        data.add("goodsArr", goodsArr);
        return answer(1, "获取成功", data);
    }

    private JsonObject allRefunds(JsonObject driver, Map<String, String> f) {
        JsonObject o = order(driver, blank(f.get("doId")));
        if (o == null) {
            return answer(FAIL, "订单不存在", null);
        }
        if (i(o, "status") == 3) {
            return answer(FAIL, "运单已完成", null);
        }
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("goodsStatus", 1);
            g.addProperty("refundsNum", String.valueOf(i(g, "takeNum")));
        }
        return answer(1, "全部退货成功", null);
    }

    private JsonObject refunds(Map<String, String> f) {
        JsonObject o = null;
        for (JsonElement e : state.getAsJsonArray("orders")) {
            if (s(e.getAsJsonObject(), "id").equals(blank(f.get("doId")))) {
                o = e.getAsJsonObject();
            }
        }
        if (o == null) {
            return answer(FAIL, "订单不存在", null);
        }
        if (i(o, "status") == 3) {
            return answer(FAIL, "运单已完成", null);
        }
        JsonObject line = null;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            if (s(e.getAsJsonObject(), "unitId").equals(blank(f.get("unitId")))) {
                line = e.getAsJsonObject();
            }
        }
        if (line == null) {
            return answer(FAIL, "没有该货品", null);
        }
        Integer num = parseInt(f.get("refundsNum"));
        int takeNum = i(line, "takeNum");
        if (num == null || num <= 0 || num > takeNum) {
            return answer(FAIL, "退货数量应在1到" + takeNum + "之间", null);
        }
        line.addProperty("goodsStatus", 1);
        line.addProperty("refundsNum", String.valueOf(num));
        return answer(1, "退货成功", null);
    }

    private JsonObject mapList(JsonObject driver) {
        JsonArray data = new JsonArray();
        for (JsonObject o : orders(driver)) {
            if (i(o, "status") == 3) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("distribution_order_id", s(o, "id"));
            item.addProperty("order_no", s(o, "order_no"));
            item.addProperty("shopName", s(o, "shopName"));
            item.addProperty("user_address", s(o, "user_address"));
            item.addProperty("wanne_send_time", s(o, "wanne_send_time"));
            item.addProperty("sort", s(o, "sort"));
            item.addProperty("geocode", s(o, "geocode"));
            item.addProperty("status", String.valueOf(i(o, "status")));
            data.add(item);
        }
        return answer(1, "获取成功", data);
    }
}
