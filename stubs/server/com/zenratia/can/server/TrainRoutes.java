package com.zenratia.can.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.zenratia.can.server.ApiServer.copy;
import static com.zenratia.can.server.ApiServer.find;
import static com.zenratia.can.server.ApiServer.now;
import static com.zenratia.can.server.ApiServer.obj;
import static com.zenratia.can.server.ApiServer.page;
import static com.zenratia.can.server.ApiServer.row;
import static com.zenratia.can.server.ApiServer.rows;
import static com.zenratia.can.server.ApiServer.sortBy;

/**
 * Backend stand-in (stubs/server): the training routes (categories, lessons, likes, wishlist, study records) and the
 * account lists of collected and studied lessons, on the state of train.json.
 */
public class TrainRoutes {

    private final ApiServer server;
    public final JSONArray categories;
    public final JSONArray lessons;
    public final JSONArray likes;
    public final JSONArray wishlist;
    /** Study records: {id, customer_id, lession_id, study_time, created}. */
    public final JSONArray studies;

    public TrainRoutes(ApiServer server) {
        this.server = server;
        JSONObject seed = server.seed("train.json");
        categories = seed.getJSONArray("categories");
        lessons = seed.getJSONArray("lessons");
        likes = seed.getJSONArray("likes");
        wishlist = seed.getJSONArray("wishlist");
        studies = seed.getJSONArray("studies");

        server.route("/train/categories", req -> rows(categories, "parent_id", 0));
        server.route("/train/subCategories", req -> rows(categories, "parent_id", req.getLongValue("id")));
        server.route("/train/homeList", req -> page(newest(rows(lessons, "is_home", "1")), req.page()));
        server.route("/train/list", req -> page(newest(rows(lessons, "train_category_sub_id", req.getLongValue("id"))), req.page()));
        server.route("/train/detail", req -> {
            JSONObject lesson = lesson(req.getLongValue("id"));
            lesson.put("look_count", lesson.getIntValue("look_count") + 1);
            JSONObject out = copy(lesson);
            JSONObject user = req.userOrNull();
            long uid = user == null ? 0 : user.getLongValue("id");
            out.put("is_like", row(likes, "customer_id", uid, "lession_id", lesson.get("id")) == null ? "0" : "1");
            out.put("is_wishlist", row(wishlist, "customer_id", uid, "lession_id", lesson.get("id")) == null ? "0" : "1");
            JSONObject study = row(studies, "customer_id", uid, "lession_id", lesson.get("id"));
            out.put("study_time", study == null ? 0 : study.get("study_time"));
            return out;
        });
        server.route("/train/recommendLessionList", req -> {
            JSONObject lesson = lesson(req.getLongValue("id"));
            List<JSONObject> out = rows(lessons, "train_category_id", lesson.get("train_category_id"));
            out.remove(lesson);
            return out;
        });
        server.route("/train/addTrainLessionLike", req -> {
            JSONObject lesson = lesson(req.getLongValue("id"));
            if (row(likes, "customer_id", req.uid(), "lession_id", lesson.get("id")) != null) {
                throw new ApiServer.Refusal("已经点过赞了");
            }
            likes.add(obj("id", server.nextId(), "customer_id", req.uid(), "lession_id", lesson.get("id"), "created", now()));
            lesson.put("like_count", lesson.getIntValue("like_count") + 1);
            return null;
        });
        server.route("/train/wishlist", req -> {
            JSONObject lesson = lesson(req.getLongValue("id"));
            JSONObject entry = row(wishlist, "customer_id", req.uid(), "lession_id", lesson.get("id"));
            if (entry != null) {
                wishlist.remove(entry);
            } else {
                wishlist.add(obj("id", server.nextId(), "customer_id", req.uid(), "lession_id", lesson.get("id"), "created", now()));
            }
            lesson.put("wishlist_count", lesson.getIntValue("wishlist_count") + (entry != null ? -1 : 1));
            return null;
        });
        // study_time: how much of the lesson was watched, in percent; the record keeps the furthest
        server.route("/train/addStudy", req -> {
            JSONObject lesson = lesson(req.getLongValue("id"));
            JSONObject study = row(studies, "customer_id", req.uid(), "lession_id", lesson.get("id"));
            if (study == null) {
                study = obj("id", server.nextId(), "customer_id", req.uid(), "lession_id", lesson.get("id"), "study_time", 0);
                studies.add(study);
            }
            study.put("study_time", Math.max(study.getIntValue("study_time"), req.getIntValue("study_time")));
            study.put("created", now());
            return null;
        });

        server.route("/myaccount/wishlist4Lession", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : sortBy(rows(wishlist, "customer_id", req.uid()), "created", true)) {
                JSONObject lesson = lesson(w.getLongValue("lession_id"));
                out.add(obj("id", w.get("id"), "lession_id", lesson.get("id"), "title", lesson.get("title"),
                        "cover_image", lesson.get("cover_image"), "created", w.get("created")));
            }
            return page(out, req.page());
        });
        server.route("/myaccount/lessiones", req -> {
            List<JSONObject> out = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JSONObject s : sortBy(rows(studies, "customer_id", req.uid()), "created", true)) {
                JSONObject lesson = lesson(s.getLongValue("lession_id"));
                out.add(obj("id", s.get("id"), "train_lession_id", lesson.get("id"), "customer_id", req.uid(),
                        "train_lession_title", lesson.get("title"), "train_lession_cover_image", lesson.get("cover_image"),
                        "train_lession_time", format.format(new Date(s.getLongValue("created") * 1000)),
                        "created", s.get("created"), "study_time", s.get("study_time")));
            }
            return page(out, req.page());
        });
    }

    public JSONObject lesson(long id) {
        return find(lessons, "课程不存在", "id", id);
    }

    /** Pinned lessons first, then the newest. */
    private static List<JSONObject> newest(List<JSONObject> rows) {
        return sortBy(sortBy(rows, "created", true), "is_top", true);
    }
}
