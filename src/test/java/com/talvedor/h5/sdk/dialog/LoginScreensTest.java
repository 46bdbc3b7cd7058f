/*
 * Exercises the login screen's tabs in Robolectric: password, phone-code and quick login from
 * saved accounts, plus the sub-account view that follows a login. Each login test waits for
 * SPModel's login status, then assertLoggedIn checks that the login activity is finishing, the
 * user and session are saved and the sub-account dialog shows on the game activity. openTab takes
 * a tab index and the page class expected there: 0 quick login, 2 password login.
 */
package com.talvedor.h5.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.talvedor.h5.sdk.model.SPModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ScreensTestBase {

    /** The login ends: the login screen closes and the sub-account view opens on the game. */
    private void assertLoggedIn(String user) {
        // idle(200) lets pending main-looper work run before the checks.
        idle(200);
        assertTrue(login.isFinishing());
        assertEquals(user, SPModel.getUserName(game));
        assertTrue(SPModel.getSessionId(game).length() > 0);
        assertNotNull(shown(game, "SubsidiaryDialog"));
    }

    @Test
    public void aTapSelectsThePageAndOnlyItsTabLosesTheBackground() {
        openTab(2, PasswordLoginDialogFragment.class);
        SlidingTabLayout tabs = (SlidingTabLayout) find(dialog.getView(), "xxyh_sdk_loginTablayout");
        // The tap must move the pager to page 2, and only tab 2's title parent loses its
        // background while tab 1 keeps one.
        assertEquals(2, ((ViewPager) find(dialog.getView(), "xxyh_sdk_loginViewPage")).getCurrentItem());
        assertNull(((View) tabs.getTitleView(2).getParent()).getBackground());
        assertNotNull(((View) tabs.getTitleView(1).getParent()).getBackground());
    }

    @Test
    public void passwordLoginChecksFieldsThenSavesTheLogin() throws Exception {
        newUser("tester01");
        View page = openTab(2, PasswordLoginDialogFragment.class);
        // An empty account must give the empty-name tip before any request.
        type(page, "et_account", "");
        click(page, "btn_login");
        assertEquals(string("xxyh_sdk_user_name_is_empty"), toast());
        type(page, "et_account", "tester01");
        type(page, "et_password", "wrong1");
        // A wrong password reaches the server, whose error message must be the toast.
        click(page, "btn_login");
        assertEquals("账号或密码错误", toast());
        type(page, "et_password", "abc123");
        click(page, "btn_login");
        waitFor(() -> SPModel.getLoginStatus(game));
        assertLoggedIn("tester01");
        // A successful login saves the account with its password in the login list.
        assertEquals("abc123", SPModel.getLoginUserList(game).get("tester01"));
    }

    @Test
    public void phoneLoginWithTheSentCodeSavesThePhoneAccount() throws Exception {
        phoneLogin("13900139000");
        // While logging in, the loading dialog on the login activity shows the phone number as the
        // account.
        assertEquals("13900139000", ((TextView) find(shown(login, "LoginLoadingDialog"), "tv_account")).getText().toString());
        waitFor(() -> SPModel.getLoginStatus(game));
        // Phone login shows the loading dialog first, so extra main-looper time is idled before
        // the finished login is checked.
        idle(1800);
        assertLoggedIn("13900139000");
        // Logging in by phone code must also mark that account as bound to a phone.
        assertTrue(SPModel.isBindingPhone(game, "13900139000"));
    }

    @Test
    public void quickLoginUsesASavedAccountWithItsPassword() throws Exception {
        newUser("tester02");
        // The phone account is saved with an empty password, so selecting it must give the
        // no-saved-password tip.
        SPModel.setLoginUser(game, "13900139000", "");
        SPModel.setLoginUser(game, "tester02", "abc123");
        View page = openTab(0, QuickLoginDialog.class);
        ListView accounts = (ListView) find(page, "lv_account");
        // List order isn't assumed: the phone entry's position is found from the adapter and the
        // other entry sits at 1 - phoneAt.
        int phoneAt = "13900139000".equals(accounts.getAdapter().getItem(0)) ? 0 : 1;
        accounts.performItemClick(null, phoneAt, phoneAt);
        click(page, "btn_login");
        assertEquals(string("xxyh_sdk_no_saved_password"), toast());
        accounts.performItemClick(null, 1 - phoneAt, 1 - phoneAt);
        click(page, "btn_login");
        waitFor(() -> SPModel.getLoginStatus(game));
        assertLoggedIn("tester02");
    }

    @Test
    public void subAccountAddAndEditRefreshTheListAndEnteringEndsTheLogin() throws Exception {
        newUser("tester03");
        View page = openTab(2, PasswordLoginDialogFragment.class);
        type(page, "et_account", "tester03");
        type(page, "et_password", "abc123");
        click(page, "btn_login");
        waitFor(() -> SPModel.getLoginStatus(game));
        assertLoggedIn("tester03");
        final View view = shown(game, "SubsidiaryDialog");
        final ListView list = (ListView) find(view, "lv_subsidiary");
        // Waits until no showing dialog still has a loading image, so the sub-account list has
        // loaded before buttons are tapped.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), "iv_loading") != null));

        click(view, "btn_add");
        View modify = shown(game, "ModifySubsidiaryDialog");
        type(modify, "et_nickname", "剑客");
        click(modify, "btn_ok");
        // Adding one nickname must give exactly one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Edit must prefill the current nickname, and saving a new one updates that row instead of
        // adding a second.
        click(list.getAdapter().getView(0, null, list), "btn_edit");
        modify = shown(game, "ModifySubsidiaryDialog");
        assertEquals("剑客", ((TextView) find(modify, "et_nickname")).getText().toString());
        type(modify, "et_nickname", "剑圣");
        click(modify, "btn_ok");
        waitFor(() -> "剑圣".equals(((TextView) find(list.getAdapter().getView(0, null, list), "tv_nickname")).getText().toString()));
        assertEquals(1, list.getAdapter().getCount());

        // Entering the game must report uid, account id and session id joined by slashes as the
        // first heard event, with an account id saved.
        click(list.getAdapter().getView(0, null, list), "btn_enter_game");
        assertEquals(SPModel.getUid(game) + "/" + SPModel.getAccountId(game) + "/" + SPModel.getSessionId(game), heard.get(0));
        assertTrue(SPModel.getAccountId(game).length() > 0);
    }
}
