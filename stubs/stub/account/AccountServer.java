// Stand-in for the app maker's sign-in and billing back end: device-id login, sessions, a payment that never completes, the two agreement pages.
package stub.account;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

// Every answer is JSON {code: 0 done, 1 refused, 2 unknown session, msg, sessionID, user}, all by GET.
public class AccountServer extends NanoHTTPD {
    private final Map<String, User> mUsers = new ConcurrentHashMap<>(); // by device id
    private final Map<String, String> mSessions = new ConcurrentHashMap<>(); // session id -> device id

    static class User {
        String nickName = "设备用户";
        String img = "";
        boolean vip;
        String offTime = "";
        boolean wx;
    }

    public AccountServer(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.equals("/server.html")) {
            return page("服务协议", "本软件用于在同一局域网内的两台手机之间传输图片。图片只在您的设备之间直接传输，不经过我们的服务器。请勿使用本软件传输他人的隐私或违法内容。");
        }
        if (uri.equals("/private.html")) {
            return page("隐私政策", "登录时我们只保存本机随机生成的设备号，用于识别您的账号与会员状态。我们不收集您的图片、通讯录或位置。注销账号后，设备号及账号信息将被删除。");
        }
        Map<String, String> parms = session.getParms();
        String sessionID = parms.get("sessionID");
        String device = sessionID == null ? null : mSessions.get(sessionID);
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        if (uri.equals("/login") && parms.get("deviceID") != null) {
            String id = parms.get("deviceID");
            if (!mUsers.containsKey(id)) {
                mUsers.put(id, new User());
            }
            sessionID = UUID.randomUUID().toString();
            mSessions.put(sessionID, id);
            answer.put("sessionID", sessionID);
            answer.put("user", mUsers.get(id));
        } else if (uri.equals("/pay")) {
            answer.put("code", 1);
            answer.put("msg", "支付未完成，会员未开通！");
        } else if (!uri.equals("/user") && !uri.equals("/deluser")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        } else if (device == null) {
            answer.put("code", 2);
            answer.put("msg", "登录信息已过期，请重新登录！");
        } else if (uri.equals("/user")) {
            answer.put("user", mUsers.get(device));
        } else {
            mUsers.remove(device);
            mSessions.values().removeAll(Collections.singleton(device));
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new Gson().toJson(answer));
    }

    private static Response page(String title, String text) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }
}
