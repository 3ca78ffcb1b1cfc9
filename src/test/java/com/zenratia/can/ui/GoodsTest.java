/*
 * Exercises the product page. The first test opens the first store row and checks prices, stock,
 * description, comment count and coupon text. It then goes through the banner preview, collecting
 * and uncollecting, receiving a coupon, the comment list, adding to the cart, and the buy path to
 * the pay page. After each change it checks the fake server's store. The second test opens product
 * 2 directly, without signing in, and checks that the sold-out state and stock show while both buy
 * buttons are gone.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.widget.NotificationButton;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GoodsTest extends UiTestBase {

    @Test
    public void goodsPageShowsCollectsReceivesCommentsAddsAndBuys() {
        logIn();
        open(StoreFragment.newInstance());
        waitRows(view(R.id.recycler_view), 6).getChildAt(0).performClick();
        waitTop(GoodsDetailFragment.class);
        waitText(R.id.tv_name, "LED节能灯");
        assertEquals("￥39", text(R.id.tv_price));
        assertEquals("￥29", text(R.id.tv_vip_price));
        assertEquals("销量0笔", text(R.id.tv_sold));
        assertEquals("库存量 50", text(R.id.tv_stock));
        assertEquals("LED节能灯，品质保证。", text(R.id.tv_desc).trim());
        assertEquals("评论 1", text(R.id.tv_comment));
        assertEquals("满100减10", text(R.id.tv_ticket_desc));
        NotificationButton cart = view(R.id.iv_shopping_car);
        idleUntil("the cart count", () -> "2".equals(badge(cart)));

        XBanner banner = view(R.id.banner_goods);
        idleUntil("the banner images", () -> find(banner, ImageView.class) != null);
        // Tapping a banner image opens the full-screen preview. Tapping the preview's image
        // returns to the product page.
        find(banner, ImageView.class).performClick();
        waitTop(PreviewImageFragment.class);
        idleUntil("the full-screen image", () -> find(view(R.id.view_pager), ImageView.class) != null);
        find(view(R.id.view_pager), ImageView.class).performClick();
        waitTop(GoodsDetailFragment.class);

        // The first tap adds a wishlist row for product 1 and selects the icon. The second tap
        // removes the row.
        click(R.id.iv_collect);
        waitToast("收藏成功");
        assertTrue(view(R.id.iv_collect).isSelected());
        assertEquals(1, ApiServer.rows(rule.server.store.wishlist, "product_id", 1L).size());
        click(R.id.iv_collect);
        waitToast("取消收藏成功");
        assertEquals(0, ApiServer.rows(rule.server.store.wishlist, "product_id", 1L).size());

        click(R.id.ll_ticket);
        RecyclerView coupons = waitRows((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 2);
        // Tapping the same coupon twice gives the received toast, then the already-received one.
        // The server keeps just one owned row for coupon 2.
        coupons.getChildAt(1).findViewById(R.id.tv_receive).performClick();
        waitToast("领取成功");
        coupons.getChildAt(1).findViewById(R.id.tv_receive).performClick();
        waitToast("已领取过该优惠劵");
        assertEquals(1, ApiServer.rows(rule.server.store.owned, "coupon_id", 2L).size());
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.ll_goods_comments);
        waitTop(GoodsCommentsFragment.class);
        RecyclerView comments = waitRows(view(R.id.recycler_view), 1);
        assertEquals("匿名用户", name(comments, 0));
        activity.onBackPressed();
        waitTop(GoodsDetailFragment.class);

        // After one add, product 1's cart row and the badge both read 3.
        click(R.id.tv_shopping_car);
        waitToast("添加成功");
        assertEquals("3", badge(cart));
        assertEquals(3, ApiServer.rows(rule.server.store.cart, "product_id", 1L).get(0).getIntValue("product_quantity"));

        click(R.id.tv_tobuy);
        waitTop(PayFragment.class);
        waitText(R.id.tv_goods_num, "共计1件商品");
        // Buying one at the VIP price of 29 adds 10 shipping and takes 5 off for 500 coins at
        // 0.01, giving 34.0.
        assertEquals("29 and 10 shipping, less 500 coins at 0.01", "¥34.0", text(R.id.tv_sum));
        activity.onBackPressed();
        waitTop(GoodsDetailFragment.class);
        click(R.id.iv_shopping_car);
        waitTop(ShoppingCarFragment.class);
    }

    @Test
    public void soldOutGoodsOffersNoBuying() {
        // Opens without logIn, so only what the product's own data shows is checked.
        open(GoodsDetailFragment.newInstance(2, -1));
        waitText(R.id.tv_name, "智能插座");
        assertEquals(View.VISIBLE, view(R.id.tv_sold_out).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_tobuy).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_shopping_car).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_stock).getVisibility());
    }
}
