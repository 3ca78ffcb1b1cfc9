package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTestBase {

    @Test
    public void collectBillsListsGoodsByTypeAndSortAndSumsWhatIsAdded() {
        logIn();
        open(ShoppingCarFragment.newInstance());
        waitText(R.id.tv_top_desc, "全场满¥99免运费，还差¥99元");
        click(R.id.ll_shopping_car_title);
        waitTop(CollectBillsFragment.class);
        assertEquals("还差99元免运费", text(R.id.tv_postage));
        RecyclerView rows = waitRows(view(R.id.recycler_view), 4);
        assertEquals("the first tab (综合) sorts as shown", "LED节能灯", name(rows, 0));

        click(R.id.tv5);
        idleUntil("dearest first", () -> "便携储能电源".equals(name(rows, 0)));
        chooseType("图书资料");
        waitRows(rows, 1);
        assertEquals("图书资料", text(R.id.tv_type));
        assertEquals("能源统计年鉴", name(rows, 0));

        rows.getChildAt(0).findViewById(R.id.iv_shopping_car).performClick();
        waitToast("添加购物车成功");
        assertEquals("¥198", text(R.id.tv_sum));
        assertEquals("已满足凑单条件，免运费", text(R.id.tv_postage));
        assertEquals(1, ApiServer.rows(rule.server.store.cart, "product_id", 5L).size());

        click(R.id.tv_back);
        waitTop(ShoppingCarFragment.class);
        waitRows(view(R.id.recycler_view), 2);
    }
}
