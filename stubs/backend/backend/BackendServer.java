// Stand-in for the consultation platform's HTTP server and the pay cashier server, which can't be
// had here: the JDK's HttpServer on 127.0.0.1, data from seed.json beside this file, state kept in
// memory while it runs. Settings (system properties): backend.port (0 = a free port), backend.seed,
// backend.files (folder served under /files/).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.sdk.NimHub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class BackendServer {

    /** An answer other than success: respCode and respMsg of the envelope. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Route {
        JsonElement answer(JsonObject p) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final long PAY_SECONDS = 15 * 60, CONSULT_SECONDS = 24 * 3600;

    final JsonObject seed, patient, doctor;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> charges = new LinkedHashMap<>();
    final Map<String, JsonArray> evaluations = new HashMap<>();
    final Map<JsonObject, Map<String, String>> follows = new HashMap<>();
    final File files = new File(System.getProperty("backend.files", "stubs/backend/files"));
    File uploads;
    HttpServer server;
    JsonElement pageParam;
    int seq = 100;

    public BackendServer() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("backend.seed", "stubs/backend/backend/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        patient = seed.getAsJsonObject("patient");
        doctor = seed.getAsJsonObject("doctor");
        for (JsonObject c : list(seed.getAsJsonArray("charges"))) {
            charges.put(s(c, "chargeNo"), c);
        }
        routes();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend listening at " + new BackendServer().start());
    }

    /** Binds 127.0.0.1 on the port of the setting backend.port (0 = a free one) and returns the base URL. */
    public String start() throws IOException {
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing answer only a test may give: the order (or charge) number is paid. */
    public void markPaid(String no) {
        JsonObject o = orders.get(no), c = charges.get(o != null ? s(o, "chargeNo") : no);
        if (o == null && c != null && c.has("orderNo")) {
            o = orders.get(s(c, "orderNo"));
        }
        if (c != null) {
            c.addProperty("chargeStat", "0");
        }
        if (o != null && "00".equals(s(o, "status"))) {
            waiting(o);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File f = new File(uploads, path.substring(7));
            if (!f.isFile()) {
                f = new File(files, path.substring(7));
            }
            if (path.contains("..") || !f.isFile()) {
                ex.sendResponseHeaders(404, -1);
            } else {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, f.length());
                Files.copy(f.toPath(), ex.getResponseBody());
            }
            ex.close();
            return;
        }
        JsonObject out = new JsonObject();
        if (path.startsWith("/cashier/")) {
            out = cashier(path, query(ex.getRequestURI().getRawQuery()));
        } else {
            byte[] body = ex.getRequestBody().readAllBytes();
            pageParam = JsonNull.INSTANCE;
            JsonElement param = null;
            try {
                if (path.equals("/file/upload")) {
                    param = upload(ex, body);
                } else {
                    Route route = routes.get(path);
                    if (route == null) {
                        throw new Fail("100404", "接口不存在:" + path);
                    }
                    param = route.answer(body.length == 0 ? new JsonObject()
                            : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
                out.addProperty("respCode", "000000");
                out.addProperty("respMsg", "成功");
            } catch (Fail f) {
                out.addProperty("respCode", f.code);
                out.addProperty("respMsg", f.getMessage());
            } catch (Exception e) {
                out.addProperty("respCode", "999999");
                out.addProperty("respMsg", "系统异常:" + e);
            }
            out.add("param", param == null || !"000000".equals(s(out, "respCode")) ? JsonNull.INSTANCE : param);
            out.add("pageParam", "000000".equals(s(out, "respCode")) ? pageParam : JsonNull.INSTANCE);
        }
        // Text beyond ASCII goes out as \\u escapes, so readers with any default charset get it right.
        StringBuilder json = new StringBuilder();
        for (char ch : GSON.toJson(out).toCharArray()) {
            json.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    void routes() {
        JsonArray doctors = seed.getAsJsonArray("doctors");
        routes.put("/hospInfo/findConsultHospital", p -> {
            JsonObject a = account(p);
            List<JsonObject> mine = a == patient ? ordersOf(a) : new ArrayList<>();
            return page(p, find(seed.getAsJsonArray("hospitals"), p, new String[0], "name", "aliasName").stream().map(h -> {
                JsonObject c = h.deepCopy();
                c.addProperty("isLastVisit", !mine.isEmpty() && s(h, "phospId").equals(s(mine.get(0), "hospitalId")) ? "Y" : "N");
                return c;
            }).collect(Collectors.toList()));
        });
        routes.put("/hospInfo/findConsultDepart", p -> page(p, find(seed.getAsJsonArray("departs"), p,
                new String[]{"phospId", "phospId", "tagKey", "deptType"}, "deptName", "deptAlais")));
        routes.put("/hospInfo/getPubCodeList", p -> seed.get("deptTables"));
        String[] doctorFilters = {"phospId", "phospId", "deptId", "deptId"};
        String[] doctorText = {"doctorName", "deptName", "hospitalName", "speciality"};
        routes.put("/hospInfo/queryConsultDoctor", p -> page(p, find(doctors, p, doctorFilters, doctorText)));
        routes.put("/hospInfo/queryDoctorRetreat", p -> page(p, find(doctors, p, doctorFilters, doctorText).stream()
                .filter(d -> "1".equals(s(d, "retreat"))).collect(Collectors.toList())));
        routes.put("/consult/queryInquiryDoctor", p -> {
            List<String> seen = ordersOf(patient(p)).stream().map(o -> s(o, "doctorId")).distinct().collect(Collectors.toList());
            List<JsonObject> l = find(doctors, p, doctorFilters, doctorText);
            l.removeIf(d -> !seen.contains(s(d, "staffId")));
            l.sort(Comparator.comparing(d -> seen.indexOf(s(d, "staffId"))));
            return page(p, l);
        });
        routes.put("/hospInfo/queryDoctorInfoDetail", p -> {
            JsonObject d = doctorOf(req(p, "staffId")).deepCopy();
            JsonObject a = account(p);
            d.addProperty("isFollow", a != null && followsOf(a).containsKey(s(d, "staffId")) ? "1" : "0");
            return d;
        });
        routes.put("/hospInfo/followDoctor", p -> {
            Map<String, String> f = followsOf(patient(p));
            String id = s(doctorOf(req(p, "doctorId")), "staffId"), type = req(p, "type");
            if ("0".equals(type)) {
                f.remove(id);
                f.put(id, now());
            } else if ("1".equals(type)) {
                f.remove(id);
            } else {
                throw new Fail("100001", "参数错误:type");
            }
            return null;
        });
        routes.put("/user/follow/doctors", p -> {
            List<Map.Entry<String, String>> f = new ArrayList<>(followsOf(patient(p)).entrySet());
            List<JsonObject> l = new ArrayList<>();
            for (int i = f.size() - 1; i >= 0; i--) {
                JsonObject d = doctorOf(f.get(i).getKey());
                l.add(obj("id", s(d, "staffId"), "doctorId", s(d, "staffId"), "doctorName", s(d, "doctorName"),
                        "doctorTitle", s(d, "doctorTitle"), "deptId", s(d, "deptId"), "deptName", s(d, "deptName"),
                        "hospitalName", s(d, "hospitalName"), "icon", s(d, "imgUrl"), "followTime", f.get(i).getValue(),
                        "sex", s(d, "sex"), "doctorSkill", s(d, "speciality"), "doctorInfo", s(d, "introduce")));
            }
            return page(p, l);
        });
        routes.put("/consult/submissionSymptomDesc", p -> {
            JsonObject a = patient(p), u = a.getAsJsonObject("user"), d = doctorOf(req(p, "doctorId"));
            String type = req(p, "consultType"), desc = req(p, "symptomDesc");
            String price = s(d, "01".equals(type) || "03".equals(type) ? "costsImage"
                    : "02".equals(type) || "04".equals(type) ? "costsVideo" : "costsTel");
            if (price == null) {
                throw new Fail("100005", "医生未开通该服务");
            }
            String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
            JsonObject o = obj("id", no, "status", "00", "consultType", type, "consultPrice", price, "selfPayAmount", price,
                    "doctorId", s(d, "staffId"), "doctorName", s(d, "doctorName"), "doctorTitle", s(d, "doctorTitle"),
                    "doctorImg", s(d, "imgUrl"), "deptId", s(d, "deptId"), "deptName", s(d, "deptName"),
                    "hospitalId", s(d, "phospId"), "hospitalName", s(d, "hospitalName"), "userId", s(u, "id"),
                    "userName", s(u, "name"), "userSex", s(u, "sex"), "userAge", s(u, "age"), "userIdNo", s(u, "idNo"),
                    "cardNo", s(a.getAsJsonObject("currentCard"), "cardNo"), "symptomDesc", desc, "imgUrl", s(p, "imgUrl"),
                    "numberId", s(p, "numberId"), "resTime", s(p, "resTime"),
                    "patientSignServiceTimesId", s(p, "patientSignServiceTimesId"), "platId", s(seed.getAsJsonArray("hospitals")
                            .get(0).getAsJsonObject(), "platId"), "createTime", now(), "updateTime", now(), "unread", new JsonObject());
            orders.put(no, o);
            if (Double.parseDouble(price) <= 0) {
                waiting(o);
            }
            return obj("orderNo", no);
        });
        // Before the symptom form: the doctor's fee for this consult type and the patient's cards; a service not open is refused.
        routes.put("/consult/getInitiateConsultInfo", p -> {
            JsonObject a = patient(p), d = doctorOf(req(p, "doctorId"));
            String type = s(p, "consultType"), kind = "02".equals(type) || "04".equals(type) ? "Video" : "Image";
            if (!"1".equals(s(d, "status" + kind)) || s(d, "costs" + kind) == null) {
                throw new Fail("100005", "医生未开通该服务");
            }
            JsonArray cards = new JsonArray();
            cards.add(a.getAsJsonObject("currentCard"));
            return obj("doctorId", s(d, "staffId"), "consultType", type, "money", s(d, "costs" + kind), "cards", cards);
        });
        routes.put("/consult/getConsultInfoByOrderNo", p -> {
            JsonObject a = user(p), o = orderOf(a, req(p, "orderNo"));
            String st = s(o, "status");
            long time = "00".equals(st) ? Math.max(0, PAY_SECONDS - since(s(o, "createTime")))
                    : "01".equals(st) || "02".equals(st) ? since(s(o, "updateTime"))
                    : "03".equals(st) ? Math.max(0, CONSULT_SECONDS - since(s(o, "startTime"))) : 0;
            return obj("orderNo", s(o, "id"), "record", o, "imUser", obj("imUserId", peerIm(a, o)), "status", st,
                    "msg", statusName(st), "time", time);
        });
        routes.put("/consult/getConsultStatusByOrderNo", p -> {
            JsonObject o = orderOf(user(p), req(p, "orderNo"));
            return obj("consultStatus", s(o, "status"), "msg", statusName(s(o, "status")));
        });
        routes.put("/consult/chargeChannel", p -> seed.get("payChannels"));
        routes.put("/consult/pay", p -> {
            JsonObject o = orderOf(patient(p), req(p, "orderNo"));
            if (!"00".equals(s(o, "status"))) {
                throw new Fail("100006", "订单不是待支付状态");
            }
            JsonObject ch = channelOf(req(p, "channel"));
            String chargeNo = "CH" + s(o, "id");
            charges.putIfAbsent(chargeNo, obj("chargeNo", chargeNo, "orderNo", s(o, "id"), "amount", s(o, "selfPayAmount"),
                    "subject", s(o, "doctorName") + " " + consultTypeName(s(o, "consultType")), "chargeStat", "1"));
            o.addProperty("channel", s(ch, "channelId"));
            o.addProperty("chargeNo", chargeNo);
            return payBean(charges.get(chargeNo), ch);
        });
        routes.put("/consult/getSymptomDescList", p -> page(p, ordersOf(patient(p)).stream()
                .map(o -> obj("symptomDesc", s(o, "symptomDesc"), "imgUrl", s(o, "imgUrl"))).collect(Collectors.toList())));
        routes.put("/consult/getConsultList", p -> {
            String st = s(p, "status"), type = s(p, "consultType");
            return page(p, ordersOf(user(p)).stream()
                    .filter(o -> isEmpty(st) || "all".equals(st) || Arrays.asList(st.split(",")).contains(s(o, "status")))
                    .filter(o -> isEmpty(type) || type.equals(s(o, "consultType"))).collect(Collectors.toList()));
        });
        routes.put("/consult/sendInstructionsMsg", this::instruction);
        routes.put("/consult/getPlatImResourceList", p -> {
            String type = req(p, "type");
            return array(list(seed.getAsJsonArray("imActions")).stream().filter(x -> type.equals(s(x, "type"))).collect(Collectors.toList()));
        });
        routes.put("/cms/msg/update", p -> {
            JsonObject a = user(p);
            String id = s(p, "msgId") != null ? s(p, "msgId") : req(p, "linkId");
            if ("02".equals(req(p, "status"))) {
                orderOf(a, id).getAsJsonObject("unread").addProperty(uid(a), 0);
            }
            return null;
        });
        routes.put("/cms/msg/unread/cnt", p -> {
            JsonObject a = user(p);
            return obj("imCnt", String.valueOf(ordersOf(a).stream().mapToInt(o -> unread(o, a)).sum()));
        });
        routes.put("/consult/getConsultCountWithUnreadMsg", p -> {
            JsonObject a = doctor(p);
            List<String> st = Arrays.asList(req(p, "status").split(","));
            List<JsonObject> l = ordersOf(a).stream().filter(o -> st.contains(s(o, "status"))).collect(Collectors.toList());
            return obj("consultSum", l.size(), "unreadSum", l.stream().mapToInt(o -> unread(o, a)).sum());
        });
        routes.put("/cms/msg/list", p -> {
            JsonObject a = user(p);
            String last = s(p, "lastTime"), dept = s(p, "distinctParam");
            List<JsonObject> l = ordersOf(a).stream().filter(o -> "03".equals(s(p, "type")) && !"00".equals(s(o, "status")))
                    .filter(o -> isEmpty(last) || s(o, "updateTime").compareTo(last) > 0)
                    .filter(o -> isEmpty(dept) || dept.equals(s(o, "deptId")))
                    .sorted(Comparator.comparing((JsonObject o) -> s(o, "updateTime")).reversed()).map(o -> {
                        JsonObject d = doctorOf(s(o, "doctorId"));
                        boolean doc = a == doctor;
                        return obj("id", s(o, "id"), "pushTime", s(o, "updateTime"), "title", s(o, doc ? "userName" : "doctorName"),
                                "subTitle", consultTypeName(s(o, "consultType")), "subContent", s(o, "symptomDesc"),
                                "itemCnt", unread(o, a), "linkId", s(o, "id"), "detail", obj("consultStatus", s(o, "status"),
                                        "toUserId", peerIm(a, o), "toAvatarUrl", doc ? null : s(d, "imgUrl"),
                                        "toUser", obj("sex", doc ? s(o, "userSex") : s(d, "sex"), "detail", obj("hospName",
                                                s(o, "hospitalName"), "deptName", s(o, "deptName"), "postCode", s(d, "postCode"),
                                                "postName", s(d, "postName"), "postLevel", s(d, "postLevel")))));
                    }).collect(Collectors.toList());
            return page(p, l);
        });
        routes.put("/doctor/update/status", p -> {
            JsonObject a = doctor(p);
            String st = req(p, "status");
            if ("0".equals(st) && isEmpty(s(p, "offlineReason"))) {
                throw new Fail("000022", "请填写离线原因");
            }
            a.getAsJsonObject("user").addProperty("isOnline", st);
            doctorOf(uid(a)).addProperty("onlineStatus", st);
            return null;
        });
        routes.put("/base/initial", p -> obj("mode", s(seed, "despMode")));
        routes.put("/medical/getMedRecore", p -> obj("statues",
                "1".equals(s(orderOf(user(p), req(p, "orderNo")), "isEmr")) ? "01" : "00"));
        routes.put("/custom/msg/list", p -> obj("max", seed.get("templateMax").getAsInt(), "list", page(p, list(templatesOf(doctor(p))))));
        routes.put("/custom/msg/search", p -> {
            String name = s(p, "searchName");
            return array(list(templatesOf(doctor(p))).stream()
                    .filter(t -> isEmpty(name) || s(t, "name").contains(name) || s(t, "content").contains(name)).collect(Collectors.toList()));
        });
        routes.put("/custom/msg/save", p -> {
            JsonArray t = templatesOf(doctor(p));
            JsonObject added = obj("id", "T" + (++seq), "name", req(p, "name"), "content", req(p, "content"));
            if (t.size() >= seed.get("templateMax").getAsInt()) {
                throw new Fail("100007", "模板数量已达上限");
            }
            t.add(added);
            return null;
        });
        // The callers send the template id under the key "".
        routes.put("/custom/msg/update", p -> {
            JsonObject t = templateOf(doctor(p), req(p, ""));
            t.addProperty("name", req(p, "name"));
            t.addProperty("content", req(p, "content"));
            return null;
        });
        routes.put("/custom/msg/delete", p -> {
            JsonObject a = doctor(p);
            templatesOf(a).remove(templateOf(a, req(p, "")));
            return null;
        });
        routes.put("/evaluation/items", p -> obj("items", seed.get("evaluationItems")));
        routes.put("/evaluation/submit/app", this::evaluate);
        routes.put("/evaluation/recovery", p -> {
            JsonArray items = evaluations.get(s(orderOf(user(p), req(p, "uniqueId")), "id"));
            if (items == null) {
                throw new Fail("100008", "该问诊尚未评价");
            }
            return obj("items", items);
        });
        routes.put("/third/cert/getJdyHealthRecordSessionId", p -> {
            doctor(p);
            String id = req(p, "patientId");
            if (!seed.getAsJsonObject("healthRecordSessions").has(id)) {
                throw new Fail("100004", "未找到该患者的健康档案");
            }
            return obj("sessionId", s(seed.getAsJsonObject("healthRecordSessions"), id));
        });
        routes.put("/user/detail", this::patient);
        routes.put("/doctor/patient/getDoctorDetail", this::doctor);
        routes.put("/account/login", p -> login(patient, p, "userCode", "token"));
        routes.put("/account/ext/login", p -> login(patient, p, "userCode", "token", "sysCode"));
        routes.put("/doctor/account/login", p -> login(doctor, p, "userName", "password"));
        routes.put("/doctor/account/extLogin", p -> login(doctor, p, "userName", "password", "resourse"));
    }

    /** 302001 accept, 302002 cancel, 302003 end: the order's new status and the card put into the chat. */
    JsonElement instruction(JsonObject p) throws Exception {
        String code = req(p, "instructionsCode");
        JsonObject a = doctor(p);
        JsonObject o = orderOf(a, req(p, "orderNo")), d = doctorOf(s(o, "doctorId"));
        String st = s(o, "status"), next;
        JsonObject body;
        if ("302001".equals(code) && ("01".equals(st) || "02".equals(st))) {
            next = "03";
            o.addProperty("startTime", now());
            o.addProperty("duration", "0");
            body = obj("title", "医生已接诊", "doctorName", s(d, "doctorName"), "doctorTitle", s(d, "doctorTitle"),
                    "hospital", s(o, "hospitalName"), "dept", s(o, "deptName"), "speciality", s(d, "speciality"),
                    "text", s(d, "doctorName") + "医生已接诊，请描述您的病情");
        } else if ("302002".equals(code) && Arrays.asList("00", "01", "02", "03").contains(st)) {
            next = "05";
            body = obj("title", "问诊已取消", "doctorName", s(d, "doctorName"), "doctorTitle", s(d, "doctorTitle"),
                    "text", s(d, "doctorName") + "医生取消了本次问诊", "url", s(p, "url"), "reason", s(p, "reason"));
        } else if ("302003".equals(code) && "03".equals(st)) {
            next = "04";
            o.addProperty("endTime", now());
            o.addProperty("duration", String.valueOf(since(s(o, "startTime"))));
            body = obj("title", "问诊已结束", "text", s(d, "doctorName") + "医生结束了本次问诊");
        } else if (Arrays.asList("302001", "302002", "302003").contains(code)) {
            throw new Fail("100006", "订单当前状态(" + statusName(st) + ")不能执行该操作");
        } else {
            throw new Fail("100006", "不支持的指令:" + code);
        }
        o.addProperty("status", next);
        o.addProperty("updateTime", now());
        card(o, Integer.parseInt(code), body, im(a), im(patient), patient);
        return "302001".equals(code) ? obj("status", "0", "imUser", obj("imUserId", im(patient)), "msg", "接诊成功") : null;
    }

    JsonElement evaluate(JsonObject p) {
        JsonObject o = orderOf(patient(p), req(p, "consultId"));
        if (!"04".equals(s(o, "status")) && !"08".equals(s(o, "status")) || evaluations.containsKey(s(o, "id"))) {
            throw new Fail("100006", "该问诊不能评价");
        }
        JsonArray out = new JsonArray();
        for (JsonObject it : list(JsonParser.parseString(req(p, "items")).getAsJsonArray())) {
            JsonObject item = list(seed.getAsJsonArray("evaluationItems")).stream()
                    .filter(x -> x.get("itemId").getAsInt() == it.get("itemId").getAsInt()).findFirst()
                    .orElseThrow(() -> new Fail("100004", "评价项不存在:" + it.get("itemId")));
            if (!"1".equals(s(it, "type"))) {
                out.add(obj("type", s(it, "type"), "itemId", item.get("itemId"), "title", s(item, "title"), "content", s(it, "content")));
                continue;
            }
            JsonObject score = list(item.getAsJsonArray("scores")).stream().filter(x -> s(x, "scoreId").equals(s(it, "scoreId")))
                    .findFirst().orElseThrow(() -> new Fail("100004", "评分不存在:" + it.get("scoreId")));
            JsonArray labels = score.getAsJsonArray("labels").deepCopy();
            for (JsonObject l : list(labels)) {
                l.addProperty("checked", it.has("labels") && it.getAsJsonArray("labels").contains(l.get("labelId")));
            }
            out.add(obj("type", "1", "itemId", item.get("itemId"), "score", score.get("score").getAsInt(), "title", s(item, "title"),
                    "description", s(score, "description"), "labels", labels, "remark", s(score, "remark"), "scoreId", score.get("scoreId")));
        }
        evaluations.put(s(o, "id"), out);
        o.addProperty("isEvaluate", "1");
        return null;
    }

    /** The order waits for the doctor: the patient's description reaches the doctor's chat. */
    void waiting(JsonObject o) {
        o.addProperty("status", "01");
        o.addProperty("updateTime", now());
        JsonArray images = new JsonArray();
        for (String i : (s(o, "imgUrl") == null ? "" : s(o, "imgUrl")).split(",")) {
            if (!i.isEmpty()) {
                images.add(i);
            }
        }
        String doctorIm = s(o, "doctorId").toLowerCase();
        card(o, 301001, obj("title", "问诊申请", "patientName", s(o, "userName"), "sex", s(o, "userSex"), "age", s(o, "userAge"),
                "symptomDesc", s(o, "symptomDesc"), "imgurl", images), im(patient), doctorIm, doctor);
        if (doctorIm.equals(im(doctor))) {
            NimHub.injectCustomNotification(im(patient), doctorIm, "{\"type\":\"QUERY_IM\"}");
        }
    }

    /** A custom message {"type", "orderNo", "body"} into the chat of both parties; unread for the receiver. */
    void card(JsonObject o, int type, JsonObject body, String from, String to, JsonObject receiver) {
        NimHub.injectCustomMessage(from, to, GSON.toJson(obj("type", type, "orderNo", s(o, "id"), "body", body)));
        o.getAsJsonObject("unread").addProperty(uid(receiver), unread(o, receiver) + 1);
    }

    JsonObject cashier(String path, Map<String, String> q) {
        JsonObject c = charges.get(q.get("chargeNo"));
        if (c == null) {
            return obj("status", "ERROR", "result", "订单不存在");
        } else if (path.equals("/cashier/info")) {
            return obj("status", "SUCCESS", "result", obj("charge", c, "channels", seed.get("payChannels")));
        } else if (!path.equals("/cashier/payConfirm")) {
            return obj("status", "ERROR", "result", "接口不存在:" + path);
        } else if ("0".equals(s(c, "chargeStat"))) {
            return obj("status", "ERROR", "result", "订单已经支付");
        }
        try {
            return obj("status", "SUCCESS", "result", payBean(c, channelOf(q.get("channelId"))));
        } catch (Exception e) {
            return obj("status", "ERROR", "result", e.getMessage());
        }
    }

    /** The channel's pay order for a charge; the charge stays unpaid. */
    JsonObject payBean(JsonObject charge, JsonObject ch) throws Exception {
        String id = s(ch, "channelId"), no = s(charge, "chargeNo");
        JsonElement credential;
        if (id.startsWith("WX")) {
            JsonObject w = obj("appid", s(ch, "appId"), "partnerid", s(ch, "partnerId"), "prepayid", no, "package", "Sign=WXPay",
                    "nonceStr", Long.toHexString(System.nanoTime()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the MD5 of this object's JSON text, written as lowercase hex with
            // leading zeros dropped, and prepayid holds the charge number. WeChat Pay instead
            // signs the fields as key=value pairs sorted by name and joined by &, with the
            // merchant key appended, in uppercase hex, and its prepayid is an id issued by its own
            // server.
            w.addProperty("sign", new BigInteger(1, MessageDigest.getInstance("MD5").digest(w.toString().getBytes(StandardCharsets.UTF_8))).toString(16));
            credential = w;
        } else if (id.startsWith("ALI")) {
            // This is a bare, unsigned query of four fields. Alipay's app order string instead
            // carries method, charset, timestamp, version, sign_type and sign, puts out_trade_no,
            // total_amount and subject inside a JSON biz_content, and URL-encodes its values.
            credential = new JsonPrimitive("app_id=" + s(ch, "appId") + "&out_trade_no=" + no + "&total_amount=" + s(charge, "amount")
                    + "&subject=" + s(charge, "subject"));
        } else {
            credential = new JsonPrimitive(no);
        }
        return obj("channel", id, "chargeNo", no, "version", s(ch, "version"), "credential", obj(id, credential), "html", null, "directUrl", null);
    }

    /**
     * The part of a multipart post (NetUtils.uploadFile's form) is stored and served under /files/. As RFC 2046 reads
     * the body, the first boundary line opens the first part; a closing one ("--" after the boundary) ends a body
     * without parts.
     */
    JsonElement upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type"), text = new String(body, StandardCharsets.ISO_8859_1);
        String dash = type == null || !type.contains("boundary=") ? null : "--" + type.substring(type.indexOf("boundary=") + 9);
        int open = dash == null ? -1 : ("\r\n" + text).indexOf("\r\n" + dash), name = text.indexOf("filename=\"", Math.max(open, 0));
        if (open < 0 || text.startsWith("--", open + dash.length()) || name < 0) {
            throw new Fail("100001", "缺少参数:file");
        }
        int start = text.indexOf("\r\n\r\n", name) + 4, end = text.lastIndexOf("\r\n" + dash);
        String stored = (++seq) + "-" + new File(text.substring(name + 10, text.indexOf('"', name + 10))).getName();
        Files.write(new File(uploads, stored).toPath(), Arrays.copyOfRange(body, start, Math.max(start, end)));
        return obj("path", "/files/" + stored, "url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + stored);
    }

    // ---- data access

    /** The account, when its user (the first key, required) and each other key sent equal its seed login. */
    JsonObject login(JsonObject a, JsonObject p, String... keys) {
        JsonObject l = seed.getAsJsonObject("logins").getAsJsonObject(a == patient ? "patient" : "doctor");
        for (int i = 0; i < keys.length; i++) {
            String v = i == 0 ? req(p, keys[i]) : s(p, keys[i]);
            if (v != null && !v.equals(s(l, keys[i]))) {
                throw new Fail("100007", "账号或密码错误");
            }
        }
        return a;
    }

    JsonObject account(JsonObject p) {
        String id = s(p, "sessionId");
        return s(patient, "sessionId").equals(id) ? patient : s(doctor, "sessionId").equals(id) ? doctor : null;
    }

    JsonObject user(JsonObject p) {
        JsonObject a = account(p);
        if (a == null) {
            throw new Fail("100002", "登录已失效，请重新登录");
        }
        return a;
    }

    JsonObject patient(JsonObject p) {
        if (user(p) != patient) {
            throw new Fail("100003", "医生账号不能使用该功能");
        }
        return patient;
    }

    JsonObject doctor(JsonObject p) {
        if (user(p) != doctor) {
            throw new Fail("100003", "患者账号不能使用该功能");
        }
        return doctor;
    }

    String uid(JsonObject a) {
        return s(a.getAsJsonObject("user"), "id");
    }

    String im(JsonObject a) {
        return s(a.getAsJsonObject("userIm"), "imUserId");
    }

    String peerIm(JsonObject a, JsonObject o) {
        return a == doctor ? im(patient) : s(o, "doctorId").toLowerCase();
    }

    /** The account's orders, newest first; the doctor sees no unpaid ones. */
    List<JsonObject> ordersOf(JsonObject a) {
        List<JsonObject> l = new ArrayList<>(orders.values());
        l.removeIf(o -> a == patient ? !uid(a).equals(s(o, "userId")) : !uid(a).equals(s(o, "doctorId")) || "00".equals(s(o, "status")));
        java.util.Collections.reverse(l);
        return l;
    }

    JsonObject orderOf(JsonObject a, String no) {
        return ordersOf(a).stream().filter(o -> no.equals(s(o, "id"))).findFirst()
                .orElseThrow(() -> new Fail("100004", "订单不存在:" + no));
    }

    int unread(JsonObject o, JsonObject a) {
        JsonElement n = o.getAsJsonObject("unread").get(uid(a));
        return n == null ? 0 : n.getAsInt();
    }

    JsonObject doctorOf(String staffId) {
        return list(seed.getAsJsonArray("doctors")).stream().filter(d -> staffId.equals(s(d, "staffId"))).findFirst()
                .orElseThrow(() -> new Fail("100004", "医生不存在:" + staffId));
    }

    JsonObject channelOf(String id) {
        if ("ICBC_WALLET".equals(id)) { // the cashier's wallet form pays through it; it lists no channel
            return obj("channelId", id);
        }
        return list(seed.getAsJsonArray("payChannels")).stream().filter(c -> s(c, "channelId").equals(id)).findFirst()
                .orElseThrow(() -> new Fail("100004", "不支持的支付渠道:" + id));
    }

    Map<String, String> followsOf(JsonObject a) {
        return follows.computeIfAbsent(a, k -> new LinkedHashMap<>());
    }

    JsonArray templatesOf(JsonObject a) {
        JsonObject all = seed.getAsJsonObject("templates");
        if (!all.has(uid(a))) {
            all.add(uid(a), new JsonArray());
        }
        return all.getAsJsonArray(uid(a));
    }

    JsonObject templateOf(JsonObject a, String id) {
        return list(templatesOf(a)).stream().filter(t -> id.equals(s(t, "id"))).findFirst()
                .orElseThrow(() -> new Fail("100004", "模板不存在:" + id));
    }

    String statusName(String status) {
        return s(seed.getAsJsonObject("statusNames"), status);
    }

    String consultTypeName(String type) {
        return s(seed.getAsJsonObject("consultTypeNames"), type);
    }

    /** Items whose fields equal the given params (pairs param, field; empty params skipped) and hold the content in a text field. */
    static List<JsonObject> find(JsonArray all, JsonObject p, String[] pairs, String... text) {
        String content = s(p, "content");
        Predicate<JsonObject> keep = x -> isEmpty(content) || Arrays.stream(text).anyMatch(f -> s(x, f) != null && s(x, f).contains(content));
        for (int i = 0; i < pairs.length; i += 2) {
            String value = s(p, pairs[i]), field = pairs[i + 1];
            keep = keep.and(x -> isEmpty(value) || value.equals(s(x, field)));
        }
        return list(all).stream().filter(keep).collect(Collectors.toList());
    }

    /** Page pageNo (from 1; 0 reads as 1) of rows items; pageParam stays null on the last page. */
    JsonArray page(JsonObject p, List<JsonObject> items) {
        int rows = Math.max(1, num(p, "rows", 20)), pageNo = Math.max(1, num(p, "pageNo", 1));
        int from = Math.min(items.size(), (pageNo - 1) * rows), to = Math.min(items.size(), from + rows);
        if (to < items.size()) {
            pageParam = obj("pageNo", pageNo, "rows", rows, "total", items.size());
        }
        return array(items.subList(from, to));
    }

    // ---- JSON helpers

    static List<JsonObject> list(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String req(JsonObject p, String key) {
        String v = s(p, key);
        if (isEmpty(v)) {
            throw new Fail("100001", "缺少参数:" + key);
        }
        return v;
    }

    static int num(JsonObject p, String key, int def) {
        String v = s(p, key);
        return isEmpty(v) ? def : Integer.parseInt(v);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static long since(String time) throws ParseException {
        return time == null ? 0 : (System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime()) / 1000;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
