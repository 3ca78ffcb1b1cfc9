/*
 * Drives the shopping cart screens end to end against the test's fake API server, comparing what
 * the UI shows with the rows kept in rule.server.store. The first test reaches the cart through
 * the store tab's badge. It checks and unchecks lines, changes a quantity with step, receives
 * coupons from a line's dialog, and goes back to read the badge again. The second test opens the
 * add-on list from the cart's title, sorts and filters it, and adds a product. Each action waits
 * for its screen, row, toast or server change, so every step relies on the previous one having
 * settled.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Product;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.widget.NotificationButton;
import com.zenratia.can.widget.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CartTest extends UiTestBase {

    /**
     * Reads product 1's quantity from the server's cart rows, not from the screen; get(0) needs
     * that row to exist.
     */
    private int quantity() {
        return ApiServer.rows(rule.server.store.cart, "product_id", 1L).get(0).getIntValue("product_quantity");
    }

    /** Taps + or - on the cart's line; then the server and the reloaded line hold quantity. */
    private void step(RecyclerView lines, String sign, int quantity) {
        clickText(lines.getChildAt(0).findViewById(R.id.stepper), sign);
        // Two waits are needed because the server update and the redrawn row arrive separately.
        // The first sees the store change. The second sees the Product tagged on the row's
        // checkbox carry the same quantity, so later taps act on the reloaded row.
        idleUntil("the quantity on the server", () -> quantity() == quantity);
        idleUntil("the reloaded line", () -> ((Product) lines.getChildAt(0).findViewById(R.id.checkbox).getTag())
                .getProduct_quantity() == quantity);
    }

    @Test
    public void cartChecksTotalsStepsCouponsInvalidGoodsAndReturnsTheCount() {
        // Removing goods 2's image lets the invalid-goods list below check that a line without a
        // picture still gets a drawable.
        ApiServer.row(rule.server.store.goods, "id", 2L).remove("image");
        logIn();
        StoreFragment store = openTab(TabItem.STORE);
        NotificationButton cartButton = find(store.getToolbar(), NotificationButton.class);
        idleUntil("the cart count", () -> "2".equals(badge(cartButton)));
        cartButton.performClick();
        waitTop(ShoppingCarFragment.class);
        RecyclerView lines = waitRows(view(R.id.recycler_view), 1);
        assertEquals("失效商品（1）", text(R.id.tv_history_num));
        RecyclerView history = waitRows(view(R.id.recycler_view_history), 1);
        assertEquals("智能插座", name(history, 0));
        assertNotNull("goods without a picture show the placeholder",
                ((ImageView) history.getChildAt(0).findViewById(R.id.iv_goods)).getDrawable());
        // Nothing is checked yet, so the total starts at zero.
        assertEquals("¥0", text(R.id.tv_sum));

        // Checking all selects product 1 at quantity 2: 2 × 29 = 58, and the pay button counts 2.
        // A second tap clears both.
        click(R.id.checkbox_all);
        assertEquals("¥58", text(R.id.tv_sum));
        assertEquals("全部支付(2)", text(R.id.tv_pay));
        assertTrue("the row shows the check", ((CheckBox) lines.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        click(R.id.checkbox_all);
        assertEquals("¥0", text(R.id.tv_sum));
        assertEquals("全部支付(0)", text(R.id.tv_pay));

        // Raising the quantity to 3 and then checking only that row gives 3 × 29 = 87 and a count
        // of 3.
        step(lines, "+", 3);
        ((CheckBox) lines.getChildAt(0).findViewById(R.id.checkbox)).performClick();
        assertEquals("¥87", text(R.id.tv_sum));
        assertEquals("全部支付(3)", text(R.id.tv_pay));
        step(lines, "-", 2);

        // The line's receive link opens a coupon dialog. Coupon 0 is already owned and gives the
        // already-received toast. Coupon 1 is received and adds one owned row for coupon id 2.
        lines.getChildAt(0).findViewById(R.id.tv_receive).performClick();
        RecyclerView coupons = waitRows((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 2);
        coupons.getChildAt(0).findViewById(R.id.tv_receive).performClick();
        waitToast("已领取过该优惠劵");
        coupons.getChildAt(1).findViewById(R.id.tv_receive).performClick();
        waitToast("领取成功");
        assertEquals(1, ApiServer.rows(rule.server.store.owned, "coupon_id", 2L).size());
        ShadowDialog.getLatestDialog().dismiss();

        // The cart is left at quantity 3 and checked, so the badge read after going back must show
        // 3 instead of the earlier 2.
        step(lines, "+", 3);
        click(R.id.checkbox_all);
        activity.onBackPressed();
        idle();
        assertEquals("the store tab's badge counts the cart", "3", badge(cartButton));
    }

    @Test
    public void collectBillsListsGoodsByTypeAndSortAndSumsWhatIsAdded() {
        logIn();
        open(ShoppingCarFragment.newInstance());
        // With nothing selected, the whole free-shipping threshold of 99 is still outstanding, and
        // the add-on page repeats it.
        waitText(R.id.tv_top_desc, "全场满¥99免运费，还差¥99元");
        click(R.id.ll_shopping_car_title);
        waitTop(CollectBillsFragment.class);
        assertEquals("还差99元免运费", text(R.id.tv_postage));
        RecyclerView rows = waitRows(view(R.id.recycler_view), 4);
        assertEquals("the first tab (综合) sorts as shown", "LED节能灯", name(rows, 0));

        settle();
        // The tv5 sort puts the dearest item first.
        click(R.id.tv5);
        idleUntil("dearest first", () -> "便携储能电源".equals(name(rows, 0)));
        chooseType("图书资料");
        waitRows(rows, 1);
        assertEquals("图书资料", text(R.id.tv_type));
        assertEquals("能源统计年鉴", name(rows, 0));

        // Adding the one book lifts the total to 198, above the 99 threshold. The postage line
        // then reports free shipping, and the server holds a cart row for product 5.
        rows.getChildAt(0).findViewById(R.id.iv_shopping_car).performClick();
        waitToast("添加购物车成功");
        assertEquals("¥198", text(R.id.tv_sum));
        assertEquals("已满足凑单条件，免运费", text(R.id.tv_postage));
        assertEquals(1, ApiServer.rows(rule.server.store.cart, "product_id", 5L).size());

        click(R.id.tv_back);
        waitTop(ShoppingCarFragment.class);
        // Back on the cart, the added product makes a second line.
        waitRows(view(R.id.recycler_view), 2);
    }
}
