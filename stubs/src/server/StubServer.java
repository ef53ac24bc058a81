// Stand-in for the company's server (not part of the app), used by the tests and the start command.
// JDK HttpServer + Gson on 127.0.0.1; data is loaded from the seed file and kept in memory.
// Settings (system properties): stub.port (8080), stub.seed (stubs/seed.json), stub.passwd (the app's
// API passwd, default read from src/main/res/values/strings.xml, else "opimart-api"). Uploaded files go to
// a new temporary folder. SMS texts (OTPs, passwords) go to the log.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Logger LOG = Logger.getLogger("server.StubServer");
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final int PAGE = 10;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> smsLog = new HashMap<>();
    private final HttpServer http;
    private final Seed db;
    private final String apiPasswd;
    private final Path seedDir;
    private final Path uploadDir;

    // ---- seed model (field names = seed keys) ----

    static class Seed {
        List<Member> members = new ArrayList<>();
        List<Godown> godowns = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<WalletEntry> wallet = new ArrayList<>();
        List<Map<String, String>> payTypes = new ArrayList<>();
        List<Closing> closings = new ArrayList<>();
        Map<String, Double> payoutDeductions = new HashMap<>();
        List<Payout> payouts = new ArrayList<>();
        List<RewardLevel> rewardLevels = new ArrayList<>();
        List<Map<String, String>> bonanza = new ArrayList<>();
        List<Map<String, String>> news = new ArrayList<>();
        List<Map<String, String>> offers = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Complaint> complaints = new ArrayList<>();
        List<FundRequest> fundRequests = new ArrayList<>();
    }

    static class Member {
        String id, password, namePrefix, name, careOfTitle, careOfName, dob, sex, mobile, phones, email, address, city,
                state, pinCode, doj, greenDate, packageName, introId, binaryId, leg, designation, godown, panNo, aadhar,
                bankName, branchName, acNo, ifsc, acHolderName, profession, mStatus, nName, nRelation, nDob,
                photo, addressImg, chequeImg, panImg, addressProofNo, isApprove;
        double selfPV;

        boolean green() {
            return greenDate != null && !greenDate.isEmpty();
        }
    }

    static class Godown {
        String ClosingSno, GodownName, State;
    }

    static class Product {
        String ItemCode, itemname, HSN, unit;
        double MRP, price, BV, gst;
        int stock;
    }

    static class WalletEntry {
        String memberId, date, type, description, walltype;
        double amount;
    }

    static class Closing {
        String ClosingSno, PayType, Paydate;
    }

    static class Payout {
        String ClosingSno, Memberid, XSide, YSide, Pairs, CarryX, CarryY, Capat, Levelno;
        boolean Paid;
        double BinaryIncome, RewardI, SponserBenefit, LevelI;
    }

    static class RewardLevel {
        int pairs;
        String reward;
    }

    static class Order {
        String id, memberId, billNo, date, status, godown;
        double walletDiscount;
        Double cgst, sgst, igst; // the saved bill's header amounts as the app sent them; null for seeded orders
        List<Item> items = new ArrayList<>();
        transient List<Line> lines;
    }

    static class Item {
        String itemcode;
        int qty;
    }

    static class Complaint {
        String token, memberId, complain, comdate, status, replay;
    }

    static class FundRequest {
        String memberId, ReqDate, Amount, DepositType, Refno, Status, receipt;
    }

    /** One priced bill line. */
    static class Line {
        Product p;
        int qty;
        double gross, amount, cgstRate, cgst, sgstRate, sgst, igstRate, igst, pv;
    }

    // ---- start / stop ----

    private StubServer(int port) throws IOException {
        Path seed = Paths.get(System.getProperty("stub.seed", "stubs/seed.json"));
        db = gson.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Seed.class);
        seedDir = seed.toAbsolutePath().getParent();
        uploadDir = Files.createTempDirectory("stub-uploads");
        apiPasswd = System.getProperty("stub.passwd", passwdFromResources());
        for (Order o : db.orders) {
            o.lines = priceLines(o.items, intraState(member(o.memberId), godown(o.godown)));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        LOG.info("Stub server on http://127.0.0.1:" + port() + "/ (seed " + seed + ", uploads " + uploadDir + ")");
    }

    /** Starts the server in-process on 127.0.0.1 (port 0 = any free port) and returns it. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP "sent" by SMS to the member, or null. */
    public synchronized String lastOtp(String memberId) {
        return otps.get(memberId.toUpperCase(Locale.ROOT));
    }

    /** The last SMS text "sent" to the member (OTP, forgotten password, new registration), or null. */
    public synchronized String lastSms(String memberId) {
        return smsLog.get(memberId.toUpperCase(Locale.ROOT));
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stub.port", 8080));
    }

    private static String passwdFromResources() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"passwd\"[^>]*>([^<]*)</string>").matcher(xml);
            if (m.find()) {
                return m.group(1).trim();
            }
        } catch (IOException e) {
            // no resources yet: use the default below
        }
        return "opimart-api";
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("uploads/")) {
                serveFile(ex, path.substring("uploads/".length()));
                return;
            }
            if (path.equals("uploadKYNewApi.aspx")) {
                String msg;
                synchronized (this) {
                    msg = uploadKyc(ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                send(ex, 200, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(body, StandardCharsets.UTF_8), p);
            Object reply;
            synchronized (this) {
                reply = dispatch(path, p);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"Data\":\"No Data\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "request failed: " + ex.getRequestURI(), e);
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(obj("Data", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "SendOtp": return sendOtp(p);
            case "Forgetpassword": return forgetPassword(p);
            case "GetUserData": return getUserData(p);
            case "getotp": return getOtp(p);
            case "checkstatus": return obj("Data", apiPasswd.equals(p.get("passwd")) ? "0" : "1");
            case "GetPhotograph": return getPhotograph(p);
            case "Registration": return registration(p);
            case "changepassword": return changePassword(p);
            case "AddComplaint": return addComplaint(p);
            case "ComplaintList": return complaintList(p);
            case "WalletFundRequest": return walletFundRequest(p);
            case "WalletFundRequestReport": return walletFundRequestReport(p);
            case "walletbalance": return obj("WalletBalance", money(balance(str(p, "memberid"), str(p, "walltype"))));
            case "WalletStatement": return walletStatement(p);
            case "GetSaleDetail": return getSaleDetail();
            case "AddItem": return addItem(p);
            case "CheckPendingOrder": return checkPendingOrder(p);
            case "savebill": return saveBill(p);
            case "OrderList": return orderList(p, false);
            case "PendingOrderList": return orderList(p, true);
            case "salesdetail": return orderLines(p, false);
            case "pendingsalesdetail": return orderLines(p, true);
            case "BinaryTree": return tree(p, false);
            case "PlacementTree": return tree(p, true);
            case "UserDownlineDirect": return downline(p, 0);
            case "UserDownlineDirectAll": return downline(p, 1);
            case "LeftTeam": return downline(p, 2);
            case "RightTeam": return downline(p, 3);
            case "LevelInformation": return levelInformation(p);
            case "PayoutType": return obj("Data", db.payTypes);
            case "ClosingList": return closingList(p);
            case "ShowPayout": return showPayout(p);
            case "Reward": return reward(p);
            case "BonanzaReport": return bonanza(p);
            case "distributornews": return news();
            case "Getvendorofferaddvdetail": return offer(p);
            default: return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        // uploaded files first, then the seeded images beside the seed file; images only
        String n = name.toLowerCase(Locale.ROOT);
        Path f = !n.matches("[a-z0-9_.-]+\\.(png|jpe?g|gif)") ? null
                : Files.isRegularFile(uploadDir.resolve(name)) ? uploadDir.resolve(name) : seedDir.resolve(name);
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---- helpers ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> listReply(List<?> rows) {
        return obj("Data", rows.isEmpty() ? "No Data" : rows);
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double round2(double d) {
        return Math.round(d * 100.0) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim(), IN);
        } catch (Exception e) {
            return null;
        }
    }

    private static String today() {
        return LocalDate.now().format(OUT);
    }

    /** True when d is within [from, to]; a missing bound does not limit. */
    private static boolean inRange(String d, LocalDate from, LocalDate to) {
        LocalDate x = date(d == null ? "" : d);
        return x != null && (from == null || !x.isBefore(from)) && (to == null || !x.isAfter(to));
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (Math.max(1, intOr(str(p, "pageindex"), 1)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private void sms(Member m, String text) {
        smsLog.put(m.id.toUpperCase(Locale.ROOT), text);
        LOG.info("SMS to " + m.mobile + " (" + m.id + "): " + text);
    }

    private String newOtp(Member m) {
        // 4 digits: the app's SMS reader (OtpActivity) takes the four characters after "is "
        String otp = String.format("%04d", rnd.nextInt(10000));
        otps.put(m.id.toUpperCase(Locale.ROOT), otp);
        sms(m, "Your OTP for login is " + otp);
        return otp;
    }

    private Member member(String id) {
        if (id == null) {
            return null;
        }
        for (Member m : db.members) {
            if (m.id.equalsIgnoreCase(id.trim())) {
                return m;
            }
        }
        return null;
    }

    private Member login(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        return m != null && m.password.equals(p.get("password")) ? m : null;
    }

    private Godown godown(String sno) {
        for (Godown g : db.godowns) {
            if (g.ClosingSno.equals(sno)) {
                return g;
            }
        }
        return null;
    }

    private Product product(String code) {
        for (Product pr : db.products) {
            if (pr.ItemCode.equalsIgnoreCase(code.trim())) {
                return pr;
            }
        }
        return null;
    }

    private static String name(Member m) {
        return m == null ? "" : m.name;
    }

    private static boolean intraState(Member m, Godown g) {
        return m != null && g != null && g.State.equalsIgnoreCase(m.state);
    }

    /** Prices a line from the product table: price includes GST; CGST+SGST inside the state, IGST across. */
    private static Line priceLine(Product pr, int qty, boolean intra) {
        Line l = new Line();
        l.p = pr;
        l.qty = qty;
        l.gross = round2(pr.price * qty);
        l.amount = round2(l.gross * 100.0 / (100.0 + pr.gst));
        double tax = round2(l.gross - l.amount);
        if (intra) {
            l.cgstRate = pr.gst / 2;
            l.sgstRate = pr.gst / 2;
            l.cgst = round2(tax / 2);
            l.sgst = round2(tax - l.cgst);
        } else {
            l.igstRate = pr.gst;
            l.igst = tax;
        }
        l.pv = pr.BV * qty;
        return l;
    }

    private List<Line> priceLines(List<Item> items, boolean intra) {
        List<Line> lines = new ArrayList<>();
        for (Item it : items) {
            lines.add(priceLine(product(it.itemcode), it.qty, intra));
        }
        return lines;
    }

    // ---- tree walking ----

    private Member child(String parent, String leg) {
        for (Member m : db.members) {
            if (parent.equalsIgnoreCase(m.binaryId) && leg.equalsIgnoreCase(m.leg)) {
                return m;
            }
        }
        return null;
    }

    /** Whole placement subtree below m (breadth first, m excluded). */
    private List<Member> team(Member m) {
        List<Member> out = new ArrayList<>();
        for (int i = -1; i < out.size(); i++) {
            String id = i < 0 ? m.id : out.get(i).id;
            for (String leg : new String[]{"L", "R"}) {
                Member c = child(id, leg);
                if (c != null) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** The placement leg's child and everyone below it. */
    private List<Member> legTeam(Member m, String leg) {
        List<Member> out = new ArrayList<>();
        Member c = child(m.id, leg);
        if (c != null) {
            out.add(c);
            out.addAll(team(c));
        }
        return out;
    }

    private List<Member> sponsored(String id) {
        List<Member> out = new ArrayList<>();
        for (Member m : db.members) {
            if (id.equalsIgnoreCase(m.introId)) {
                out.add(m);
            }
        }
        return out;
    }

    /** Members exactly `level` steps below id in the sponsor tree (level 0 = all levels). */
    private List<Member> sponsorLevel(String id, int level) {
        List<Member> all = new ArrayList<>();
        List<Member> cur = sponsored(id);
        for (int l = 1; !cur.isEmpty(); l++) {
            if (level == 0 || l == level) {
                all.addAll(cur);
            }
            List<Member> next = new ArrayList<>();
            for (Member m : cur) {
                next.addAll(sponsored(m.id));
            }
            cur = next;
        }
        return all;
    }

    private static int greens(List<Member> ms) {
        int n = 0;
        for (Member m : ms) {
            n += m.green() ? 1 : 0;
        }
        return n;
    }

    /** PV of approved orders dated from `since` on (null = all). */
    private double orderPV(Member m, LocalDate since) {
        double pv = 0;
        for (Order o : db.orders) {
            if (o.memberId.equalsIgnoreCase(m.id) && "Approved".equals(o.status) && inRange(o.date, since, null)) {
                for (Line l : o.lines) {
                    pv += l.pv;
                }
            }
        }
        return pv;
    }

    private double selfPV(Member m) {
        return m.selfPV + orderPV(m, null);
    }

    private double selfSale(Member m) {
        double s = 0;
        for (Order o : db.orders) {
            if (o.memberId.equalsIgnoreCase(m.id) && "Approved".equals(o.status)) {
                for (Line l : o.lines) {
                    s += l.gross;
                }
            }
        }
        return s;
    }

    private double pv(List<Member> ms) {
        double s = 0;
        for (Member m : ms) {
            s += selfPV(m);
        }
        return s;
    }

    private double orderPV(List<Member> ms, LocalDate since) {
        double s = 0;
        for (Member m : ms) {
            s += orderPV(m, since);
        }
        return s;
    }

    // ---- login, OTP, session ----

    private Object sendOtp(Map<String, String> p) {
        Member m = login(p);
        if (m == null) {
            return obj("Data", "Invalid ID or Password");
        }
        newOtp(m);
        return obj("Data", "Success");
    }

    private Object forgetPassword(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        if (m == null) {
            return obj("Data", "No Data");
        }
        sms(m, "Your password for ID " + m.id + " is " + m.password);
        return obj("Data", "Success");
    }

    /** Dashboard refresh: with the app's API passwd, hands out the member's current OTP and password. */
    private Object getOtp(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        if (m == null || !apiPasswd.equals(p.get("password"))) {
            return obj("otp", "", "password", "");
        }
        String otp = otps.get(m.id.toUpperCase(Locale.ROOT));
        return obj("otp", otp != null ? otp : newOtp(m), "password", m.password);
    }

    private Object getUserData(Map<String, String> p) {
        Member m = login(p);
        if (m == null) {
            return obj("Data", list(obj("Status", "Invalid ID or Password")));
        }
        String otp = otps.get(m.id.toUpperCase(Locale.ROOT));
        if (otp == null || !otp.equals(str(p, "otpno"))) {
            return obj("Data", list(obj("Status", "Invalid OTP")));
        }
        List<Member> left = legTeam(m, "L");
        List<Member> right = legTeam(m, "R");
        List<Member> team = team(m);
        Map<String, Object> row = obj("MemberId", m.id, "Membername", m.name, "NamePrefix", m.namePrefix,
                "CareOfTitle", m.careOfTitle, "CareOfName", m.careOfName, "Dob", m.dob, "Sex", m.sex,
                "Mobile", m.mobile, "Phones", m.phones, "Email", m.email, "Address", m.address, "City", m.city,
                "State", m.state, "PinCode", m.pinCode, "PanNo", m.panNo, "Aadhar", m.aadhar, "Doj", m.doj,
                "Greendate", m.greenDate, "Package", m.packageName, "Introid", m.introId, "Referralid", m.binaryId,
                "Leg", m.leg, "MStatus", m.mStatus, "NName", m.nName, "NRelation", m.nRelation, "NDOB", m.nDob,
                "BankName", m.bankName, "BranchName", m.branchName, "AcNo", m.acNo, "IFSC", m.ifsc,
                "AcHolderName", m.acHolderName, "Profession", m.profession, "Designation", m.designation);
        row.replaceAll((k, v) -> v == null ? "" : v);
        Map<String, Object> other = obj("SelfSale", money(selfSale(m)), "PtotalBvInv", plain(orderPV(team, null)),
                "SelfBv", plain(selfPV(m)), "TotalsaleBV", plain(selfPV(m) + pv(team)), "Sponserid", m.introId,
                "DateOfJoin", m.doj, "TotalGreenMembers", String.valueOf(greens(team)),
                "LGCount", String.valueOf(greens(left)), "RGCount", String.valueOf(greens(right)),
                "TotLeftPV", plain(pv(left)), "TotrightPV", plain(pv(right)));
        Godown g = godown(m.godown);
        double last = 0;
        double total = 0;
        LocalDate lastDate = null;
        for (Closing c : db.closings) {
            for (Payout po : db.payouts) {
                if (po.Paid && po.Memberid.equalsIgnoreCase(m.id) && po.ClosingSno.equals(c.ClosingSno)) {
                    total += net(po);
                    if (lastDate == null || !date(c.Paydate).isBefore(lastDate)) {
                        lastDate = date(c.Paydate);
                        last = net(po);
                    }
                }
            }
        }
        return obj("Data", list(obj("Status", "Success")), "rows", list(row), "Otherdetail", list(other),
                "CartGodown", g == null ? list() : list(g), "walletbalance", money(balance(m.id, "")),
                "Lastpay", money(last), "totalpay", money(total), "designation", m.designation);
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) {
            l.add(o);
        }
        return l;
    }

    private Object getPhotograph(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        if (m == null) {
            return obj("Data", "No Data");
        }
        return obj("Data", list(obj("Photo", m.photo, "ProfilePhoto", m.photo, "address", m.addressImg,
                "cheque", m.chequeImg, "pan", m.panImg, "isapprove", m.isApprove == null ? "0" : m.isApprove,
                "panno", m.panNo == null ? "" : m.panNo, "addressproofno", m.addressProofNo == null ? "" : m.addressProofNo)));
    }

    // ---- registration and account ----

    private Object registration(Map<String, String> p) {
        Member sponsor = member(str(p, "IntroId"));
        if (str(p, "MemberName").isEmpty()) {
            return obj("Data", "Member Name is required");
        }
        if (sponsor == null) {
            return obj("Data", "Invalid Sponsor ID");
        }
        Member parent = str(p, "BinaryId").isEmpty() ? sponsor : member(str(p, "BinaryId"));
        if (parent == null) {
            return obj("Data", "Invalid Placement ID");
        }
        String leg = str(p, "Leg").toUpperCase(Locale.ROOT).startsWith("R") ? "R" : "L";
        // the new member goes to the outermost free place on that leg below the placement id
        for (Member c = child(parent.id, leg); c != null; c = child(parent.id, leg)) {
            parent = c;
        }
        int max = 0;
        for (Member x : db.members) {
            max = Math.max(max, intOr(x.id.replaceAll("\\D", ""), 0));
        }
        Member m = new Member();
        m.id = "OP" + (max + 1);
        m.password = String.format("%06d", rnd.nextInt(1000000));
        m.introId = sponsor.id;
        m.binaryId = parent.id;
        m.leg = leg;
        m.namePrefix = str(p, "NamePrefix");
        m.name = str(p, "MemberName");
        m.careOfTitle = str(p, "CareOfTitle");
        m.careOfName = str(p, "CareOfName");
        m.dob = str(p, "Dob");
        m.sex = str(p, "Sex");
        m.address = str(p, "Address");
        m.state = str(p, "state");
        m.city = str(p, "City");
        m.pinCode = str(p, "PinCode");
        m.mobile = str(p, "Mobile");
        m.phones = str(p, "Phones");
        m.email = str(p, "email");
        m.mStatus = str(p, "MStatus");
        m.nName = str(p, "NName");
        m.nRelation = str(p, "NRelation");
        m.nDob = str(p, "NDOB");
        m.bankName = str(p, "BankName");
        m.branchName = str(p, "BranchName");
        m.acNo = str(p, "AcNo");
        m.panNo = str(p, "PanNo");
        m.ifsc = str(p, "IFSC");
        m.acHolderName = str(p, "AccountHoldername");
        m.aadhar = str(p, "Aadhar");
        m.profession = str(p, "Profession");
        m.doj = today();
        m.greenDate = "";
        m.packageName = "Starter";
        m.designation = "Member";
        m.godown = sponsor.godown;
        m.isApprove = "0";
        db.members.add(m);
        sms(m, "Welcome " + m.name + ". Your ID is " + m.id + " and your password is " + m.password);
        return obj("Data", "Success");
    }

    private Object changePassword(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        if (m == null) {
            return obj("Data", "Invalid Member ID");
        }
        if (!m.password.equals(p.get("password"))) {
            return obj("Data", "Old Password is incorrect");
        }
        if (str(p, "newpassword").isEmpty()) {
            return obj("Data", "New Password can not be blank");
        }
        m.password = str(p, "newpassword");
        return obj("Data", "Your password has been changed successfully");
    }

    private Object addComplaint(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        if (m == null || str(p, "Complain").isEmpty()) {
            return obj("Data", "No Data");
        }
        Complaint c = new Complaint();
        c.token = "CMP" + (db.complaints.size() + 1);
        c.memberId = m.id;
        c.complain = str(p, "Complain");
        c.comdate = today();
        c.status = "Open";
        c.replay = "";
        db.complaints.add(c);
        return obj("Data", "Success");
    }

    private Object complaintList(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        LocalDate from = date(str(p, "fromdate"));
        LocalDate to = date(str(p, "todate"));
        for (Complaint c : db.complaints) {
            if (c.memberId.equalsIgnoreCase(str(p, "memberid")) && inRange(c.comdate, from, to)) {
                rows.add(obj("token", c.token, "complain", c.complain, "comdate", c.comdate, "status", c.status, "replay", c.replay));
            }
        }
        return listReply(rows);
    }

    // ---- wallet ----

    private double balance(String memberId, String walltype) {
        double b = 0;
        for (WalletEntry w : db.wallet) {
            if (w.memberId.equalsIgnoreCase(memberId) && (walltype.isEmpty() || walltype.equalsIgnoreCase(w.walltype))) {
                b += "Cr".equals(w.type) ? w.amount : -w.amount;
            }
        }
        return round2(b);
    }

    private Object walletStatement(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        LocalDate from = date(str(p, "dtfrom"));
        LocalDate to = date(str(p, "dtto"));
        String wt = str(p, "walltype");
        for (WalletEntry w : db.wallet) {
            if (w.memberId.equalsIgnoreCase(str(p, "memberid")) && (wt.isEmpty() || wt.equalsIgnoreCase(w.walltype))
                    && inRange(w.date, from, to)) {
                rows.add(obj("Description", w.description, "Memid", w.memberId, "Amount", money(w.amount),
                        "TType", w.type, "Dateon1", w.date));
            }
        }
        return obj("Data", rows);
    }

    private Object walletFundRequest(Map<String, String> p) throws IOException {
        Member m = member(str(p, "memberid"));
        if (m == null || num(str(p, "Amount")) <= 0) {
            return obj("Data", "Invalid Request");
        }
        FundRequest f = new FundRequest();
        f.memberId = m.id;
        f.ReqDate = str(p, "ReqDate").isEmpty() ? today() : str(p, "ReqDate");
        f.Amount = str(p, "Amount");
        f.DepositType = str(p, "DepositType");
        f.Refno = str(p, "Refno");
        f.Status = "Pending";
        String img = p.get("receiptImage");
        if (img != null && img.contains(",")) {
            f.receipt = "receipt_" + m.id + "_" + (db.fundRequests.size() + 1) + ".jpg";
            Files.write(uploadDir.resolve(f.receipt), Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1)));
        }
        db.fundRequests.add(f);
        return obj("Data", "Success");
    }

    private Object walletFundRequestReport(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        LocalDate from = date(str(p, "dtfrom"));
        LocalDate to = date(str(p, "dtto"));
        for (FundRequest f : db.fundRequests) {
            if (f.memberId.equalsIgnoreCase(str(p, "memberid")) && inRange(f.ReqDate, from, to)) {
                rows.add(obj("ReqDate", f.ReqDate, "Amount", f.Amount, "DepositType", f.DepositType,
                        "Refno", f.Refno, "Status", f.Status));
            }
        }
        return obj("Data", rows);
    }

    // ---- KYC upload (multipart) ----

    private String uploadKyc(String contentType, byte[] body) throws IOException {
        Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] file = null;
        String fileName = "";
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (bm.find()) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            String delim = "--" + bm.group(1);
            Pattern nameP = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
            Pattern fileP = Pattern.compile("(?i)filename=\"([^\"]*)\"");
            for (int pos = s.indexOf(delim); pos >= 0; ) {
                int start = pos + delim.length();
                int next = s.indexOf("\r\n" + delim, start);
                if (s.startsWith("--", start) || next < 0) {
                    break;
                }
                String part = s.substring(start + 2, next);
                int h = part.indexOf("\r\n\r\n");
                String headers = part.substring(0, h);
                byte[] content = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher fm = fileP.matcher(headers);
                Matcher nm = nameP.matcher(headers);
                if (fm.find()) {
                    file = content;
                    fileName = fm.group(1);
                } else if (nm.find()) {
                    f.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next + 2;
            }
        }
        Member m = member(f.get("memberid"));
        if (m == null) {
            return "Invalid Member ID";
        }
        if (file == null || file.length == 0) {
            return "Please Select a File";
        }
        String type = f.getOrDefault("uploadtype", "").trim().toLowerCase(Locale.ROOT);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String stored = m.id + "_" + type + "_" + System.nanoTime() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
        String path = "uploads/" + stored;
        String label;
        switch (type) {
            case "photo":
                m.photo = path;
                label = "Photo";
                break;
            case "address":
                m.addressImg = path;
                if (!f.getOrDefault("addressproofno", "").trim().isEmpty()) {
                    m.addressProofNo = f.get("addressproofno").trim();
                }
                label = "Address Proof";
                break;
            case "cheque":
                m.chequeImg = path;
                label = "Cheque";
                break;
            case "pan":
                m.panImg = path;
                if (!f.getOrDefault("panno", "").trim().isEmpty()) {
                    m.panNo = f.get("panno").trim();
                }
                label = "PAN Card";
                break;
            default:
                return "Invalid Upload Type";
        }
        Files.write(uploadDir.resolve(stored), file);
        LOG.info("KYC " + type + " of " + m.id + " stored as " + path);
        return label + " Uploaded Successfully";
    }

    // ---- products, bills, orders ----

    private Object getSaleDetail() {
        List<Object> rows = new ArrayList<>();
        for (Product pr : db.products) {
            rows.add(obj("ItemCode", pr.ItemCode, "itemname", pr.itemname));
        }
        return listReply(rows);
    }

    private Object addItem(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        Product pr = product(str(p, "itemcode"));
        int qty = intOr(str(p, "qty"), 0);
        if (m == null || pr == null || qty < 1) {
            return obj("msg", "Invalid Item", "Data", "No Data");
        }
        if (qty > pr.stock) {
            return obj("msg", "Insufficient Stock For Sale !");
        }
        Line l = priceLine(pr, qty, str(p, "FranchiseState").equalsIgnoreCase(m.state));
        return obj("msg", "", "Data", list(obj("itemcode", pr.ItemCode, "Itemname", pr.itemname,
                "qty", String.valueOf(qty), "MRP", money(pr.MRP), "SaleRate", money(l.gross),
                "Billprice", money(round2(l.amount / qty)), "TotalBillprice", money(l.amount), "Bv", plain(pr.BV),
                "HSNCode", pr.HSN, "CGSTrate", plain(l.cgstRate), "Cgstamount", money(l.cgst),
                "SGSTrate", plain(l.sgstRate), "Sgstamount", money(l.sgst),
                "IGSTrate", plain(l.igstRate), "Igstamount", money(l.igst))));
    }

    private Object checkPendingOrder(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        int pending = 0;
        for (Order o : db.orders) {
            if (m != null && o.memberId.equalsIgnoreCase(m.id) && "Pending".equals(o.status)) {
                pending++;
            }
        }
        return obj("Pendingorder", pending, "GreenYN", m != null && m.green() ? 1 : 0);
    }

    private Object saveBill(Map<String, String> p) {
        JsonObject a1;
        try {
            a1 = JsonParser.parseString(str(p, "a1")).getAsJsonObject();
        } catch (Exception e) {
            return obj("status", false, "Data", "Invalid Bill Data");
        }
        Member m = member(text(a1, "Memberid"));
        if (m == null) {
            return obj("status", false, "Data", "Invalid Member ID");
        }
        JsonArray data = a1.has("Data") && a1.get("Data").isJsonArray() ? a1.getAsJsonArray("Data") : new JsonArray();
        List<Item> items = new ArrayList<>();
        for (JsonElement e : data) {
            Item it = new Item();
            it.itemcode = text(e.getAsJsonObject(), "itemcode");
            it.qty = intOr(text(e.getAsJsonObject(), "Qty"), 0);
            Product pr = product(it.itemcode);
            if (pr == null || it.qty < 1) {
                return obj("status", false, "Data", "Invalid Item " + it.itemcode);
            }
            if (it.qty > pr.stock) {
                return obj("status", false, "Data", "Insufficient Stock For Sale ! " + pr.itemname);
            }
            items.add(it);
        }
        if (items.isEmpty()) {
            return obj("status", false, "Data", "Please Add AtLeast one Item");
        }
        Godown g = godown(text(a1, "GodownCode"));
        if (g == null) {
            g = godown(m.godown);
        }
        double discount = round2(num(text(a1, "Discount")));
        if (discount > balance(m.id, "")) {
            return obj("status", false, "Data", "Sorry! Your Wallet Balance is Less.");
        }
        Order o = new Order();
        int max = 0;
        for (Order x : db.orders) {
            max = Math.max(max, intOr(x.id, 0));
        }
        o.id = String.valueOf(max + 1);
        o.billNo = String.format("B%04d", max + 1);
        o.memberId = m.id;
        o.date = date(text(a1, "DateOn")) != null ? date(text(a1, "DateOn")).format(OUT) : today();
        o.status = "Pending";
        o.godown = g == null ? "" : g.ClosingSno;
        o.walletDiscount = discount;
        o.cgst = num(text(a1, "CGSTAmount"));
        o.sgst = num(text(a1, "SGSTAmount"));
        o.igst = num(text(a1, "IGSTAmount"));
        o.items = items;
        o.lines = priceLines(items, intraState(m, g));
        for (Line l : o.lines) {
            l.p.stock -= l.qty;
        }
        db.orders.add(o);
        if (discount > 0) {
            WalletEntry w = new WalletEntry();
            w.memberId = m.id;
            w.date = today();
            w.amount = discount;
            w.type = "Dr";
            w.description = "Wallet Discount " + o.billNo;
            w.walltype = "P";
            db.wallet.add(w);
        }
        return obj("status", true, "msrno", String.valueOf(db.members.indexOf(m) + 1), "orderid", o.id,
                "netamount", money(net(o)), "refid", o.billNo, "msg", "Order Saved Successfully. Bill No. " + o.billNo);
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double net(Order o) {
        double gross = 0;
        for (Line l : o.lines) {
            gross += l.gross;
        }
        return round2(gross - o.walletDiscount);
    }

    private Object orderList(Map<String, String> p, boolean pending) {
        List<Object> rows = new ArrayList<>();
        for (Order o : db.orders) {
            if (o.memberId.equalsIgnoreCase(str(p, "memberid")) && "Pending".equals(o.status) == pending) {
                double amount = 0, cgst = 0, sgst = 0, igst = 0, pv = 0;
                for (Line l : o.lines) {
                    amount += l.amount;
                    cgst += l.cgst;
                    sgst += l.sgst;
                    igst += l.igst;
                    pv += l.pv;
                }
                if (o.cgst != null) {
                    cgst = o.cgst;
                    sgst = o.sgst;
                    igst = o.igst;
                }
                rows.add(obj("Id", o.id, "DisId", o.memberId, "DisName", name(member(o.memberId)), "Sbillno", o.billNo,
                        "Date", o.date, "TotalAmount", money(amount), "Cgst", money(cgst), "Sgst", money(sgst),
                        "IGst", money(igst), "CGST", money(cgst), "SGST", money(sgst), "IGST", money(igst),
                        "NetAmount", money(net(o)), "walletdiscount", money(o.walletDiscount), "Tpv", plain(pv)));
            }
        }
        return listReply(rows);
    }

    private Object orderLines(Map<String, String> p, boolean pendingOnly) {
        List<Object> rows = new ArrayList<>();
        for (Order o : db.orders) {
            if (o.id.equals(str(p, "id")) && (!pendingOnly || "Pending".equals(o.status))) {
                for (Line l : o.lines) {
                    rows.add(obj("ItemCode", l.p.ItemCode, "ItemName", l.p.itemname, "Hsncode", l.p.HSN,
                            "Unit", l.p.unit, "Price", money(round2(l.amount / l.qty)),
                            "Qty", String.valueOf(l.qty), "Amount", money(l.amount), "Dateon", o.date,
                            "CGSTRate", plain(l.cgstRate), "CGSTAmount", money(l.cgst),
                            "SGSTRate", plain(l.sgstRate), "SGSTAmount", money(l.sgst),
                            "IGSTRate", plain(l.igstRate), "IGSTAmount", money(l.igst),
                            "Netamount", money(l.gross), "Pv", plain(l.pv), "Totalpv", plain(l.pv)));
                }
            }
        }
        return pendingOnly ? listReply(rows) : obj("Data", rows);
    }

    // ---- genealogy and downline ----

    /** BinaryTree: members sponsored by introid; PlacementTree: members placed under introid. */
    private Object tree(Map<String, String> p, boolean placement) {
        List<Object> rows = new ArrayList<>();
        String id = str(p, "introid");
        List<Member> ms = new ArrayList<>();
        if (placement) {
            for (String leg : new String[]{"L", "R"}) {
                if (child(id, leg) != null) {
                    ms.add(child(id, leg));
                }
            }
        } else {
            ms = sponsored(id);
        }
        for (Member m : ms) {
            List<Member> left = legTeam(m, "L");
            List<Member> right = legTeam(m, "R");
            rows.add(obj("DistributorId", m.id, "DitributorName", m.name, "DateOfJoin", m.doj,
                    "Sponserid", m.introId, "SponserName", name(member(m.introId)),
                    "BinaryId", m.binaryId, "BinaryName", name(member(m.binaryId)),
                    "LCount", String.valueOf(left.size()), "RCount", String.valueOf(right.size()),
                    "LGCount", String.valueOf(greens(left)), "RGCount", String.valueOf(greens(right)),
                    "SelfPV", plain(selfPV(m)), "TotalPV", plain(selfPV(m) + pv(left) + pv(right)),
                    "TotLeftPV", plain(pv(left)), "TotrightPV", plain(pv(right))));
        }
        return obj("Data", rows);
    }

    /** type 0 direct sponsored, 1 whole sponsor downline, 2 left placement team, 3 right placement team. */
    private Object downline(Map<String, String> p, int type) {
        Member me = member(str(p, "memberid"));
        if (me == null) {
            return obj("Data", "No Data");
        }
        List<Member> all = type == 0 ? sponsored(me.id) : type == 1 ? sponsorLevel(me.id, 0) : legTeam(me, type == 2 ? "L" : "R");
        List<Member> pg = page(all, p);
        int sno = all.indexOf(pg.isEmpty() ? null : pg.get(0));
        LocalDate monthStart = LocalDate.now().withDayOfMonth(1);
        List<Object> rows = new ArrayList<>();
        for (Member m : pg) {
            sno++;
            String status = m.green() ? "Active" : "Inactive";
            List<Member> team = team(m);
            if (type == 0) {
                rows.add(obj("Sno", String.valueOf(sno), "MemberId", m.id, "MemberName", m.name, "IntroId", m.introId,
                        "Mobile", m.mobile, "Ptotalmembers", String.valueOf(team.size()), "Doj", m.doj,
                        "PaidDate", m.greenDate, "SelfUv", plain(selfPV(m)), "PtotalPV", plain(pv(team)),
                        "SelfSale", money(selfSale(m)), "PtotBv", plain(pv(team)),
                        "SelfBvInv", plain(orderPV(m, null)), "PtotalBvInv", plain(orderPV(team, null))));
            } else if (type == 1) {
                rows.add(obj("Sno", String.valueOf(sno), "DistributorID", m.id, "DistributorName", m.name,
                        "SponsorID", m.introId, "TotalSelf", plain(selfPV(m)), "TotalDown", plain(pv(team)),
                        "CurrSelf", plain(orderPV(m, monthStart)), "CurrDown", plain(orderPV(team, monthStart)),
                        "Status", status, "PaidDate", m.greenDate, "SelfPV", plain(selfPV(m))));
            } else {
                int l = legTeam(m, "L").size();
                int r = legTeam(m, "R").size();
                rows.add(obj("SNo", String.valueOf(sno), "DistributorID", m.id, "DistributorName", m.name,
                        "SponserId", m.introId, "LCount", String.valueOf(l), "RCount", String.valueOf(r),
                        "ProductName", m.packageName, "STATUS", status, "DOJ", m.doj,
                        "LTotalDistributor", String.valueOf(l + r), "SelfPV", plain(selfPV(m))));
            }
        }
        return listReply(rows);
    }

    private Object levelInformation(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        int level = intOr(str(p, "levelno"), 1);
        if (member(str(p, "memberid")) != null && level >= 1) {
            for (Member m : page(sponsorLevel(str(p, "memberid"), level), p)) {
                rows.add(obj("MemberId", m.id, "MemberName", m.name, "IntroId", m.introId, "Doj", m.doj,
                        "Status", m.green() ? "Active" : "Inactive"));
            }
        }
        return obj("Data", rows);
    }

    // ---- payouts, rewards, reports ----

    private Object closingList(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Closing c : db.closings) {
            if (c.PayType.equalsIgnoreCase(str(p, "paytype"))) {
                rows.add(obj("ClosingSno", c.ClosingSno, "Paydate", c.Paydate));
            }
        }
        return listReply(rows);
    }

    private double total(Payout po) {
        return po.BinaryIncome + po.RewardI + po.SponserBenefit + po.LevelI;
    }

    private double deduction(Payout po, String k) {
        Double rate = db.payoutDeductions.get(k);
        return round2(total(po) * (rate == null ? 0 : rate) / 100.0);
    }

    private double net(Payout po) {
        return round2(total(po) - deduction(po, "TDS") - deduction(po, "Admin") - deduction(po, "Repurchase"));
    }

    private Object showPayout(Map<String, String> p) {
        String closingNo = str(p, "closingNo");
        String paid = str(p, "PaidUnpaidAll");
        List<Object> rows = new ArrayList<>();
        for (Closing c : db.closings) {
            if (!c.PayType.equalsIgnoreCase(str(p, "PayType")) || !(closingNo.equalsIgnoreCase("All") || closingNo.isEmpty() || closingNo.equals(c.ClosingSno))) {
                continue;
            }
            for (Payout po : db.payouts) {
                if (po.ClosingSno.equals(c.ClosingSno) && po.Memberid.equalsIgnoreCase(str(p, "memberid"))
                        && !(paid.equalsIgnoreCase("Paid") && !po.Paid) && !(paid.equalsIgnoreCase("Unpaid") && po.Paid)) {
                    rows.add(obj("Memberid", po.Memberid, "Membername", name(member(po.Memberid)), "XSide", po.XSide,
                            "YSide", po.YSide, "Pairs", po.Pairs, "CarryX", po.CarryX, "CarryY", po.CarryY,
                            "Capat", po.Capat, "BinaryIncome", money(po.BinaryIncome), "RewardI", money(po.RewardI),
                            "SponserBenefit", money(po.SponserBenefit), "Levelno", po.Levelno, "LevelI", money(po.LevelI),
                            "TotalAmount", money(total(po)), "TDS", money(deduction(po, "TDS")),
                            "Admin", money(deduction(po, "Admin")), "Repurchase", money(deduction(po, "Repurchase")),
                            "NetAmount", money(net(po)), "Period", c.Paydate));
                }
            }
        }
        return listReply(rows);
    }

    /** aaN: "Achieved" when the member's green left and right counts both reach level N's pairs. */
    private Object reward(Map<String, String> p) {
        Member m = member(str(p, "memberid"));
        if (m == null) {
            return obj("Data", "No Data");
        }
        int left = greens(legTeam(m, "L"));
        int right = greens(legTeam(m, "R"));
        Map<String, Object> row = obj();
        for (int i = 0; i < db.rewardLevels.size(); i++) {
            RewardLevel r = db.rewardLevels.get(i);
            row.put("aa" + (i + 1), Math.min(left, right) >= r.pairs ? "Achieved" : "Pending");
            row.put("LPending" + (i + 1), String.valueOf(Math.max(0, r.pairs - left)));
            row.put("RPending" + (i + 1), String.valueOf(Math.max(0, r.pairs - right)));
        }
        return obj("Data", list(row));
    }

    private Object bonanza(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> b : db.bonanza) {
            if (intOr(b.get("Month"), -1) == intOr(str(p, "Month"), 0) && b.get("Year").equals(str(p, "Year"))) {
                rows.add(obj("DistributorID", b.get("DistributorID"), "Distributorname", name(member(b.get("DistributorID"))),
                        "Matching", b.get("Matching")));
            }
        }
        return listReply(rows);
    }

    private Object news() {
        List<Map<String, String>> rows = new ArrayList<>(db.news);
        rows.sort((a, b) -> date(b.get("newsdate")).compareTo(date(a.get("newsdate"))));
        return listReply(rows);
    }

    private Object offer(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> o : db.offers) {
            if (o.get("id").equals(str(p, "id"))) {
                rows.add(obj("imgpath", o.get("imgpath"), "imagename", o.get("imagename"),
                        "uploadedon", o.get("uploadedon"), "status", o.get("status"), "type", o.get("type")));
            }
        }
        return listReply(rows);
    }
}
