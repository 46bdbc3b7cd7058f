package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.dialog.CommonRegisterDialog;
import com.talvedor.h5.sdk.dialog.CouponTipDialog;
import com.talvedor.h5.sdk.dialog.DebugDialog;
import com.talvedor.h5.sdk.dialog.LoginDialog;
import com.talvedor.h5.sdk.dialog.LoginTipDialog;
import com.talvedor.h5.sdk.dialog.LogoutDialog;
import com.talvedor.h5.sdk.dialog.OneRegisterDialog;
import com.talvedor.h5.sdk.dialog.PasswordLoginDialogFragment;
import com.talvedor.h5.sdk.dialog.QuickLoginDialog;
import com.talvedor.h5.sdk.dialog.QuickRegisterDialog;
import com.talvedor.h5.sdk.dialog.RealNameDialog;
import com.talvedor.h5.sdk.dialog.TelLoginDialogFragment;
import com.talvedor.h5.sdk.dialog.TelRegisterDialog;
import com.talvedor.h5.sdk.dialog.UpdateDialog;
import com.talvedor.h5.sdk.listener.ChangeAccountListener;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game goes on from H5GameExample: login() opens the login screen with its four tabs; a phone
 * login, the sub-account view (add, edit, enter the game), a quick registration, a password login
 * and a quick login; then the other dialogs as a caller shows them, their buttons pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensExample {
    private H5Game game;

    // ---- playing the user ----

    private static View find(View root, String id) {
        return root.findViewById(ResourceUtils.getIdById(root.getContext(), id));
    }

    private static void click(View root, String id) {
        find(root, id).performClick();
        H5Game.idle();
    }

    private static void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    private static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private String string(String name) {
        return ResourceUtils.getStringByString(game.activity, name);
    }

    /** Waits for the toast the SDK shows, prints and returns it. */
    private static String toast() throws Exception {
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("  toast: " + toast);
        ShadowToast.reset();
        return toast;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        H5Game.waitUntil(condition);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        H5Game.idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shown", dialog);
        return dialog;
    }

    private LoginActivity openLogin() {
        SdkCenter.getInstance().login();
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        H5Game.idle();
        return login;
    }

    /** Taps a tab of the login screen and returns its page's view. */
    private View tab(LoginActivity login, int position, Class<? extends Fragment> page) {
        LoginDialog dialog = (LoginDialog) login.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        SlidingTabLayout tabs = (SlidingTabLayout) find(dialog.getView(), "xxyh_sdk_loginTablayout");
        tabs.getChildAt(position).performClick();
        H5Game.idle();
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                System.out.println("tab " + position + " \"" + tabs.getTitleView(position).getText() + "\": " + page.getSimpleName());
                return f.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** After a login the login screen closes and the sub-account view opens on the game's activity. */
    private View subsidiaryView(LoginActivity login, long delay) throws Exception {
        H5Game.idleFor(delay);
        assertTrue("login screen closed", login.isFinishing());
        final View view = dialog(game.activity, "SubsidiaryDialog").getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && find(d.getWindow().getDecorView(), "iv_loading") != null) {
                        return false;
                    }
                }
                return true;
            }
        });
        return view;
    }

    private static View item(View subsidiaryView, int position) {
        ListView list = (ListView) find(subsidiaryView, "lv_subsidiary");
        return list.getAdapter().getView(position, null, list);
    }

    private static void waitForCount(View subsidiaryView, final int count) throws Exception {
        final ListView list = (ListView) find(subsidiaryView, "lv_subsidiary");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    private void addSubsidiary(View subsidiaryView, String nickname, int countAfter) throws Exception {
        click(subsidiaryView, "btn_add");
        View modify = dialog(game.activity, "ModifySubsidiaryDialog").getView();
        System.out.println("  " + text(modify, "tv_title") + ": " + nickname);
        type(modify, "et_nickname", nickname);
        click(modify, "btn_ok");
        waitForCount(subsidiaryView, countAfter);
    }

    private void enterGame(View subsidiaryView, int position) {
        View item = item(subsidiaryView, position);
        System.out.println("  enter the game with " + text(item, "tv_nickname"));
        click(item, "btn_enter_game");
    }

    // ---- the game ----

    @Test
    public void screens() throws Exception {
        game = H5Game.start();
        ShadowToast.reset();

        // login() opens the login screen, with the phone tab open
        LoginActivity login = openLogin();
        View tel = tab(login, 1, TelLoginDialogFragment.class);
        String phone = "13900139000";
        click(tel, "btn_login");
        assertEquals(string("xxyh_sdk_phone_is_empty"), toast());
        type(tel, "et_tel", phone);
        click(tel, "btn_send_code");
        assertEquals("验证码已发送", toast());
        System.out.println("  send-code button: " + text(tel, "btn_send_code"));
        type(tel, "et_identifying_code", game.server.smsCode(phone));
        click(tel, "btn_login");
        assertEquals(string("xxyh_sdk_please_consent_to_registration_agreement"), toast());
        click(tel, "iv_read_agreement");
        click(tel, "btn_login");
        View loading = dialog(login, "LoginLoadingDialog").getView();
        System.out.println("  logging in: " + text(loading, "tv_account"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPModel.getLoginStatus(game.activity);
            }
        });
        System.out.println("phone login saved: user=" + SPModel.getUserName(game.activity) + " uid=" + SPModel.getUid(game.activity)
                + " session=" + SPModel.getSessionId(game.activity) + " phone bound=" + SPModel.isBindingPhone(game.activity, phone));

        // the sub-account view: add one, rename it, enter the game with it
        View subs = subsidiaryView(login, 2000);
        System.out.println("sub-account view: " + ((ListView) find(subs, "lv_subsidiary")).getAdapter().getCount() + " sub-accounts");
        addSubsidiary(subs, "剑客", 1);
        addSubsidiary(subs, "法师", 2);
        click(item(subs, 0), "btn_edit");
        View modify = dialog(game.activity, "ModifySubsidiaryDialog").getView();
        System.out.println("  " + text(modify, "tv_title") + ": " + text(modify, "et_nickname") + " -> 剑圣");
        type(modify, "et_nickname", "剑圣");
        click(modify, "btn_ok");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "剑圣".equals(text(item(dialog(game.activity, "SubsidiaryDialog").getView(), 0), "tv_nickname"));
            }
        });
        enterGame(subs, 0);
        assertEquals(SPModel.getUid(game.activity), game.uid);
        assertEquals(SPModel.getSessionId(game.activity), game.sessionId);
        assertEquals(SPModel.getAccountId(game.activity), game.subsidiaryId);

        // a quick registration: the account name comes from the server
        login = openLogin();
        View reg = tab(login, 3, QuickRegisterDialog.class);
        final EditText account = (EditText) find(reg, "et_account");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.getText().length() > 0;
            }
        });
        String quickName = account.getText().toString();
        System.out.println("  quick name: " + quickName);
        type(reg, "et_account", "1x");
        click(reg, "btn_register");
        assertEquals(string("xxyh_sdk_common_account_input_tip"), toast());
        type(reg, "et_account", quickName);
        type(reg, "et_password", "abc");
        click(reg, "btn_register");
        assertEquals(string("xxyh_sdk_password_input_tip"), toast());
        type(reg, "et_password", "abc12345");
        click(reg, "iv_read_agreement");
        click(reg, "btn_register");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPModel.getUid(game.activity).length() > 0 && SPModel.getLoginUserList(game.activity).containsKey(account.getText().toString());
            }
        });
        subs = subsidiaryView(login, 200);
        addSubsidiary(subs, "新号", 1);
        enterGame(subs, 0);
        String quickUid = game.uid;

        // a password login: the page offers the last saved account; a wrong password first
        login = openLogin();
        View pwd = tab(login, 2, PasswordLoginDialogFragment.class);
        System.out.println("  offered: " + text(pwd, "et_account"));
        assertEquals(quickName, text(pwd, "et_account"));
        type(pwd, "et_password", "abc99999");
        click(pwd, "btn_login");
        assertEquals("账号或密码错误", toast());
        type(pwd, "et_password", "abc12345");
        click(pwd, "btn_login");
        game.uid = null;
        enterGame(subsidiaryView(waitForLogin(login), 200), 0);
        assertEquals(quickUid, game.uid);

        // a quick login with a saved account, newest first; the phone account has no saved password
        login = openLogin();
        View quick = tab(login, 0, QuickLoginDialog.class);
        ListView accounts = (ListView) find(quick, "lv_account");
        int phoneAt = phone.equals(accounts.getAdapter().getItem(0)) ? 0 : 1;
        System.out.println("  saved accounts: " + accounts.getAdapter().getItem(0) + ", " + accounts.getAdapter().getItem(1)
                + "; offered " + text(quick, "tv_account"));
        accounts.performItemClick(null, phoneAt, phoneAt);
        click(quick, "btn_login");
        assertEquals(string("xxyh_sdk_no_saved_password"), toast());
        accounts.performItemClick(null, 1 - phoneAt, 1 - phoneAt);
        assertEquals(quickName, text(quick, "tv_account"));
        click(quick, "btn_login");
        game.uid = null;
        enterGame(subsidiaryView(waitForLogin(login), 200), 0);
        assertEquals(quickUid, game.uid);

        otherDialogs();
        System.out.println("the game heard: " + game.heard);
        game.stop();
    }

    private LoginActivity waitForLogin(final LoginActivity login) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                H5Game.idleFor(200);
                return login.isFinishing();
            }
        });
        return login;
    }

    private void otherDialogs() throws Exception {
        Activity act = game.activity;

        // account registration: checks, then back to the login screen
        new CommonRegisterDialog().showDialog(act);
        View v = dialog(act, "CommonRegisterDialog").getView();
        click(v, "btn_enter_game");
        assertEquals(string("xxyh_sdk_common_account_input_tip"), toast());
        type(v, "et_account", "player01");
        type(v, "et_password", "abc123");
        type(v, "et_repeat_password", "abc124");
        click(v, "iv_read_agreement");
        click(v, "btn_enter_game");
        assertEquals(string("xxyh_sdk_password_different"), toast());
        type(v, "et_repeat_password", "abc123");
        click(v, "btn_enter_game");
        assertEquals(string("xxyh_sdk_register_success"), toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        System.out.println("CommonRegisterDialog: saved " + SPModel.getUserName(act) + ", back to the login screen");

        // phone registration with the +852 area code
        new TelRegisterDialog().showDialog(act);
        v = dialog(act, "TelRegisterDialog").getView();
        click(v, "iv_area");
        ListView areas = (ListView) find(v, "lv_area_list");
        areas.performItemClick(null, 1, 1);
        System.out.println("TelRegisterDialog: area " + text(v, "tv_area"));
        assertEquals("+852", text(v, "tv_area"));
        type(v, "et_tel", "13700137000");
        click(v, "btn_send_code");
        toast();
        type(v, "et_identifying_code", game.server.smsCode("13700137000"));
        type(v, "et_password", "abc123");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_please_consent_to_registration_agreement"), toast());
        click(v, "iv_read_agreement");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_register_success"), toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // one-key registration, over a login screen that it closes before opening a new one
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new OneRegisterDialog().showDialog(screen);
        v = dialog(screen, "OneRegisterDialog").getView();
        final EditText name = (EditText) find(v, "et_user_name");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_password_input_tip"), toast());
        type(v, "et_password", "abc123");
        click(v, "iv_read_agreement");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_register_success"), toast());
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        System.out.println("OneRegisterDialog: registered " + SPModel.getUserName(act));

        // real name
        new RealNameDialog().showDialog(act);
        v = dialog(act, "RealNameDialog").getView();
        click(v, "btn_submit");
        assertEquals(string("xxyh_sdk_input_name"), toast());
        type(v, "et_user_name", "李四");
        type(v, "et_id_num", "110101199001011234");
        click(v, "btn_submit");
        assertEquals(string("xxyh_sdk_verify_successful"), toast());
        String user = SPModel.getUserName(act);
        System.out.println("RealNameDialog saved: " + SPModel.getRealName(act, user) + " " + SPModel.getIDCard(act, user)
                + " age " + SPModel.getAge(act, user) + " verified " + SPModel.isAuthentication(act, user));
        assertEquals("110101199001011234", SPModel.getIDCard(act, user));

        // update: download the package the server serves, then the installer
        String apk = game.server.putFile("game.apk", "APK-BYTES".getBytes("UTF-8"));
        new UpdateDialog(apk).showDialog(act);
        click(dialog(act, "UpdateDialog").getView(), "btn_ok");
        assertEquals(string("xxyh_sdk_download_success"), toast());
        Intent install = shadowOf(act).getNextStartedActivity();
        File file = new File(install.getData().getPath());
        System.out.println("UpdateDialog: " + install.getAction() + " " + install.getType() + " " + file + " ("
                + new String(Files.readAllBytes(file.toPath()), "UTF-8") + ")");
        assertTrue(file.getPath().startsWith(Config.ROOT_DIR));

        // coupon: the image the server serves, and its button opens the web dialog
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String pic = game.server.putFile("coupon.png", png.toByteArray());
        String page = game.serverUrl + "/files/gift.html";
        new CouponTipDialog(act, page, pic);
        v = dialog(act, "CouponTipDialog").getView();
        final ImageView bg = (ImageView) find(v, "iv_coupon_bg");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bg.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        System.out.println("CouponTipDialog: image " + shown.getWidth() + "x" + shown.getHeight());
        assertEquals(30, shown.getWidth());
        click(v, "iv_get_coupon");
        WebView web = (WebView) find(dialog(act, "WebViewPortraitDialog").getView(), "web_view");
        System.out.println("  web dialog opened " + shadowOf(web).getLastLoadedUrl());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // debug and login tip
        new DebugDialog().showDialog(act);
        System.out.println("DebugDialog:\n" + text(dialog(act, "DebugDialog").getView(), "tv_content"));
        new LoginTipDialog().showDialog(act);
        System.out.println("LoginTipDialog shown: " + dialog(act, "LoginTipDialog").isAdded());

        // logout dialog: change sub-account, then log out
        LogoutDialog logout = new LogoutDialog();
        final boolean[] changed = new boolean[1];
        logout.setChangeAccountListener(new ChangeAccountListener() {
            @Override
            public void changeSmallAccount() {
                changed[0] = true;
            }
        });
        logout.showDialog(act);
        click(dialog(act, "LogoutDialog").getView(), "btn_change");
        assertTrue(changed[0]);
        new LogoutDialog().showDialog(act);
        click(dialog(act, "LogoutDialog").getView(), "btn_ok");
        assertFalse(SPModel.getLoginStatus(act));

        // exit through the SDK: exit, then log out
        game.exit();
        click(exitDialog(act), "dialog_positiveButton");
        game.exit();
        click(exitDialog(act), "dialog_logoutButton");
        assertEquals("logout", game.heard.get(game.heard.size() - 1));
        assertTrue(game.heard.contains("exit success"));
    }

    private static View exitDialog(Activity act) {
        java.util.List<android.app.Fragment> fragments = act.getFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }
}
