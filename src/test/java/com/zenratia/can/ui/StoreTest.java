/*
 * Tests of the store page for the signed-in seed account. They cover the six-product grid, sorting
 * by price and by sales, filtering by type, quick adding to the cart with its toolbar badge, the
 * top ad, and product search. settle waits out requests still in flight before each sort, type
 * change, add or new search, so that their answers do not race the grid's own loads.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.widget.NotificationButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StoreTest extends UiTestBase {

    @Test
    public void storeGridWithAdTypesSortsQuickAddAndTheCartBadge() {
        logIn();
        StoreFragment store = open(StoreFragment.newInstance());
        NotificationButton cart = find(store.getToolbar(), NotificationButton.class);
        RecyclerView grid = waitRows(view(R.id.recycler_view), 6);
        idleUntil("the cart count", () -> "2".equals(badge(cart)));
        assertEquals("LED节能灯", name(grid, 0));
        assertEquals("¥29", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_sale_price)).getText().toString());
        assertEquals("sold out", View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_empty).getVisibility());

        settle();
        // tv4 sorts the cheapest first and tv2 the best-selling first. The type popup then narrows
        // the grid to 2 products and 全部 restores all 6.
        click(R.id.tv4);
        idleUntil("cheapest first", () -> "LED节能灯".equals(name(grid, 0)) && "智能插座".equals(name(grid, 2)));
        settle();
        click(R.id.tv2);
        idleUntil("best-selling first", () -> "便携储能电源".equals(name(grid, 0)));
        chooseType("光伏配件");
        waitRows(grid, 2);
        chooseType("全部");
        waitRows(grid, 6);

        settle();
        // Adding the sixth product succeeds and bumps the badge to 3. Adding the third fails and
        // the badge stays at 3.
        grid.getChildAt(5).findViewById(R.id.iv_add_car).performClick();
        waitToast("添加购物车成功");
        assertEquals("3", badge(cart));
        grid.getChildAt(2).findViewById(R.id.iv_add_car).performClick();
        waitToast("添加购物车失败");
        assertEquals("3", badge(cart));

        // iv_top opens the ad in BrowserUrlFragment.
        click(R.id.iv_top);
        waitTop(BrowserUrlFragment.class);
    }

    @Test
    public void searchFindsByKeywordOpensAProductAndAddsToTheCart() {
        logIn();
        StoreFragment store = open(StoreFragment.newInstance());
        waitRows(view(R.id.recycler_view), 6);
        clickIcon(store);
        ProductSearchFragment search = waitTop(ProductSearchFragment.class);
        EditText keywords = find(search.getToolbar(), EditText.class);
        // 节能 matches one product. After settling, 电 matches two, and they replace the earlier
        // result instead of being added to it.
        keywords.setText("节能");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = waitRows(view(R.id.recycler_view), 1);
        assertEquals("LED节能灯", name(results, 0));
        settle();
        keywords.setText("电");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the new results in place of the old", () -> results.getAdapter().getItemCount() == 2);

        results.getChildAt(0).findViewById(R.id.iv_add_car).performClick();
        waitToast("添加购物车成功");
        // The product detail shows the same name as the tapped row.
        results.getChildAt(0).performClick();
        waitTop(GoodsDetailFragment.class);
        waitText(R.id.tv_name, name(results, 0));
    }
}
