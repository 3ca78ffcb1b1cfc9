/*
 * Loads the arrays of news.json once and registers every news, newsletter and account route on the
 * server, each handler reading and changing those same arrays in place, so likes, comments, hidden
 * articles and read newsletters persist across requests. Before registering, the constructor moves
 * every newsletter date forward by the same whole number of months, so the latest issue lands in
 * the current month. The list routes all filter through articles(), and the recommend and hot
 * routes wrap a page of that result with the ads of their place. Like, wishlist and comment routes
 * add or remove a row and adjust the article's matching counter together, and detail raises
 * click_count on every call.
 */
package com.zenratia.can.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.zenratia.can.server.ApiServer.copy;
import static com.zenratia.can.server.ApiServer.find;
import static com.zenratia.can.server.ApiServer.now;
import static com.zenratia.can.server.ApiServer.obj;
import static com.zenratia.can.server.ApiServer.page;
import static com.zenratia.can.server.ApiServer.row;
import static com.zenratia.can.server.ApiServer.rows;
import static com.zenratia.can.server.ApiServer.sortBy;

/**
 * Backend stand-in (stubs/server): the news, newsletter and policy routes, and the account lists of liked, commented
 * and collected articles, on the state of news.json. Channel kind "1" is policy; a news list of kind "0" holds the
 * articles of every other channel.
 */
public class NewsRoutes {

    private final ApiServer server;
    public final JSONObject seed;
    public final JSONArray channels;
    public final JSONArray news;
    public final JSONArray likes;
    public final JSONArray wishlist;
    public final JSONArray comments;
    /** Articles a user chose not to see (deletearticle): {customer_id, article_id, reason}. */
    public final JSONArray hidden;
    public final JSONArray letters;
    public final JSONArray readLetters;

    public NewsRoutes(ApiServer server) {
        this.server = server;
        seed = server.seed("news.json");
        channels = seed.getJSONArray("channels");
        news = seed.getJSONArray("news");
        likes = seed.getJSONArray("likes");
        wishlist = seed.getJSONArray("wishlist");
        comments = seed.getJSONArray("comments");
        hidden = seed.getJSONArray("hidden");
        letters = seed.getJSONArray("newsletters");
        readLetters = seed.getJSONArray("read_newsletters");
        // the issues move by whole months so that the latest falls in this month, where the calendar opens
        String latestIssue = "";
        for (Object o : letters) {
            String date = ((JSONObject) o).getString("news_letter_date");
            latestIssue = date.compareTo(latestIssue) > 0 ? date : latestIssue;
        }
        long months = ChronoUnit.MONTHS.between(YearMonth.parse(latestIssue.substring(0, 7)), YearMonth.now());
        for (Object o : letters) {
            ((JSONObject) o).put("news_letter_date", LocalDate.parse(((JSONObject) o).getString("news_letter_date")).plusMonths(months).toString());
        }

        server.route("/news/channels", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : rows(channels, "parent_channel_id", req.getLongValue("parent_channel_id"))) {
                if ("1".equals(req.getString("channel_kind")) == "1".equals(c.getString("channel_kind"))) {
                    out.add(c);
                }
            }
            return sortBy(out, "sort", false);
        });
        server.route("/news/list", req -> page(articles(req), req.page()));
        server.route("/news/sublist", req -> page(articles(req), req.page()));
        server.route("/news/recommend", req -> withAds(sortBy(articles(req), "created", true), req.page(), "recommend"));
        server.route("/news/hotlist20190712", req -> withAds(sortBy(articles(req), "click_count", true), req.page(), "hot"));
        // policy: order 0 newest, 1 most read
        server.route("/news/lastlist", req -> {
            req.put("channel_kind", "1");
            return page(sortBy(articles(req), req.getIntValue("order") == 1 ? "click_count" : "created", true), req.page());
        });
        server.route("/news/hotkey", req -> seed.getJSONArray("hot_keys"));
        server.route("/news/detail", this::detail);
        server.route("/news/addArticleLike", req -> {
            JSONObject article = article(req.getLongValue("article_id"));
            if (row(likes, "customer_id", req.uid(), "article_id", article.get("id")) != null) {
                throw new ApiServer.Refusal("已经点过赞了");
            }
            likes.add(obj("id", server.nextId(), "customer_id", req.uid(), "article_id", article.get("id"), "created", now()));
            article.put("like_count", article.getIntValue("like_count") + 1);
            return null;
        });
        server.route("/news/wishlist", req -> {
            JSONObject article = article(req.getLongValue("article_id"));
            JSONObject entry = row(wishlist, "customer_id", req.uid(), "article_id", article.get("id"));
            if (entry != null) {
                wishlist.remove(entry);
            } else {
                wishlist.add(obj("id", server.nextId(), "customer_id", req.uid(), "article_id", article.get("id"), "created", now()));
            }
            article.put("wishlist_count", article.getIntValue("wishlist_count") + (entry != null ? -1 : 1));
            return null;
        });
        server.route("/news/saveArticleComment", req -> {
            JSONObject article = article(req.getLongValue("article_id"));
            if (req.getString("comment") == null || req.getString("comment").trim().isEmpty()) {
                throw new ApiServer.Refusal("评论内容不能为空");
            }
            comments.add(obj("id", server.nextId(), "customer_id", req.uid(), "article_id", article.get("id"),
                    "comment", req.getString("comment"), "created", now()));
            article.put("comment_count", article.getIntValue("comment_count") + 1);
            return null;
        });
        server.route("/news/comments", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : sortBy(rows(comments, "article_id", req.getLongValue("article_id")), "created", true)) {
                JSONObject user = row(server.users, "id", c.get("customer_id"));
                out.add(obj("id", c.get("id"), "comment", c.get("comment"), "created", c.get("created"),
                        "customer_name", user == null ? "" : user.get("name"), "customer_head_image", user == null ? null : user.get("head_image")));
            }
            return page(out, req.page());
        });
        server.route("/news/deletearticle", req -> {
            JSONObject article = article(req.getLongValue("article_id"));
            hidden.add(obj("customer_id", req.uid(), "article_id", article.get("id"), "reason", req.getString("reason")));
            return null;
        });

        // newsletters: the issue of the date (the latest date without one), of the kind ("0"/"1" tabs) when one is given
        server.route("/news/newsletter", req -> {
            String date = req.getString("news_letter_date");
            String kind = req.getString("kind");
            JSONObject found = null;
            for (JSONObject letter : sortBy(rows(letters), "id", false)) {
                String d = letter.getString("news_letter_date");
                if ((date == null || d.equals(date)) && (kind == null || kind.equals(letter.getString("kind")))
                        && (found == null || d.compareTo(found.getString("news_letter_date")) > 0)) {
                    found = letter;
                }
            }
            JSONArray out = new JSONArray();
            if (found != null) {
                out.add(letter(found));
            }
            return out;
        });
        server.route("/news/newsletterCalendar", req -> {
            String month = req.getString("month");
            Map<String, Integer> counts = new TreeMap<>();
            for (Object o : letters) {
                String d = ((JSONObject) o).getString("news_letter_date");
                if (month == null || d.startsWith(month)) {
                    counts.merge(d, 1, Integer::sum);
                }
            }
            String latest = counts.isEmpty() ? "" : ((TreeMap<String, Integer>) counts).lastKey().substring(0, 7);
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                if (month != null || e.getKey().startsWith(latest)) {
                    out.add(obj("news_letter_date", e.getKey(), "news_letter_count", String.valueOf(e.getValue())));
                }
            }
            return out;
        });
        server.route("/news/newsletterArticles", req -> {
            JSONObject letter = find(letters, "期刊不存在", "id", req.getLongValue("id"));
            List<JSONObject> out = new ArrayList<>();
            JSONArray ids = letter.getJSONObject("pages").getJSONArray(req.getString("cover_id"));
            for (Object id : ids == null ? new JSONArray() : ids) {
                out.add(article(((Number) id).longValue()));
            }
            return page(out, req.page());
        });
        server.route("/news/addCustomerNewsletter", req -> {
            JSONObject letter = find(letters, "期刊不存在", "id", req.getLongValue("id"));
            readLetters.removeAll(rows(readLetters, "customer_id", req.uid(), "newsletter_id", letter.get("id")));
            readLetters.add(obj("id", server.nextId(), "customer_id", req.uid(), "newsletter_id", letter.get("id"), "created", now()));
            return null;
        });
        server.route("/news/readNewsletter", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject read : sortBy(rows(readLetters, "customer_id", req.uid()), "created", true)) {
                JSONObject item = letter(find(letters, "期刊不存在", "id", read.get("newsletter_id")));
                item.put("created", read.get("created"));
                out.add(item);
            }
            return page(out, req.page());
        });
        // id 0 clears the whole reading history
        server.route("/news/cancelCustomerNewsletter", req -> {
            long id = req.getLongValue("id");
            readLetters.removeAll(id == 0 ? rows(readLetters, "customer_id", req.uid()) : rows(readLetters, "customer_id", req.uid(), "newsletter_id", id));
            return null;
        });

        server.route("/myaccount/articleLikes", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject like : sortBy(rows(likes, "customer_id", req.uid()), "created", true)) {
                JSONObject article = article(like.getLongValue("article_id"));
                out.add(obj("id", like.get("id"), "article_id", article.get("id"), "customer_id", req.uid(),
                        "article_title", article.get("title"), "created", like.get("created"), "content_url", article.get("content_url")));
            }
            return page(out, req.page());
        });
        server.route("/myaccount/articleComments", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : sortBy(rows(comments, "customer_id", req.uid()), "created", true)) {
                JSONObject article = article(c.getLongValue("article_id"));
                out.add(obj("id", c.get("id"), "article_id", article.get("id"), "article_title", article.get("title"),
                        "comment", c.get("comment"), "created", c.get("created"), "content_url", article.get("content_url")));
            }
            return page(out, req.page());
        });
        server.route("/myaccount/wishlist4Article", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : sortBy(rows(wishlist, "customer_id", req.uid()), "created", true)) {
                JSONObject article = article(w.getLongValue("article_id"));
                out.add(obj("id", w.get("id"), "article_id", article.get("id"), "title", article.get("title"),
                        "content_url", article.get("content_url"), "created", w.get("created")));
            }
            return page(out, req.page());
        });
    }

    public JSONObject article(long id) {
        return find(news, "文章不存在", "id", id);
    }

    /**
     * The articles of a list request, newest first, pinned ones on top: of the channel (0 = all) and its sub channels,
     * of the kind ("1" policy, else news), with the keyword in the title, without those the user chose not to see.
     */
    private List<JSONObject> articles(ApiServer.Req req) {
        long channelId = req.getLongValue("channel_id");
        String keyword = req.getString("keyword");
        JSONObject user = req.userOrNull();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : sortBy(rows(news), "created", true)) {
            JSONObject channel = row(channels, "id", a.get("channel_id"));
            boolean inChannel = channelId == 0 || channelId == channel.getLongValue("id") || channelId == channel.getLongValue("parent_channel_id");
            boolean policy = "1".equals(channel.getString("channel_kind"));
            if (inChannel && policy == "1".equals(req.getString("channel_kind"))
                    && (keyword == null || a.getString("title").contains(keyword))
                    && (user == null || row(hidden, "customer_id", user.get("id"), "article_id", a.get("id")) == null)) {
                out.add(a);
            }
        }
        return sortBy(out, "is_top", true);
    }

    /** A page of articles with the ads of a place: {news, ad}. */
    private JSONObject withAds(List<JSONObject> articles, int page, String place) {
        return obj("news", page(articles, page), "ad", rows(seed.getJSONArray("ads"), "place", place));
    }

    private Object detail(ApiServer.Req req) {
        JSONObject article = article(req.getLongValue("id"));
        article.put("click_count", article.getIntValue("click_count") + 1);
        JSONObject out = copy(article);
        JSONObject user = req.userOrNull();
        long uid = user == null ? 0 : user.getLongValue("id");
        out.put("is_like", row(likes, "customer_id", uid, "article_id", article.get("id")) == null ? "0" : "1");
        out.put("is_wishlist", row(wishlist, "customer_id", uid, "article_id", article.get("id")) == null ? "0" : "1");
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject a : rows(news)) {
            if (a != article && a.getIntValue("style") >= 4 && videos.size() < 4) {
                videos.add(a);
            }
        }
        out.put("recommend_vedio", videos);
        return out;
    }

    /** A newsletter issue with its 16 pages: cover_image and image2..image16. */
    private static JSONObject letter(JSONObject row) {
        JSONObject out = copy(row);
        out.remove("pages");
        for (int i = 2; i <= 16; i++) {
            out.put("image" + i, row.getString("page_image"));
        }
        return out;
    }
}
