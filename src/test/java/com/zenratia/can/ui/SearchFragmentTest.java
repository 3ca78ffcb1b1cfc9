/*
 * A test of the search page opened as the root. It shows hot keys, refuses a blank keyword with a
 * toast, searches a tapped hot key page by page, and replaces all results when a new keyword is
 * searched.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends UiTestBase {

    @Test
    public void hotKeysThenKeywordResultsPageAndANewKeywordStartsOver() {
        JSONObject article = rule.server.news.article(102);
        // Eleven copies of article 102 with new ids and titles make twelve 光伏 results. At least
        // ten come with the first page, and scrolling brings all 12.
        for (int i = 0; i < 11; i++) {
            JSONObject more = ApiServer.copy(article);
            more.put("id", 900 + i);
            more.put("title", "光伏扶贫第" + i + "期");
            rule.server.news.news.add(more);
        }
        SearchFragment search = open(SearchFragment.newInstance());
        // The keyword field is the toolbar's fourth child.
        EditText keyword = (EditText) search.getToolbar().getChildAt(3);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil("the hot keys", () -> "光伏".equals(rowText(list, 0, R.id.tv_key)));

        // A keyword of only spaces counts as blank and gives the toast.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitToast("搜索内容不能为空");

        // Tapping a hot key puts it in the field and searches it.
        tapRow(list, 0);
        assertEquals("光伏", keyword.getText().toString());
        idleUntil("the first page", () -> rows(list) >= 10 && "光伏装机容量再创新高".equals(rowText(list, 0, R.id.tv_title)));
        list.scrollToPosition(9);
        idleUntil("the second page", () -> rows(list) == 12);

        keyword.setText("储能");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count falls to one, so the old results are dropped rather than added to.
        idleUntil("the new keyword's results alone", () -> rows(list) == 1);
        assertEquals("储能产业迎来规模化发展", rowText(list, 0, R.id.tv_title));
    }
}
