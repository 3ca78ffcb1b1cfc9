/*
 * Every table here is a JSON array inside the parsed seed or a list made at construction, changed
 * in place by the routes, so accounts, codes, sign-ins, messages and orders last only as long as
 * this ApiServer and are not written back to account.json.
 */
package com.zenratia.can.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static com.zenratia.can.server.ApiServer.find;
import static com.zenratia.can.server.ApiServer.now;
import static com.zenratia.can.server.ApiServer.obj;
import static com.zenratia.can.server.ApiServer.page;
import static com.zenratia.can.server.ApiServer.row;
import static com.zenratia.can.server.ApiServer.rows;
import static com.zenratia.can.server.ApiServer.signedIn;
import static com.zenratia.can.server.ApiServer.sortBy;

/**
 * Backend stand-in (stubs/server): sign-in (password, SMS code, other platforms), password reset and change, profile,
 * uploads, VIP plans, daily sign-in, message board and questionnaires, on the state of account.json. SMS codes are
 * generated, kept and written to the log instead of being sent. A VIP plan is never marked paid.
 */
public class AccountRoutes {

    private final ApiServer server;
    public final JSONObject seed;
    /** SMS codes sent: {code_id, tel_no, type, code}. */
    public final JSONArray codes = new JSONArray();
    public final JSONArray signs;
    public final JSONArray messages;
    public final JSONArray questionnaires;
    public final JSONArray questionnaireHistory;
    public final JSONArray vipOrders = new JSONArray();
    private final Random random = new Random();

    public AccountRoutes(ApiServer server) {
        this.server = server;
        seed = server.seed("account.json");
        server.users = seed.getJSONArray("users");
        signs = seed.getJSONArray("signs");
        messages = seed.getJSONArray("messages");
        questionnaires = seed.getJSONArray("questionnaires");
        questionnaireHistory = seed.getJSONArray("questionnaire_history");

        server.route("/login/loginWithPwd", req -> {
            JSONObject user = row(server.users, "tel_no", req.getString("tel_no"));
            if (user == null || user.getString("password") == null || !user.getString("password").equals(req.getString("password"))) {
                throw new ApiServer.Refusal("账号或密码错误");
            }
            return server.login(user);
        });
        // type "1" a sign-in code, "2" a password-reset code (for a registered phone only); answers the code's id
        server.route("/login/sendSms", req -> {
            String tel = req.getString("tel_no");
            if (tel == null || !tel.matches("1\\d{10}")) {
                throw new ApiServer.Refusal("请输入正确的手机号");
            }
            if ("2".equals(req.getString("type")) && row(server.users, "tel_no", tel) == null) {
                throw new ApiServer.Refusal("该手机号未注册");
            }
            String codeId = String.valueOf(server.nextId());
            String code = String.format("%06d", random.nextInt(1000000));
            codes.add(obj("code_id", codeId, "tel_no", tel, "type", req.getString("type"), "code", code));
            System.out.println("[backend stand-in] SMS code for " + tel + ": " + code);
            return codeId;
        });
        // a phone not registered yet becomes a new account
        server.route("/login/loginWithCaptcha", req -> {
            String tel = useCode(req, "1");
            JSONObject user = row(server.users, "tel_no", tel);
            if (user == null) {
                user = newUser("tel_no", tel);
            }
            return server.login(user);
        });
        server.route("/login/loginWithOther", req -> {
            String openId = req.getString("type") + ":" + req.getString("open_id");
            JSONObject user = row(server.users, "open_id", openId);
            if (user == null) {
                user = newUser("open_id", openId);
                user.put("name", req.getString("name"));
                user.put("head_image", req.getString("head_image"));
            }
            return server.login(user);
        });
        server.route("/login/resetPwd", req -> {
            String tel = useCode(req, "2");
            find(server.users, "该手机号未注册", "tel_no", tel).put("password", password(req.getString("password")));
            return null;
        });
        server.route("/myaccount/updatePwd", req -> {
            JSONObject user = req.user();
            if (user.getString("password") != null && !user.getString("password").equals(req.getString("old_password"))) {
                throw new ApiServer.Refusal("原密码错误");
            }
            user.put("password", password(req.getString("password")));
            return null;
        });
        server.route("/myaccount/index", req -> signedIn(req.user(), req.token()));
        // a null value keeps the current one
        server.route("/myaccount/saveCustomerInfo", req -> {
            JSONObject user = req.user();
            for (String key : new String[]{"head_image", "name", "tel_no", "mail"}) {
                if (req.getString(key) != null) {
                    user.put(key, req.getString(key));
                }
            }
            return signedIn(user, req.token());
        });
        server.route("/myaccount/upload", req -> {
            req.user();
            if (!(req.get("file") instanceof byte[])) {
                throw new ApiServer.Refusal("请选择要上传的文件");
            }
            String dir = req.getString("dir") == null ? "file" : req.getString("dir").replaceAll("\\W", "");
            return obj("image", server.storeFile(dir, req.getString("file_filename"), (byte[]) req.get("file")));
        });

        server.route("/myaccount/vipList", req -> obj("vip_list", seed.get("vip_plans"), "payment_plugin", server.store.seed.get("payments")));
        server.route("/myaccount/vipPay", req -> {
            JSONObject plan = find(seed.getJSONArray("vip_plans"), "请选择会员套餐", "key", req.getString("vip_pfn"));
            if (row(server.store.seed.getJSONArray("payments"), "pfn", req.getString("payment_pfn")) == null) {
                throw new ApiServer.Refusal("请选择支付方式");
            }
            JSONObject order = obj("order_no", "VIP" + server.nextId(), "customer_id", req.uid(), "vip_key", plan.get("key"),
                    "payment_pfn", req.getString("payment_pfn"), "price", plan.get("value"), "order_status", "10", "created", now());
            vipOrders.add(order);
            return server.store.payment(order);
        });

        // one sign-in a day; sign_count is the number of days signed
        server.route("/myaccount/customerSign", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (row(signs, "customer_id", req.uid(), "day", today) != null) {
                throw new ApiServer.Refusal("今天已经签到过了");
            }
            signs.add(obj("customer_id", req.uid(), "day", today));
            return obj("sign_count", rows(signs, "customer_id", req.uid()).size());
        });
        server.route("/myaccount/customerSignCount", req -> obj("sign_count", rows(signs, "customer_id", req.uid()).size()));

        server.route("/myaccount/messageBoardList", req -> page(sortBy(rows(messages, "customer_id", req.uid()), "created", true), req.page()));
        server.route("/myaccount/messageBoardDetail", req -> find(messages, "留言不存在", "customer_id", req.uid(), "id", req.getLongValue("id")));
        // images: the uploaded URLs, kept as image1..image3; time: when the user wrote it ("yyyy-MM-dd HH:mm:ss")
        server.route("/myaccount/saveMessageBoard", req -> {
            if (req.getString("title") == null || req.getString("title").trim().isEmpty()) {
                throw new ApiServer.Refusal("请输入标题");
            }
            long written = now();
            try {
                written = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(req.getString("time")).getTime() / 1000;
            } catch (ParseException | NullPointerException e) {
                // no time given: now
            }
            JSONObject message = obj("id", server.nextId(), "customer_id", req.uid(), "title", req.getString("title"),
                    "from_message", req.getString("from_message"), "reply_message", null,
                    "created", now(), "modified", now(), "created_time", written);
            JSONArray images = req.getJSONArray("images");
            for (int i = 0; images != null && i < Math.min(3, images.size()); i++) {
                message.put("image" + (i + 1), images.getString(i));
            }
            messages.add(message);
            return null;
        });

        server.route("/myaccount/questionnaireList", req -> sortBy(rows(questionnaires), "created", true));
        server.route("/myaccount/addQuestionnaire", req -> {
            JSONObject questionnaire = find(questionnaires, "问卷不存在", "id", req.getLongValue("id"));
            questionnaireHistory.removeAll(rows(questionnaireHistory, "customer_id", req.uid(), "questionnaire_id", questionnaire.get("id")));
            questionnaireHistory.add(obj("id", server.nextId(), "customer_id", req.uid(), "questionnaire_id", questionnaire.get("id"), "created", now()));
            return null;
        });
        server.route("/myaccount/questionnaireHistory", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject h : sortBy(rows(questionnaireHistory, "customer_id", req.uid()), "created", true)) {
                JSONObject questionnaire = find(questionnaires, "问卷不存在", "id", h.get("questionnaire_id"));
                out.add(obj("id", h.get("id"), "title", questionnaire.get("title"), "created", h.get("created")));
            }
            return out;
        });
        server.route("/myaccount/deleteQuestionnaire", req -> {
            JSONArray ids = req.getJSONArray("ids") == null ? new JSONArray() : req.getJSONArray("ids");
            for (Object id : ids) {
                questionnaireHistory.removeAll(rows(questionnaireHistory, "customer_id", req.uid(), "id", id));
            }
            return null;
        });
    }

    /** Checks and uses up an SMS code of the type: answers the phone it was sent to. */
    private String useCode(ApiServer.Req req, String type) {
        JSONObject sent = row(codes, "code_id", req.getString("code_id"), "tel_no", req.getString("tel_no"), "type", type);
        if (sent == null || !sent.getString("code").equals(req.getString("captcha"))) {
            throw new ApiServer.Refusal("验证码错误");
        }
        codes.remove(sent);
        return sent.getString("tel_no");
    }

    private static String password(String password) {
        if (password == null || password.length() < 6) {
            throw new ApiServer.Refusal("密码至少6位");
        }
        return password;
    }

    private JSONObject newUser(String key, String value) {
        JSONObject user = obj("id", server.nextId(), key, value, "name", "", "head_image", null, "mail", "", "is_company", "0",
                "vip_no", "", "vip_end_date", "", "vip_enable", "1", "coin_count", 0);
        server.users.add(user);
        return user;
    }
}
