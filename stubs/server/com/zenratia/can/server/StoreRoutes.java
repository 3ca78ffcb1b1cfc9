/*
 * Loads the arrays of store.json once and registers the shop, cart, order and address routes on
 * the server, each handler changing those arrays in place. /cart/confirm and /order/ordered both
 * go through payInfo, which prices the requested lines and applies coupons and the shipping rule.
 * placeOrder then spends the coins, marks the coupons used, lowers stock, drops the bought cart
 * lines when action is "0", and stores a new order in status "10". setStatus is the only code that
 * appends to an order's history, and the only status changes it makes are "10" at order time and
 * "30" to "40" on confirmed receipt.
 */
package com.zenratia.can.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zenratia.can.server.ApiServer.copy;
import static com.zenratia.can.server.ApiServer.find;
import static com.zenratia.can.server.ApiServer.now;
import static com.zenratia.can.server.ApiServer.obj;
import static com.zenratia.can.server.ApiServer.page;
import static com.zenratia.can.server.ApiServer.row;
import static com.zenratia.can.server.ApiServer.rows;
import static com.zenratia.can.server.ApiServer.sortBy;

/**
 * Backend stand-in (stubs/server): the shop, cart, order and address routes on the state of store.json. Prices are
 * whole units (the goods' vip_price is what is paid). Orders start unpaid ("10"); a payment service would move them
 * to paid ("20"), and nothing here does: the payment answer is an unsigned order that no payment service has taken.
 */
public class StoreRoutes {

    /** Order status names (the history's comments); "20" (paid) is never set here. */
    public static final Map<String, String> STATUS = new HashMap<>();

    static {
        String[] names = {"00", "订单取消", "10", "待付款", "20", "待发货", "30", "已发货", "40", "确认收货", "50", "订单完成",
                "60", "申请售后", "61", "售后中", "62", "取消售后", "63", "售后完成"};
        for (int i = 0; i < names.length; i += 2) {
            STATUS.put(names[i], names[i + 1]);
        }
    }

    private final ApiServer server;
    public final JSONObject seed;
    public final JSONArray goods;
    public final JSONArray coupons;
    /** Coupons received: {customer_id, coupon_id, used}. */
    public final JSONArray owned;
    public final JSONArray cart;
    public final JSONArray wishlist;
    public final JSONArray appraises;
    public final JSONArray addresses;
    public final JSONArray orders;

    public StoreRoutes(ApiServer server) {
        this.server = server;
        seed = server.seed("store.json");
        goods = seed.getJSONArray("goods");
        coupons = seed.getJSONArray("coupons");
        owned = seed.getJSONArray("owned_coupons");
        cart = seed.getJSONArray("cart");
        wishlist = seed.getJSONArray("wishlist");
        appraises = seed.getJSONArray("appraises");
        addresses = seed.getJSONArray("addresses");
        // the seed orders in "20" and later are seeded history (the order tabs need them); nothing during a run marks an order paid
        orders = seed.getJSONArray("orders");

        server.route("/product/categories", req -> seed.getJSONArray("types"));
        server.route("/product/list", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : sorted(req.getIntValue("order"))) {
                String keywords = req.getString("keywords");
                if ((req.getIntValue("category_id") == 0 || req.getIntValue("category_id") == g.getIntValue("category_id"))
                        && (keywords == null || g.getString("name").contains(keywords))) {
                    out.add(g);
                }
            }
            return obj("ad", seed.get("ad"), "product", page(out, req.page()));
        });
        server.route("/product/detail", req -> {
            JSONObject g = goods(req.getLongValue("id"));
            JSONObject out = copy(g);
            JSONObject user = req.userOrNull();
            long uid = user == null ? 0 : user.getLongValue("id");
            out.put("is_wishlist", row(wishlist, "customer_id", uid, "product_id", g.get("id")) == null ? "0" : "1");
            out.put("appraise_count", String.valueOf(rows(appraises, "product_id", g.get("id")).size()));
            List<JSONObject> images = new ArrayList<>();
            for (Object image : g.getJSONArray("images")) {
                images.add(obj("image", image));
            }
            out.put("product_images", images);
            out.put("product_coupons", couponsFor(g.getLongValue("id"), uid));
            return out;
        });
        server.route("/product/wishlist", req -> {
            JSONObject g = goods(req.getLongValue("product_id"));
            JSONObject entry = row(wishlist, "customer_id", req.uid(), "product_id", g.get("id"));
            if (entry != null) {
                wishlist.remove(entry);
            } else {
                wishlist.add(obj("id", server.nextId(), "customer_id", req.uid(), "product_id", g.get("id"), "created", now()));
            }
            return null;
        });
        server.route("/product/receiveCoupon", req -> {
            JSONObject coupon = find(coupons, "优惠券不存在", "id", req.getLongValue("coupon_id"));
            if (row(owned, "customer_id", req.uid(), "coupon_id", coupon.get("id")) != null) {
                throw new ApiServer.Refusal("已经领取过了");
            }
            owned.add(obj("customer_id", req.uid(), "coupon_id", coupon.get("id"), "used", "0"));
            return null;
        });
        server.route("/product/appraise", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : sortBy(rows(appraises, "product_id", req.getLongValue("product_id")), "created", true)) {
                JSONObject user = row(server.users, "id", a.get("customer_id"));
                boolean shown = a.getIntValue("show_name") == 1 && user != null;
                out.add(obj("id", a.get("id"), "customer_name", shown ? user.get("name") : "匿名用户",
                        "customer_head_image", shown ? user.get("head_image") : null, "appraise_content", a.get("appraise_content"),
                        "created", a.get("created"), "order_time", a.get("order_time")));
            }
            return page(out, req.page());
        });

        // the lines of goods in stock, as the cart counts them
        server.route("/cart/productCount", req -> {
            int count = 0;
            for (JSONObject line : rows(cart, "customer_id", req.uid())) {
                count += goods(line.getLongValue("product_id")).getIntValue("stock") > 0 ? line.getIntValue("product_quantity") : 0;
            }
            return count;
        });
        server.route("/cart/addProduct", req -> {
            JSONObject g = goods(req.getLongValue("product_id"));
            JSONObject line = row(cart, "customer_id", req.uid(), "product_id", g.get("id"));
            int quantity = line == null ? 1 : line.getIntValue("product_quantity") + 1;
            if (quantity > g.getIntValue("stock")) {
                throw new ApiServer.Refusal(g.getIntValue("stock") == 0 ? "商品已售罄" : "库存不足");
            }
            if (line == null) {
                cart.add(obj("customer_id", req.uid(), "product_id", g.get("id"), "product_quantity", quantity));
            } else {
                line.put("product_quantity", quantity);
            }
            return null;
        });
        server.route("/cart/minusProduct", req -> {
            JSONObject line = find(cart, "购物车里没有这件商品", "customer_id", req.uid(), "product_id", req.getLongValue("product_id"));
            line.put("product_quantity", line.getIntValue("product_quantity") - 1);
            if (line.getIntValue("product_quantity") <= 0) {
                cart.remove(line);
            }
            return null;
        });
        server.route("/cart/detail", req -> {
            List<JSONObject> enabled = new ArrayList<>();
            List<JSONObject> disabled = new ArrayList<>();
            for (JSONObject line : rows(cart, "customer_id", req.uid())) {
                JSONObject g = goods(line.getLongValue("product_id"));
                (g.getIntValue("stock") > 0 ? enabled : disabled).add(product(g, line.getIntValue("product_quantity"), req.uid()));
            }
            return obj("enable_product", enabled, "disable_product", disabled, "customer_coupons", ownedCoupons(req.uid()),
                    "shipping_address", defaultAddress(req.uid()), "free_shipping_amount", seed.get("free_shipping_amount"));
        });
        // goods to make up the amount still missing for free shipping: those in stock, in the order asked
        server.route("/cart/limitedPriceList", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : sorted(req.getIntValue("order"))) {
                if (g.getIntValue("stock") > 0 && (req.getIntValue("category_id") == 0 || req.getIntValue("category_id") == g.getIntValue("category_id"))) {
                    out.add(g);
                }
            }
            return page(out, req.page());
        });
        server.route("/cart/confirm", req -> payInfo(req));

        server.route("/order/ordered", this::placeOrder);
        server.route("/order/repay", req -> {
            JSONObject order = order(req.uid(), req.getString("order_no"));
            if (!"10".equals(order.getString("order_status"))) {
                throw new ApiServer.Refusal("订单不是待付款状态");
            }
            return payment(order);
        });
        server.route("/order/detail", req -> {
            JSONObject order = order(req.uid(), req.getString("order_no"));
            JSONObject info = copy(order);
            info.remove("products");
            info.remove("order_history");
            return obj("order_info", info, "products", order.get("products"), "order_history", order.get("order_history"));
        });
        // the one move the app makes: confirming receipt of a shipped order ("30" to "40")
        server.route("/order/updateOrderStatus", req -> {
            JSONObject order = order(req.uid(), req.getString("order_no"));
            if (!"30".equals(order.getString("order_status")) || !"40".equals(req.getString("order_status"))) {
                throw new ApiServer.Refusal("只能确认收货已发货的订单");
            }
            setStatus(order, "40");
            return null;
        });
        server.route("/order/saveProductAppraise", req -> {
            JSONObject order = order(req.uid(), req.getString("order_no"));
            JSONObject line = find(order.getJSONArray("products"), "订单里没有这件商品", "product_id", req.getLongValue("product_id"));
            if ("1".equals(line.getString("is_appraise"))) {
                throw new ApiServer.Refusal("已经评价过了");
            }
            line.put("is_appraise", "1");
            appraises.add(obj("id", server.nextId(), "product_id", line.get("product_id"), "customer_id", req.uid(),
                    "order_no", order.get("order_no"), "score", req.getFloatValue("score"), "appraise_content", req.getString("appraise_content"),
                    "show_name", req.getIntValue("show_name"), "created", now(), "order_time", order.get("created")));
            return null;
        });
        // tabs: 0 all, 1 awaiting payment, 2 awaiting shipment, 3 shipped, 4 received or completed
        server.route("/myaccount/orderList", req -> {
            String[][] tabs = {{}, {"10"}, {"20"}, {"30"}, {"40", "50"}};
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject order : sortBy(rows(orders, "customer_id", req.uid()), "created", true)) {
                String[] tab = tabs[Math.min(Math.max(req.getIntValue("status"), 0), 4)];
                if (tab.length == 0 || order.getString("order_status").equals(tab[0]) || tab.length > 1 && order.getString("order_status").equals(tab[1])) {
                    out.add(obj("order_no", order.get("order_no"), "order_status", order.get("order_status"), "payment_pfn", order.get("payment_pfn"),
                            "price", order.get("price"), "shipping_fee", order.get("shipping_fee"), "products", order.get("products")));
                }
            }
            return page(out, req.page());
        });
        server.route("/myaccount/productAppraises", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : sortBy(rows(appraises, "customer_id", req.uid()), "created", true)) {
                JSONObject g = goods(a.getLongValue("product_id"));
                out.add(obj("id", a.get("id"), "product_id", g.get("id"), "order_time", a.get("order_time"), "appraise_content", a.get("appraise_content"),
                        "order_count", a.get("score"), "is_anonymous", a.getIntValue("show_name") == 1 ? "0" : "1", "customer_id", req.uid(),
                        "product_name", g.get("name"), "product_image", g.get("image")));
            }
            return page(out, req.page());
        });
        server.route("/myaccount/wishlist4Product", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : sortBy(rows(wishlist, "customer_id", req.uid()), "created", true)) {
                JSONObject g = goods(w.getLongValue("product_id"));
                out.add(obj("id", w.get("id"), "product_id", g.get("id"), "name", g.get("name"), "image", g.get("image"),
                        "vip_price", g.get("vip_price"), "cost_price", g.get("cost_price")));
            }
            return page(out, req.page());
        });

        server.route("/myaccount/addressList", req -> sortBy(rows(addresses, "customer_id", req.uid()), "is_default", true));
        server.route("/myaccount/saveAddress", req -> {
            JSONObject address = req.getIntValue("id") == 0 ? null : find(addresses, "地址不存在", "customer_id", req.uid(), "id", req.getIntValue("id"));
            if (address == null) {
                address = obj("id", (int) server.nextId(), "customer_id", req.uid(),
                        "is_default", rows(addresses, "customer_id", req.uid()).isEmpty() ? "1" : "0");
                addresses.add(address);
            }
            for (String key : new String[]{"name", "telphone", "city", "detail"}) {
                address.put(key, req.getString(key));
            }
            return null;
        });
        server.route("/myaccount/setDefaultAddress", req -> {
            JSONObject address = find(addresses, "地址不存在", "customer_id", req.uid(), "id", req.getIntValue("id"));
            for (JSONObject a : rows(addresses, "customer_id", req.uid())) {
                a.put("is_default", a == address ? "1" : "0");
            }
            return null;
        });
        server.route("/myaccount/deleteAddress", req -> {
            addresses.remove(find(addresses, "地址不存在", "customer_id", req.uid(), "id", req.getIntValue("id")));
            List<JSONObject> left = rows(addresses, "customer_id", req.uid());
            if (!left.isEmpty() && defaultAddress(req.uid()) == null) {
                left.get(0).put("is_default", "1");
            }
            return null;
        });
    }

    public JSONObject goods(long id) {
        return find(goods, "商品不存在", "id", id);
    }

    public JSONObject order(long uid, String orderNo) {
        return find(orders, "订单不存在", "customer_id", uid, "order_no", orderNo);
    }

    public JSONObject defaultAddress(long uid) {
        return row(addresses, "customer_id", uid, "is_default", "1");
    }

    /** Goods by tab: 1 default, 2 best-selling, 3 newest, 4 cheapest first, 5 dearest first. */
    private List<JSONObject> sorted(int order) {
        List<JSONObject> all = rows(goods);
        String[] keys = {"id", "id", "sold_count", "created", "vip_price", "vip_price"};
        return sortBy(all, keys[Math.min(Math.max(order, 0), 5)], order == 2 || order == 3 || order == 5);
    }

    /** The coupons of the goods (and those for every goods, product_id 0), is_owner "1" where the user received one. */
    private List<JSONObject> couponsFor(long productId, long uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows(coupons)) {
            if (c.getLongValue("product_id") == 0 || c.getLongValue("product_id") == productId) {
                JSONObject coupon = copy(c);
                coupon.put("is_owner", row(owned, "customer_id", uid, "coupon_id", c.get("id")) == null ? "0" : "1");
                out.add(coupon);
            }
        }
        return out;
    }

    /** The user's received coupons not used yet. */
    private List<JSONObject> ownedCoupons(long uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(owned, "customer_id", uid, "used", "0")) {
            JSONObject coupon = copy(find(coupons, "优惠券不存在", "id", o.get("coupon_id")));
            coupon.put("is_owner", "1");
            out.add(coupon);
        }
        return out;
    }

    private JSONObject product(JSONObject g, int quantity, long uid) {
        return obj("product_id", g.get("id"), "product_name", g.get("name"), "product_image", g.get("image"),
                "product_description", g.get("description"), "final_price", g.get("vip_price"), "product_price", g.get("vip_price"),
                "product_quantity", quantity, "coupons", couponsFor(g.getLongValue("id"), uid), "is_appraise", "0");
    }

    /**
     * What an order of the request would hold: action "0" the cart's lines of product_ids, "1" one of each goods
     * (buy now); the coupon_ids that the user holds unused, that fit the goods and whose threshold the amount reaches;
     * shipping free from free_shipping_amount on.
     */
    private JSONObject payInfo(ApiServer.Req req) {
        long uid = req.uid();
        JSONArray ids = req.getJSONArray("product_ids") == null ? new JSONArray() : req.getJSONArray("product_ids");
        List<JSONObject> products = new ArrayList<>();
        int sub = 0;
        for (Object id : ids) {
            JSONObject g = goods(((Number) id).longValue());
            JSONObject line = row(cart, "customer_id", uid, "product_id", g.get("id"));
            int quantity = "1".equals(req.getString("action")) ? 1 : line == null ? 0 : line.getIntValue("product_quantity");
            if (quantity > 0 && g.getIntValue("stock") >= quantity) {
                products.add(product(g, quantity, uid));
                sub += g.getIntValue("vip_price") * quantity;
            }
        }
        if (products.isEmpty()) {
            throw new ApiServer.Refusal("没有可以购买的商品");
        }
        List<JSONObject> applied = new ArrayList<>();
        int discount = 0;
        for (JSONObject c : ownedCoupons(uid)) {
            boolean fits = c.getLongValue("product_id") == 0 || has(ids, c.get("product_id"));
            if (has(req.getJSONArray("coupon_ids"), c.get("id")) && fits
                    && Double.parseDouble(c.getString("full_price")) <= sub) {
                applied.add(c);
                discount += Integer.parseInt(c.getString("minus_price"));
            }
        }
        int free = seed.getIntValue("free_shipping_amount");
        double fee = sub >= free ? 0 : seed.getDoubleValue("shipping_fee");
        JSONObject user = req.user();
        return obj("shipping_address", defaultAddress(uid), "product", products, "payment_plugin", seed.get("payments"),
                "shipping_plugin", seed.get("mail_ways"), "free_shipping_amount", free, "sub_amount", sub,
                "total_amount", (int) Math.max(0, sub - discount + fee), "shipping_fee", fee,
                "coin_count", user.getIntValue("coin_count"), "coin_to_rmb_rate", seed.get("coin_to_rmb_rate"), "customer_coupons", applied);
    }

    /** /order/ordered: an unpaid order ("10") from the cart or buy-now, the goods reserved, the coupons and coins used. */
    private Object placeOrder(ApiServer.Req req) {
        JSONObject info = payInfo(req);
        JSONObject address = find(addresses, "请选择收货地址", "customer_id", req.uid(), "id", req.getIntValue("address_id"));
        JSONObject mailWay = row(seed.getJSONArray("mail_ways"), "pfn", req.getString("shipping_pfn"));
        if (row(seed.getJSONArray("payments"), "pfn", req.getString("payment_pfn")) == null || mailWay == null) {
            throw new ApiServer.Refusal("请选择支付方式和配送方式");
        }
        JSONObject user = req.user();
        int coins = Math.min(Math.max(req.getIntValue("coin_count"), 0), user.getIntValue("coin_count"));
        double price = Math.max(0, info.getIntValue("total_amount") - coins * seed.getDoubleValue("coin_to_rmb_rate"));
        user.put("coin_count", user.getIntValue("coin_count") - coins);
        for (Object o : info.getJSONArray("customer_coupons")) {
            row(owned, "customer_id", req.uid(), "coupon_id", ((JSONObject) o).get("id")).put("used", "1");
        }
        for (Object o : info.getJSONArray("product")) {
            JSONObject line = (JSONObject) o;
            JSONObject g = goods(line.getLongValue("product_id"));
            g.put("stock", g.getIntValue("stock") - line.getIntValue("product_quantity"));
            line.remove("coupons");
            if ("0".equals(req.getString("action"))) {
                cart.remove(row(cart, "customer_id", req.uid(), "product_id", g.get("id")));
            }
        }
        JSONObject order = obj("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + server.nextId(),
                "customer_id", req.uid(), "order_status", "10", "payment_pfn", req.getString("payment_pfn"),
                "shipping_method", mailWay.get("name"), "shipping_no", "", "pickup_name", address.get("name"),
                "pickup_telphone", address.get("telphone"), "pickup_city", address.get("city"), "pickup_detail", address.get("detail"),
                "memo", req.getString("memo"), "price", String.valueOf(price), "shipping_fee", String.valueOf(info.get("shipping_fee")),
                "products", info.get("product"), "order_history", new JSONArray(), "created", now());
        setStatus(order, "10");
        orders.add(order);
        return payment(order);
    }

    private static boolean has(JSONArray list, Object value) {
        for (Object o : list == null ? new JSONArray() : list) {
            if (String.valueOf(o).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static void setStatus(JSONObject order, String status) {
        order.put("order_status", status);
        order.getJSONArray("order_history").add(obj("comment", STATUS.get(status), "created", now()));
    }

    /** The answer to a payment request: {order_no, payment_return}: "Alipay" an order string, others a WeChat pay request. */
    public JSONObject payment(JSONObject order) {
        String no = order.getString("order_no");
        Object paymentReturn = "Alipay".equals(order.getString("payment_pfn"))
                ? "out_trade_no=" + no + "&total_amount=" + order.get("price") + "&subject=" + no
                : obj("partnerid", "stand-in", "prepayid", "wx" + no, "noncestr", Long.toHexString(server.nextId() * 7919), "timestamp", now(), "sign", "");
        return obj("order_no", no, "payment_return", paymentReturn);
    }
}
