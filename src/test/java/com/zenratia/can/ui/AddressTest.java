/*
 * A UI test for the address list: it sets a default, deletes an address, adds one through the
 * region picker, and edits it. It checks the rows on screen by child index and the server's
 * address rows for customer 1. pick() sets the region wheels the way a user's scroll would, so the
 * picker's listener sees the choice.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.widget.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * The tall screen keeps every address row laid out, since getChildAt only reaches rows the
 * RecyclerView has on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AddressTest extends UiTestBase {

    private List<JSONObject> addresses() {
        // Customer 1 is the signed-in seed account, and the rows keep the server's order.
        return ApiServer.rows(rule.server.store.addresses, "customer_id", 1L);
    }

    /**
     * Walks the view tree depth first and gives each NumberPicker the next value. found counts
     * only within one group, and a nested call starts again at values[0], so the values line up
     * only when the pickers share a parent. More pickers than values throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void pick(ViewGroup group, int[] values) {
        int found = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) group.getChildAt(i);
                picker.setValue(values[found]);
                // as a user's scroll does, the choice is handed to the listener (setValue alone keeps it quiet)
                ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "notifyChange",
                        ClassParameter.from(int.class, 0), ClassParameter.from(int.class, values[found]));
                found++;
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                pick((ViewGroup) group.getChildAt(i), values);
            }
        }
    }

    @Test
    public void listSetDefaultDeleteAddAndEdit() {
        logIn();
        openTab(TabItem.MINE);
        activity.findViewById(R.id.ll_address).performClick();
        waitTop(AddressManageFragment.class);
        // waitRows waits until the list shows two rows and returns the list.
        RecyclerView list = waitRows(view(R.id.recycler_view), 2);
        // Marks the second address as default; the list then re-sorts with the default row first,
        // which the idleUntil below waits for.
        list.getChildAt(1).findViewById(R.id.checkbox_default).performClick();
        waitToast("设置成功");
        assertEquals("1", addresses().get(1).getString("is_default"));
        idleUntil("the default first", () -> ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_default)).isChecked()
                && "上海市上海市浦东新区 世纪大道100号".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString()));

        // Deletes the row now in second place, after the confirmation dialog's positive button.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitToast("删除成功");
        waitRows(list, 1);
        assertEquals(1, addresses().size());

        click("添加");
        waitTop(EditAddressFragment.class);
        ((EditText) view(R.id.edit_name)).setText("李四");
        ((EditText) view(R.id.edit_phone)).setText("13900000000");
        click(R.id.edit_location);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Here 1, 1 and 2 go to the three wheels in view order and give the region asserted below.
        pick(picker, new int[]{1, 1, 2});
        clickText(picker, "确定");
        assertEquals("广东省深圳市罗湖区", text(R.id.edit_location));
        click("保存");
        // Saving without a detailed address is refused with a toast, and nothing reaches the
        // server.
        waitToast("详细地址不能为空");
        ((EditText) view(R.id.edit_location_detail)).setText("深南大道1号");
        click("保存");
        waitToast("保存成功");
        waitTop(AddressManageFragment.class);
        waitRows(list, 2);
        // The new address is appended as the second server row.
        JSONObject added = addresses().get(1);
        assertEquals("广东省深圳市罗湖区", added.getString("city"));
        assertEquals("13900000000", added.getString("telphone"));

        // Tapping a row opens the edit page filled with that address.
        list.getChildAt(1).performClick();
        waitTop(EditAddressFragment.class);
        assertEquals("李四", text(R.id.edit_name));
        ((EditText) view(R.id.edit_location_detail)).setText("深南大道2号");
        click("保存");
        waitTop(AddressManageFragment.class);
        // The server row is updated before the list refreshes, so the row's text is waited for
        // separately.
        assertEquals("深南大道2号", addresses().get(1).getString("detail"));
        idleUntil("the edited row", () -> "广东省深圳市罗湖区 深南大道2号".equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_address)).getText().toString()));
    }
}
