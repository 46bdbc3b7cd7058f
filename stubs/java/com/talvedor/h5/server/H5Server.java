// Stand-in for the H5 SDK's server (not available here): a plain in-memory HTTP server on
// loopback (127.0.0.1). It keeps accounts, SMS codes, real-name data and sub-accounts in memory,
// answers HttpModel's requests as the parsers read them (URL-encoded authcode of
// {"status","data","message"} with Config.SIGN_KEY), hands out the configuration it was given and
// serves files put into it (downloads, images).
package com.talvedor.h5.server;

import android.util.Base64;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.utils.AuthcodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5Server {
    private static final String TAG = "H5Server";

    private static class User {
        String uid, userName, password, realName = "", idCard = "", age = "", telphone = "";
        List<JSONObject> subs = new ArrayList<>();
        int nextSub = 1;
    }

    private final JSONObject config;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private HttpServer server;

    /**
     * @param config the game's configuration that initSDK hands out (ConfigInfo's fields)
     */
    public H5Server(JSONObject config) {
        this.config = config;
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123 */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Log.i(TAG, "started at " + url);
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves content at GET /files/name (an update package, a coupon image). */
    public synchronized String putFile(String name, byte[] content) {
        files.put(name, content);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    /** The code the last SMS to this phone carried (what the user reads on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The server side of the authcode cipher: keyc + base64 (no '=') of the keyed stream. */
    public static String encode(String plain, String key) {
        key = AuthcodeUtils.md5(key);
        String keya = AuthcodeUtils.md5(key.substring(0, 16));
        String keyb = AuthcodeUtils.md5(key.substring(16, 32));
        String micro = AuthcodeUtils.md5(String.valueOf(System.nanoTime()));
        String keyc = micro.substring(micro.length() - 4);
        byte[] cryptkey = (keya + AuthcodeUtils.md5(keya + keyc)).getBytes(StandardCharsets.UTF_8);
        byte[] text = plain.getBytes(StandardCharsets.UTF_8);
        String check = AuthcodeUtils.md5(AuthcodeUtils.concat(text, keyb.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        byte[] data = AuthcodeUtils.concat(("0000000000" + check).getBytes(StandardCharsets.UTF_8), text);
        String b64 = Base64.encodeToString(AuthcodeUtils.rc4(data, cryptkey), Base64.NO_WRAP);
        return keyc + b64.replace("=", "");
    }

    /** The body as sent on the wire: URL-encoded authcode of the JSON answer. */
    public static String wire(JSONObject answer) {
        try {
            return URLEncoder.encode(encode(answer.toString(), Config.SIGN_KEY), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        if (path.startsWith("/files/")) {
            synchronized (this) {
                out = files.get(path.substring("/files/".length()));
            }
            Log.i(TAG, "GET " + path + (out == null ? " not found" : " " + out.length + " bytes"));
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        } else {
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            Log.i(TAG, "POST " + path + " " + params);
            JSONObject answer;
            try {
                answer = answer(path, params);
            } catch (JSONException e) {
                answer = new JSONObject();
            }
            Log.i(TAG, "answer " + path + " " + answer);
            out = wire(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/sdk/init": {
                String quickName;
                do {
                    quickName = "xy" + (100000 + random.nextInt(900000));
                } while (users.containsKey(quickName));
                JSONObject data = new JSONObject();
                data.put("baseInfo", new JSONObject().put("quickName", quickName));
                data.put("configInfo", config);
                return success(data, "");
            }
            case "/user/register": {
                String userName = p.get("userName");
                if ("phone".equals(p.get("type")) && !checkCode(userName, p.get("code"))) {
                    return error("验证码错误");
                }
                if (users.containsKey(userName)) {
                    return error("账号已存在");
                }
                if (userName.isEmpty() || p.get("password").isEmpty()) {
                    return error("账号或密码不能为空");
                }
                User user = newUser(userName, p.get("password"));
                if ("phone".equals(p.get("type"))) {
                    user.telphone = userName;
                }
                return success(userInfo(user), "注册成功");
            }
            case "/user/login": {
                String userName = p.get("userName");
                if ("quickreg".equals(p.get("type")) && !users.containsKey(userName) && !userName.isEmpty()) {
                    newUser(userName, p.get("password"));
                }
                User user = users.get(userName);
                if (user == null || !user.password.equals(p.get("password"))) {
                    return error("账号或密码错误");
                }
                return success(loginInfo(user), "登录成功");
            }
            case "/user/phoneLogin": {
                String phone = p.get("phone");
                if (!checkCode(phone, p.get("code"))) {
                    return error("手机号或验证码错误");
                }
                User user = users.get(phone);
                if (user == null) {
                    user = newUser(phone, "");
                    user.telphone = phone;
                }
                return success(loginInfo(user), "登录成功");
            }
            case "/sms/send": {
                String phone = p.get("phone");
                if (phone.isEmpty()) {
                    return error("手机号不能为空");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                Log.i(TAG, "SMS to +" + p.get("areaCode") + " " + phone + ": 您的验证码是" + code);
                return success("", "验证码已发送");
            }
            case "/user/realName": {
                User user = byUid(p.get("uid"));
                if (user == null) {
                    return error("用户不存在");
                }
                if (p.get("realName").isEmpty()) {
                    return error("姓名不能为空");
                }
                String age = ageOf(p.get("idCard"));
                if (age == null) {
                    return error("身份证号码不正确");
                }
                user.realName = p.get("realName");
                user.idCard = p.get("idCard");
                user.age = age;
                return success(userInfo(user), "认证成功");
            }
            case "/user/subsidiary": {
                User user = byUid(p.get("uid"));
                if (user == null) {
                    return error("用户不存在");
                }
                String op = p.get("op");
                if (op.equals("add") || op.equals("edit")) {
                    if (p.get("nickName").isEmpty()) {
                        return error("昵称不能为空");
                    }
                    JSONObject sub = null;
                    if (op.equals("add")) {
                        sub = new JSONObject().put("id", user.uid + "_" + user.nextSub++);
                        user.subs.add(sub);
                    } else {
                        for (JSONObject s : user.subs) {
                            if (s.getString("id").equals(p.get("id"))) {
                                sub = s;
                            }
                        }
                        if (sub == null) {
                            return error("小号不存在");
                        }
                    }
                    sub.put("nickname", p.get("nickName"));
                }
                return success(new JSONArray(user.subs), "");
            }
            default:
                return error("接口不存在");
        }
    }

    private User newUser(String userName, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.userName = userName;
        user.password = password;
        users.put(userName, user);
        return user;
    }

    private User byUid(String uid) {
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** Age in full years from the 18-digit id card's birth date (digits 7-14), or null. */
    private static String ageOf(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int y = Integer.parseInt(idCard.substring(6, 10));
        int m = Integer.parseInt(idCard.substring(10, 12));
        int d = Integer.parseInt(idCard.substring(12, 14));
        Calendar now = Calendar.getInstance();
        if (m < 1 || m > 12 || d < 1 || d > 31 || y < 1900 || y > now.get(Calendar.YEAR)) {
            return null;
        }
        int age = now.get(Calendar.YEAR) - y;
        int month = now.get(Calendar.MONTH) + 1;
        if (month < m || (month == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
            age--;
        }
        return String.valueOf(age);
    }

    private static JSONObject userInfo(User user) throws JSONException {
        return new JSONObject().put("uid", user.uid).put("realName", user.realName).put("idCard", user.idCard)
                .put("age", user.age).put("telphone", user.telphone);
    }

    private JSONObject loginInfo(User user) throws JSONException {
        String session = AuthcodeUtils.md5(user.uid + System.nanoTime() + random.nextInt());
        JSONArray cookies = new JSONArray()
                .put(new JSONObject().put("name", "xxyh_auth").put("value", session))
                .put(new JSONObject().put("name", "xxyh_uid").put("value", user.uid));
        return new JSONObject().put("cookies", cookies).put("userInfo", userInfo(user));
    }

    private static JSONObject success(Object data, String message) throws JSONException {
        return new JSONObject().put("status", "success").put("data", data).put("message", message);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "error").put("message", message);
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    // A missing parameter reads as ""
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
