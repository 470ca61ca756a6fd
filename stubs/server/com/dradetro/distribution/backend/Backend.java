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

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    private static final String DIR = "/com/dradetro/distribution/backend/";
    /** The names answered without a token. */
    private static final List<String> OPEN = Arrays.asList("initialize", "login", "smsPhone", "registerPhone", "city", "refunds");
    /** The drivers' states by login errno (0 to 3), and the login messages. */
    private static final List<String> STATES = Arrays.asList("approved", "basic", "identity", "review");
    private static final String[] STATE_MESSAGES = {"登录成功", "请填写基本信息", "请填写身份信息", "资料审核中"};
    /** The task's flag and word for signType 1 (arrive), 2 (leave), 3 (return). */
    private static final String[] SIGN_FLAGS = {"startIs", "returnIs", "endIs"};
    private static final String[] SIGN_WORDS = {"到仓", "离仓", "回仓"};

    private final Random random = new Random();
    private JsonObject seed;
    private JsonObject state;
    private HttpServer server;

    /** Starts the stand-in on a free port of 127.0.0.1, its state loaded from seed.json. */
    public static Backend start() {
        Backend b = new Backend();
        try {
            InputStream in = Backend.class.getResourceAsStream(DIR + "seed.json");
            b.seed = JsonParser.parseString(new String(bytes(in), UTF_8)).getAsJsonObject();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.state = b.seed.deepCopy();
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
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

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/img/")) {
            body = bytes(Backend.class.getResourceAsStream(DIR + path.substring(5)));
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(bytes(ex.getRequestBody()), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            body = route(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes(UTF_8);
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) out.write(chunk, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static JsonObject answer(int errno, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return answer(1, "获取成功", data);
    }

    private static JsonObject ok(String message) {
        return answer(1, message, null);
    }

    private static JsonObject fail(String message) {
        return answer(2, message, null);
    }

    private JsonObject route(String name, Map<String, String> f) {
        JsonArray drivers = state.getAsJsonArray("drivers");
        JsonObject d = find(drivers, "token", f.get("token"));
        if (d == null && !OPEN.contains(name)) return answer(-1, "登录已失效,请重新登录", null);
        JsonObject byPhone = find(drivers, "phone", f.get("phone"));
        JsonObject codes = state.getAsJsonObject("codes");
        JsonObject task = state.getAsJsonObject("task");
        JsonObject order = find(state.getAsJsonArray("orders"), "id", f.get("doId"));
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        switch (name) {
        case "initialize":
            return d == null ? answer(-1, "请先登录", null) : answer(code(d), STATE_MESSAGES[code(d)], null);
        case "login":
            if (byPhone == null) return answer(5, "该手机号未注册", null);
            if (!s(byPhone, "password").equals(f.get("password"))) return answer(4, "密码错误", null);
            return answer(code(byPhone), STATE_MESSAGES[code(byPhone)], pick(data, byPhone, "token"));
        case "smsPhone":
            if (byPhone != null) return fail("该手机号已注册");
            // it sends no SMS: the code goes to the log
            codes.addProperty(f.get("phone"), String.format("%06d", random.nextInt(1000000)));
            System.out.println("[backend] smsPhone " + f.get("phone") + " code " + s(codes, f.get("phone")));
            return ok("验证码已发送");
        case "registerPhone":
            if (!new JsonPrimitive(f.get("code")).equals(codes.get(f.get("phone")))) return fail("验证码错误");
            codes.remove(f.get("phone"));
            // a new driver: a copy of the seed's driver in state basic, nothing filled in
            d = find(seed.getAsJsonArray("drivers"), "state", "basic").deepCopy();
            formTo(d, f, "phone", "password");
            d.addProperty("token", String.format("token-%016x", random.nextLong()));
            drivers.add(d);
            return answer(1, "注册成功", pick(data, d, "token"));
        case "city":
            return ok(pick(data, state, "city", "province"));
        case "register":
            formTo(d, f, "name", "sex", "cityId", "birth", "urgentName", "urgentPhone", "address", "province", "city");
            d.addProperty("state", "identity");
            return ok("基本信息提交成功");
        case "identity":
            formTo(d, f, "driveType", "driveStartTime", "driveEndTime", "brand");
            d.addProperty("state", "review");
            return ok("提交成功,等待审核");
        case "signReturn":
            return ok(pick(data, task, "title", "address", "task", "start", "time", "taskNum", "startIs", "returnIs", "endIs"));
        case "WarehouseSign":
            // each sign once, and only after the one before it
            int type = Integer.parseInt(f.get("signType"));
            if (type > 1 && i(task, SIGN_FLAGS[type - 2]) == 0) return fail("请先" + SIGN_WORDS[type - 2] + "签到");
            if (i(task, SIGN_FLAGS[type - 1]) == 1) return fail("已完成" + SIGN_WORDS[type - 1] + "签到");
            task.addProperty(SIGN_FLAGS[type - 1], 1);
            JsonObject sign = new JsonObject();
            sign.addProperty("signType", type);
            sign.addProperty("time", now());
            task.getAsJsonArray("signs").add(formTo(sign, f, "latLng", "areaChr"));
            return ok(SIGN_WORDS[type - 1] + "签到成功");
        case "signInfo":
            JsonObject tasks = new JsonObject();
            tasks.addProperty("start", signTime(task, "1"));
            tasks.addProperty("go", signTime(task, "2"));
            data.add("tasks", tasks);
            data.add("task", task.get("stops"));
            return ok(data);
        case "waybillCar":
            for (JsonObject o : orders(d, null)) {
                JsonArray goodsArr = new JsonArray();
                for (JsonObject g : goods(o)) {
                    goodsArr.add(texts(new JsonObject(), g, "goods_name", "goods_spec_name", "goods_num", "takeNum"));
                }
                JsonObject bill = pick(new JsonObject(), o, "shopName", "order_no", "wanne_send_time");
                bill.add("goodsArr", goodsArr);
                list.add(bill);
            }
            return ok(list);
        case "goodsCar":
            // the goods summed over the orders by unitId, each with its shops
            for (JsonObject o : orders(d, null)) {
                for (JsonObject g : goods(o)) {
                    JsonObject unit = find(list, "unitId", s(g, "unitId"));
                    if (unit == null) {
                        unit = pick(new JsonObject(), g, "goods_name", "unitId");
                        unit.addProperty("checks", d.getAsJsonArray("checkedUnits").contains(g.get("unitId")) ? 1 : 0);
                        unit.add("shopArr", new JsonArray());
                        unit.addProperty("gNum", "0");
                        list.add(unit);
                    }
                    unit.addProperty("gNum", String.valueOf(i(unit, "gNum") + i(g, "takeNum")));
                    JsonObject shop = texts(texts(new JsonObject(), g, "id"), o, "shopName", "wanne_send_time");
                    unit.getAsJsonArray("shopArr").add(texts(shop, g, "goods_num", "takeNum"));
                }
            }
            return ok(list);
        case "checkGoods":
            JsonArray checked = d.getAsJsonArray("checkedUnits");
            if (!checked.contains(new JsonPrimitive(f.get("unitId")))) checked.add(f.get("unitId"));
            return ok("核货成功");
        case "outStock":
            JsonObject line = null;
            for (JsonObject o : orders(d, null)) {
                if (line == null) line = find(o.getAsJsonArray("goods"), "id", f.get("id"));
            }
            if (!s(state, "warePwd").equals(f.get("warePwd"))) return fail("仓库密码错误");
            int outNum = Integer.parseInt(f.get("outNum"));
            if (outNum < 1 || outNum > i(line, "takeNum")) return fail("缺货数量应在1到" + s(line, "takeNum") + "之间");
            line.addProperty("takeNum", i(line, "takeNum") - outNum);
            line.addProperty("outStock", 1);
            return ok("缺货登记成功");
        case "DistributionNum":
            data.addProperty("ingNum", "配送中(" + orders(d, false).size() + ")");
            data.addProperty("edNum", "已完成(" + orders(d, true).size() + ")");
            return ok(data);
        case "Distributioning":
            // typeId 1: the orders delivering, 2: those completed
            for (JsonObject o : orders(d, "2".equals(f.get("typeId")))) {
                list.add(pick(orderId(o), o, "shopName", "sort", "user_address", "status", "ispay", "isPayMoney",
                        "payMoney", "money", "price", "wanne_send_time"));
            }
            data.add("list", list);
            return ok(data);
        case "achieveOk":
            // paid online: completed; cash on delivery: waiting for cash
            boolean paid = i(order, "ispay") == 1;
            order.addProperty("status", paid ? 3 : 2);
            if (paid) order.addProperty("payMoney", s(order, "isPayMoney"));
            order.addProperty("deliverTime", now());
            order.addProperty("deliverLatLng", f.get("latLng"));
            order.addProperty("deliverAreaChr", f.get("areaChr"));
            return ok("确认送达成功");
        case "cashPay":
            BigDecimal pay = new BigDecimal(s(order, "isPayMoney")).add(new BigDecimal(s(order, "money")));
            order.addProperty("status", 3);
            order.addProperty("payMoney", pay.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return ok("收款成功");
        case "DistributionInfo":
            for (JsonObject g : goods(order)) {
                list.add(pick(new JsonObject(), g, "goods_name", "goods_spec_name", "price", "goods_num", "takeNum",
                        "outStock", "goodsStatus", "refundsNum", "unitId"));
            }
            pick(data, order, "id", "order_no", "user_name", "user_phone", "geocode").add("goodsArr", list);
            return ok(data);
        case "allRefunds":
            for (JsonObject g : goods(order)) {
                g.addProperty("goodsStatus", 1);
                g.addProperty("refundsNum", s(g, "takeNum"));
            }
            return ok("全部退货成功");
        case "refunds":
            JsonObject good = find(order.getAsJsonArray("goods"), "unitId", f.get("unitId"));
            int num = Integer.parseInt(f.get("refundsNum"));
            if (num < 1 || num > i(good, "takeNum")) return fail("退货数量应在1到" + s(good, "takeNum") + "之间");
            good.addProperty("goodsStatus", 1);
            good.addProperty("refundsNum", String.valueOf(num));
            return ok("退货成功");
        case "mapList":
            for (JsonObject o : orders(d, false)) {
                list.add(texts(orderId(o), o, "order_no", "shopName", "user_address", "wanne_send_time", "sort", "geocode", "status"));
            }
            return ok(list);
        case "driveInfo":
            pick(data, d, "name", "phone", "driveType", "driveStartTime", "driveEndTime", "brand");
            data.addProperty("driveImg", url() + "/img/" + s(d, "driveImg"));
            return ok(pick(data, d, "distribution", "serve"));
        case "driveContats":
            return ok(state.get("contacts"));
        case "achievement":
            return ok(d.get("achievement"));
        default:
            return fail("接口不存在: " + name);
        }
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static int code(JsonObject d) {
        return STATES.indexOf(s(d, "state"));
    }

    private static String signTime(JsonObject task, String type) {
        JsonObject sign = find(task.getAsJsonArray("signs"), "signType", type);
        return sign == null ? "" : s(sign, "time");
    }

    /** The first object of the array whose key has that value, or null. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds the keys of from to to, values as they are. */
    private static JsonObject pick(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) to.add(key, from.get(key));
        return to;
    }

    /** Adds the keys of from to to, values as strings. */
    private static JsonObject texts(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) to.addProperty(key, s(from, key));
        return to;
    }

    private static JsonObject formTo(JsonObject to, Map<String, String> f, String... keys) {
        for (String key : keys) to.addProperty(key, f.get(key));
        return to;
    }

    /** A list item starting with the order's id. */
    private static JsonObject orderId(JsonObject o) {
        JsonObject item = new JsonObject();
        item.addProperty("distribution_order_id", s(o, "id"));
        return item;
    }

    private static List<JsonObject> goods(JsonObject order) {
        List<JsonObject> goods = new ArrayList<>();
        order.getAsJsonArray("goods").forEach(g -> goods.add(g.getAsJsonObject()));
        return goods;
    }

    /** The driver's orders: completed (status 3), not completed, or all (null). */
    private List<JsonObject> orders(JsonObject d, Boolean completed) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "driver").equals(s(d, "phone")) && (completed == null || completed == (i(o, "status") == 3))) mine.add(o);
        }
        return mine;
    }
}
