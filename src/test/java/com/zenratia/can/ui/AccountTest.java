/*
 * UI tests for signing in by SMS code, password and third-party login, resetting and changing a
 * password, settings, editing the profile with a new avatar, and ordering a VIP plan. They drive
 * real fragments in a Robolectric activity through UiTestBase helpers such as open, click, type,
 * waitToast and top against the rule's local server. Assertions check both the screen (toasts, the
 * top fragment, view text) and the server's JSON rows that the requests change. openOnRoot,
 * quickLogin and sendCode set up the common starting points.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.yalantis.ucrop.UCrop;
import com.zenratia.can.HomeFragment;
import com.zenratia.can.R;
import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.TabItem;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The qualifiers fix a 360 by 640 dp screen for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountTest extends UiTestBase {

    /** The page under the one a test opens, as the home page is under every screen. */
    public static class Root extends SupportFragment {
    }

    /** Hosts a Root and opens page on it, as a user's tap would. */
    void openOnRoot(SupportFragment page) {
        // Putting the page over a Root lets a test check that Root comes back once the page
        // finishes, as changePasswordNeedsTheOldOne does.
        open(new Root()).start(page);
        idle();
    }

    /** Opens the sign-in page from the Mine tab, signed out. */
    void quickLogin() {
        // Clearing the cached user makes the Mine page show its sign-in prompt, which the next
        // click relies on.
        CacheManager.getInstance().cleanUserCache();
        open(MineFragment.newInstance());
        click("请登录");
        assertTrue(top() instanceof QuickLoginFragment);
    }

    /** Asks for a code for the phone; answers the code the server sent. */
    String sendCode(String phone) {
        type(R.id.edit_account, phone);
        view(R.id.tv_code).performClick();
        waitToast("验证码已发送");
        // Reads the newest code, at index size minus one, so a second send in the same test
        // returns the latest code rather than the first.
        return rule.server.account.codes.getJSONObject(rule.server.account.codes.size() - 1).getString("code");
    }

    @Test
    public void smsCodeLogin() {
        quickLogin();
        // Tapping sign-in with no phone number must stop at the phone check before any request is
        // sent.
        click("登录");
        waitToast("请输入手机号");
        String code = sendCode("13800000000");
        TextView countdown = activity.findViewById(R.id.tv_code);
        // After a send, the code button counts down and stays disabled; the text is passed as the
        // failure message.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().endsWith("秒后可重发"));
        assertFalse(countdown.isEnabled());
        click("登录");
        waitToast("请输入验证码");
        // Prefixing the real code with "x" makes it wrong, so the login fails and no user is
        // cached.
        type(R.id.edit_code, "x" + code);
        click("登录");
        waitToast("验证码错误");
        assertNull(CacheManager.getInstance().getUser());

        type(R.id.edit_code, code);
        click("登录");
        waitToast("登录成功");
        assertEquals("13800000000", CacheManager.getInstance().getUser().getTel_no());
        // The SMS path returns to the Mine page, which then shows the seed account's name.
        assertTrue(top() instanceof MineFragment);
        assertNotNull(withText(top().getView(), "张三"));
    }

    @Test
    public void passwordLoginGoesHome() {
        quickLogin();
        click("账号密码登录");
        type(R.id.edit_account, "13800000000");
        type(R.id.edit_code, "654321");
        click("登录");
        waitToast("账号或密码错误");
        type(R.id.edit_code, "123456");
        click("登录");
        waitToast("登录成功");
        assertEquals("张三", CacheManager.getInstance().getUser().getName());
        // Unlike the SMS path, a password login lands on HomeFragment.
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void weChatLoginMakesAnAccount() {
        quickLogin();
        // The third-party button creates a new server account instead of matching the seed one.
        activity.findViewById(R.id.iv_wechat).performClick();
        waitToast("登录成功");
        // The newest row in the users list is the account just created.
        JSONObject account = rule.server.users.getJSONObject(rule.server.users.size() - 1);
        assertTrue(account.getString("open_id"), account.getString("open_id").startsWith("weixin:weixin_"));
        assertEquals(account.getLongValue("id"), CacheManager.getInstance().getUser().getId());
        assertTrue(top() instanceof MineFragment);
    }

    @Test
    public void forgottenPasswordIsResetThenUsed() {
        quickLogin();
        click("账号密码登录");
        click("忘记密码？");
        String code = sendCode("13800000000");
        type(R.id.edit_code, code);
        type(R.id.edit_password, "abcdef");
        // The confirmation differs from the new password by one character, so submit must stop at
        // the match check.
        type(R.id.edit_make_sure, "abcdeg");
        click("提交");
        waitToast("两次输入密码不一致，请再次输入");
        type(R.id.edit_make_sure, "abcdef");
        click("提交");
        waitToast("登录成功");
        // Row 0 is the seed account; after the reset it holds the new password as typed, and the
        // user is signed in.
        assertEquals("abcdef", rule.server.users.getJSONObject(0).getString("password"));
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void settingsLoginFontAndLogout() {
        CacheManager.getInstance().cleanUserCache();
        open(MineFragment.newInstance());
        click("系统设置");
        // The same logout view is checked again below, because the settings page stays on the
        // stack through the login.
        View logout = view(R.id.btn_logout);
        assertEquals(View.GONE, logout.getVisibility());
        click("个人信息");
        waitToast("请先登录");
        // Signing in from the prompt brings the user back to the settings page, not to Mine.
        activity.findViewById(R.id.iv_wechat).performClick();
        waitToast("登录成功");
        assertTrue(top() instanceof SystemSettingFragment);
        assertEquals("the button shows once signed in", View.VISIBLE, logout.getVisibility());

        click("字体大小");
        // The dialog's third size option stores "110", and that setting must survive the logout
        // below.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大");
        assertEquals("110", CacheManager.getInstance().getFontSize());
        click("关于我们");
        assertTrue(top() instanceof BrowserUrlFragment);
        assertNotNull(withText(top().getView(), "关于我们"));
        // Back from the about page, so the logout button belongs to the top page again.
        activity.onBackPressed();
        idle();

        logout.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertNull(CacheManager.getInstance().getUser());
        assertNull(CacheManager.getInstance().getToken());
        assertEquals("110", CacheManager.getInstance().getFontSize());
        assertTrue(top() instanceof MineFragment);
        assertNotNull(withText(top().getView(), "请登录"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        // logIn returns the server's own account row, so reading it after a request shows what the
        // server stored.
        JSONObject account = logIn();
        openOnRoot(ChangePWDFragment.newInstance());
        type(R.id.edit_old, "wrong1");
        type(R.id.edit_new, "654321");
        type(R.id.edit_make_sure, "654321");
        click("完成");
        waitToast("原密码错误");
        assertEquals("123456", account.getString("password"));

        type(R.id.edit_old, "123456");
        click("完成");
        waitToast("修改成功");
        assertEquals("654321", account.getString("password"));
        // On success the change page finishes and the content container holds Root again.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Root);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileEditsAndANewAvatarAreSaved() throws Exception {
        JSONObject account = logIn();
        openTab(TabItem.MINE);
        click(R.id.iv_portrait);
        View page = top().getView();
        assertEquals("张三", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("个人", ((TextView) page.findViewById(R.id.tv_type)).getText().toString());

        // the avatar: the picker, then the system's picker, then uCrop, back to the page through MainActivity
        page.findViewById(R.id.iv_portrait).performClick();
        // No real activities run, so each step of the avatar flow is taken from the started intent
        // and its result is fed back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the captured intent so it sees the same extras the page sent.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Stands for the system chooser returning one media content URI.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The crop step receives that URI as its input.
        assertEquals(Uri.parse("content://media/1"), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Three bytes are enough for the upload, and the test never checks the file's content.
        File cropped = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent to the host activity under the original
        // request, as the system would on return.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The progress dialog closes when the upload answers, so its closing marks the end of the
        // upload.
        idleUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());

        // Edit mode has to be turned on before the fields take new text.
        clickText(page, "编辑");
        ((EditText) page.findViewById(R.id.tv_name)).setText("李四");
        ((EditText) page.findViewById(R.id.tv_mail)).setText("lisi@example.com");
        clickText(page, "保存");
        waitToast("修改成功");
        assertEquals("李四", account.getString("name"));
        assertEquals("lisi@example.com", account.getString("mail"));
        // The saved avatar is a URL under the server's upload path, and the cached user gets the
        // same value.
        assertTrue(account.getString("head_image").startsWith(rule.server.baseUrl + "upload/"));
        assertEquals("李四", CacheManager.getInstance().getUser().getName());
        assertEquals(account.getString("head_image"), CacheManager.getInstance().getUser().getHead_image());
    }

    @Test
    public void vipPlanIsOrderedUnpaidAndTheStatusRefreshedOnReturn() {
        JSONObject account = logIn();
        openOnRoot(VIPFragment.newInstance());
        RecyclerView plans = activity.findViewById(R.id.recycler_view);
        // Both plan rows must be bound before the default selection and its sum are read.
        idleUntil("the plans", () -> plans.getChildCount() == 2);
        TextView sum = activity.findViewById(R.id.tv_sum);
        assertEquals("￥30", sum.getText().toString());
        assertEquals("支付宝", ((TextView) activity.findViewById(R.id.tv_pay_way)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_desc).getVisibility());

        activity.findViewById(R.id.tv_pay).performClick();
        // The first order uses the first plan and the default payment way.
        idleUntil("the Alipay order", () -> rule.server.account.vipOrders.size() == 1);
        assertEquals("month", rule.server.account.vipOrders.getJSONObject(0).getString("vip_key"));
        assertEquals("Alipay", rule.server.account.vipOrders.getJSONObject(0).getString("payment_pfn"));

        // Choosing the second plan updates the sum at once, without a request.
        plans.getChildAt(1).performClick();
        assertEquals("￥298", sum.getText().toString());
        activity.findViewById(R.id.ll_pay_way).performClick();
        idle();
        // The payment sheet's second row is checked and then confirmed, switching the page to the
        // other payment way.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        ((CheckBox) ((RecyclerView) sheet).getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("微信支付", ((TextView) activity.findViewById(R.id.tv_pay_way)).getText().toString());

        activity.findViewById(R.id.tv_pay).performClick();
        idleUntil("the WeChat order", () -> rule.server.account.vipOrders.size() == 2);
        JSONObject order = rule.server.account.vipOrders.getJSONObject(1);
        assertEquals("year", order.getString("vip_key"));
        assertEquals("WxPay", order.getString("payment_pfn"));
        assertEquals("10", order.getString("order_status"));

        // paid elsewhere (a test alone marks it), then back from the payment app
        account.put("vip_no", "VIP0001");
        account.put("vip_end_date", "2020-07-01");
        // Pausing and then resuming the activity, as coming back from another app does, makes the
        // page fetch the account again and show the member number.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        TextView vipNo = activity.findViewById(R.id.tv_account);
        idleUntil("the member look", () -> vipNo.getVisibility() == View.VISIBLE);
        assertEquals("会员账号\nVIP0001", vipNo.getText().toString());
        // The cached user is updated from the same fetch, not only the view.
        assertEquals("VIP0001", CacheManager.getInstance().getUser().getVip_no());
    }
}
