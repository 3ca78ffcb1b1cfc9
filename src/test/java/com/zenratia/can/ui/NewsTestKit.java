package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.ServerRule;
import com.zenratia.can.bean.User;
import com.zenratia.can.utils.CacheManager;

import org.robolectric.shadows.ShadowToast;

/** What the news tests share: sign in, read and tap list rows, wait for a toast. */
final class NewsTestKit {

    static void logIn(ServerRule rule) {
        String user = rule.server.login(rule.server.users.getJSONObject(0)).toJSONString();
        CacheManager.getInstance().setUser(JSON.parseObject(user, User.class));
    }

    /** The text of the view id (0: the row itself) in the row at position, or null while there is no such row. */
    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        View view = holder == null ? null : id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void waitToast(final String text) {
        idleUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
