/*
 * Covers the pay page reached from the cart, and PayFragment's choice of coupon. The first test
 * sets product 1's cart quantity to 4 and checks it out. It changes address, mail way, payment and
 * coupon through their pickers, writes a memo, places the order, then reads the new order back
 * from the fake server's store. The choose helper drives the bottom-sheet pickers. The second test
 * calls binarySearchKey directly on coupon arrays in various orders.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.R;
import com.zenratia.can.bean.GoodsCoupons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CheckoutTest extends UiTestBase {

    /** Picks a row of the open bottom sheet and confirms it. */
    private void choose(int row) {
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Waits for the sheet to list two rows before tapping. It idles after the checkbox so that
        // confirm acts on the new choice.
        RecyclerView rows = waitRows((RecyclerView) sheet, 2);
        rows.getChildAt(row).findViewById(R.id.checkbox).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    @Test
    public void cartCheckoutWithCouponsAddressMailWayPaymentAndMemo() {
        logIn();
        // Four of product 1 at 29 each make the 116 asserted below.
        rule.server.store.cart.getJSONObject(0).put("product_quantity", 4);
        open(ShoppingCarFragment.newInstance());
        waitRows(view(R.id.recycler_view), 1);
        click(R.id.checkbox_all);
        assertEquals("¥116", text(R.id.tv_sum));
        click(R.id.tv_pay);

        waitTop(PayFragment.class);
        waitText(R.id.tv_goods_num, "共计4件商品");
        assertEquals("the owned 满100减10 applies", "-¥10", text(R.id.tv_ticket));
        // Worked total: 116 less the 10 coupon is 106, shipping is free, and 500 coins at 0.01
        // take off 5, leaving 101.0.
        assertEquals("116 - 10, free shipping, less 500 coins at 0.01", "¥101.0", text(R.id.tv_sum));
        assertEquals("张三", text(R.id.tv_user_name));

        click(R.id.rl_address);
        waitTop(AddressManageFragment.class);
        ((RecyclerView) waitRows(view(R.id.recycler_view), 2)).getChildAt(1).performClick();
        // Row 1 is the second saved address; tapping it returns to the pay page showing that
        // address.
        waitTop(PayFragment.class);
        assertEquals("上海市上海市浦东新区世纪大道100号", text(R.id.tv_address));

        click(R.id.ll_send_way);
        choose(1);
        click(R.id.ll_pay_way);
        choose(1);
        // The coupon sheet is confirmed without ticking any row, so the coupon drops out: 116 less
        // the 5 from coins gives 111.0.
        click(R.id.ll_ticket);
        waitRows((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitText(R.id.tv_sum, "¥111.0");
        assertEquals("the choices stay", "中国邮政上海市上海市浦东新区世纪大道100号微信支付",
                text(R.id.tv_send_way) + text(R.id.tv_address) + text(R.id.tv_pay_way));

        ((EditText) view(R.id.edit_bbs)).setText("请周末送货");

        click(R.id.tv_confirm);
        // The order placed here is the last of eight rows, so it is read at index 7.
        idleUntil("the order placed", () -> rule.server.store.orders.size() == 8);
        JSONObject order = rule.server.store.orders.getJSONObject(7);
        assertEquals("10", order.getString("order_status"));
        assertEquals("the coupon left out, less the coins", "111.0", order.getString("price"));
        // The owned coupon stays unused because it was left out of the order.
        assertEquals("0", rule.server.store.owned.getJSONObject(0).getString("used"));
        assertEquals("中国邮政", order.getString("shipping_method"));
        assertEquals("世纪大道100号", order.getString("pickup_detail"));
        assertEquals("请周末送货", order.getString("memo"));
        assertEquals("WxPay", order.getString("payment_pfn"));
        // The sold-out line was never checked, so it remains after the checked line is ordered.
        assertEquals("only the sold-out line stays in the cart", 1, rule.server.store.cart.size());

        backFromPayApp(top());
        waitTop(OrderDetailFragment.class);
        waitText(R.id.tv_status, "待付款");
    }

    private static GoodsCoupons coupon(String fullPrice) {
        GoodsCoupons coupon = new GoodsCoupons();
        coupon.setFull_price(fullPrice);
        return coupon;
    }

    /**
     * binarySearchKey returns the coupon with the highest full price not above the amount,
     * whatever the array order. For example, 150 picks 100; 200 picks 200 even when it is listed
     * before 100; 30, under every threshold, gives null.
     */
    @Test
    public void theCouponChosenIsTheHighestThresholdReached() {
        PayFragment pay = new PayFragment();
        GoodsCoupons c50 = coupon("50");
        GoodsCoupons c100 = coupon("100");
        GoodsCoupons c200 = coupon("200");
        assertEquals(c100, pay.binarySearchKey(new Object[]{c100, c50}, 150d));
        assertEquals(c200, pay.binarySearchKey(new Object[]{c50, c100, c200}, 250d));
        assertEquals(c200, pay.binarySearchKey(new Object[]{c50, c200, c100}, 200d));
        assertEquals(c100, pay.binarySearchKey(new Object[]{c50, c100, c200}, 150d));
        assertEquals(c50, pay.binarySearchKey(new Object[]{c50}, 60d));
        assertNull(pay.binarySearchKey(new Object[]{c50, c100, c200}, 30d));
    }
}
