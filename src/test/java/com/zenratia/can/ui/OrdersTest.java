package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.R;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.widget.pool.OrderItemCacheView;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tall screen lets waitRows see every order row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersTest extends UiTestBase {

    /** Shows the tab and answers its page. */
    private Fragment page(MyOrdersFragment orders, int position) {
        TabLayout tabs = orders.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(position).select();
        idle();
        // A page matches when its status argument equals the tab position. Every child fragment is
        // expected to carry arguments.
        for (Fragment page : orders.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("status") == position) {
                return page;
            }
        }
        // This is reached when the tab's page has not been added even after idling.
        throw new AssertionError("no page " + position);
    }

    /** Shows the tab and answers its order list once it holds count rows. */
    private RecyclerView tab(MyOrdersFragment orders, int position, int count) {
        // The list is looked up inside the page's own view, since every status page has a
        // recycler_view.
        return waitRows((RecyclerView) page(orders, position).getView().findViewById(R.id.recycler_view), count);
    }

    private String status(String orderNo) {
        return rule.server.store.order(1, orderNo).getString("order_status");
    }

    @Test
    public void payAgainStaysUnpaidAndConfirmingReceiptEndsInTheOrderPage() {
        logIn();
        MyOrdersFragment orders = open(MyOrdersFragment.newInstance());
        // Tab 0 lists all seven orders. Tabs 1, 3 and 4 hold 1, 1 and 2 of them.
        assertEquals(7, tab(orders, 0, 7).getAdapter().getItemCount());

        RecyclerView unpaid = tab(orders, 1, 1);
        View pay = unpaid.getChildAt(0).findViewById(R.id.tv_3);
        assertEquals("立即付款", ((TextView) pay).getText().toString());
        pay.performClick();
        // back from the pay app (which answers unpaid here) the order is checked: still unpaid, no success page
        Fragment unpaidPage = page(orders, 1);
        backFromPayApp(unpaidPage);
        // mOrderNo being set shows the pay app was launched, and its clearing shows the order was
        // checked. The orders page stays on top and the status stays 10.
        idleUntil("the order checked", () -> ReflectionHelpers.getField(unpaidPage, "mOrderNo") == null);
        assertSame(orders, top());
        assertEquals("10", status("20190701000001"));

        // Confirming receipt leads to TradeSuccessFragment and sets the order's status to 40.
        RecyclerView shipped = tab(orders, 3, 1);
        View receive = shipped.getChildAt(0).findViewById(R.id.tv_3);
        assertEquals("确认收货", ((TextView) receive).getText().toString());
        receive.performClick();
        waitTop(TradeSuccessFragment.class);
        waitToast("确认收货成功");
        assertEquals("40", status("20190701000003"));

        // tv_order_detail opens that order's detail, whose status reads 确认收货.
        click(R.id.tv_order_detail);
        waitTop(OrderDetailFragment.class);
        waitText(R.id.tv_status, "确认收货");
    }

    @Test
    public void orderPageShowsTheOrderAndCommentsAFinishedProduct() {
        logIn();
        MyOrdersFragment orders = open(MyOrdersFragment.newInstance());
        RecyclerView done = tab(orders, 4, 2);
        // The first finished row opens order 20190701000005, whose number is later copied.
        done.getChildAt(0).performClick();
        waitTop(OrderDetailFragment.class);
        waitText(R.id.tv_status, "订单完成");
        assertEquals("快递公司：顺丰速运", text(R.id.tv_title));
        assertEquals("快递单号：SF100005", text(R.id.tv_logistics_num));
        assertEquals("张三", text(R.id.tv_user_name));
        assertEquals("北京市北京市朝阳区建国路1号", text(R.id.tv_address));
        assertEquals("无", text(R.id.tv_memo));
        // The total line combines the item count, the sum and the freight. This order has five
        // date rows and two item rows.
        assertEquals("共2件商品 合计：¥277（含运费¥10.0）", text(R.id.tv_desc));
        assertEquals(5, ((ViewGroup) view(R.id.ll_date_container)).getChildCount());
        OrderItemCacheView items = view(R.id.item_container);
        assertEquals(2, items.getChildCount());

        // tv_copy puts the order number on the clipboard as the first item of the primary clip.
        click(R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20190701000005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The first item has already been commented, so it only shows a toast. The second item
        // opens PublishServiceFragment.
        items.getChildAt(0).findViewById(R.id.tv_comment).performClick();
        waitToast("商品已经评价过");
        items.getChildAt(1).findViewById(R.id.tv_comment).performClick();
        PublishServiceFragment publish = waitTop(PublishServiceFragment.class);
        AppToolbar toolbar = publish.getToolbar();
        // Submitting without a rating is refused with a toast. With 4 stars, some text and the
        // checkbox ticked, the comment is published and the order page returns.
        clickText(toolbar, "提交");
        waitToast("请给商品评分");
        ((BaseRatingBar) view(R.id.rating_bar)).setRating(4);
        ((EditText) view(R.id.edit_comment)).setText("刷得很干净");
        view(R.id.checkbox).performClick();
        clickText(toolbar, "提交");
        waitToast("发布评论成功");
        waitTop(OrderDetailFragment.class);

        // The last appraise row is the one just sent: product 3, score 4 and show_name 0, since
        // the ticked checkbox makes it anonymous.
        JSONObject appraise = rule.server.store.appraises.getJSONObject(rule.server.store.appraises.size() - 1);
        assertEquals(3, appraise.getIntValue("product_id"));
        assertEquals(4f, appraise.getFloatValue("score"), 0);
        assertEquals("刷得很干净", appraise.getString("appraise_content"));
        assertEquals("匿名", 0, appraise.getIntValue("show_name"));
    }
}
