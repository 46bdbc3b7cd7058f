/*
 * Drives the registration screens, the debug and logout dialogs and the switch-account button in
 * Robolectric. Registration tests walk the field checks in order, each toast confirming the next
 * rule (empty account, missing or rejected password, unticked agreement), before a valid submit
 * either logs straight in for quick registration or returns to LoginActivity with name and
 * password saved for phone and one-key registration. Other tests force generated passwords, check
 * the debug text and see which logout buttons log out.
 */
package com.talvedor.h5.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.Utils;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndAccountDialogsTest extends ScreensTestBase {

    /**
     * Reads a TextView's current text by resource name.
     */
    private static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private void assertBackToLogin() {
        // Registration success must start LoginActivity from the game activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickRegistrationFillsTheQuickNameChecksAndLogsIn() throws Exception {
        final View page = openTab(3, QuickRegisterDialog.class);
        // The generated quick name fills in asynchronously and starts with "xy"; it is kept to
        // retype after the empty-account check.
        waitFor(() -> text(page, "et_account").startsWith("xy"));
        String quickName = text(page, "et_account");
        type(page, "et_account", "");
        click(page, "btn_register");
        assertEquals(string("xxyh_sdk_common_account_input_tip"), toast());
        type(page, "et_account", quickName);
        click(page, "btn_register");
        assertEquals(string("xxyh_sdk_input_password"), toast());
        // "abc" must be rejected with the password-input tip, while "abc123" passes on to the
        // agreement check.
        type(page, "et_password", "abc");
        click(page, "btn_register");
        assertEquals(string("xxyh_sdk_password_input_tip"), toast());
        type(page, "et_password", "abc123");
        click(page, "btn_register");
        assertEquals(string("xxyh_sdk_please_consent_to_registration_agreement"), toast());
        click(page, "iv_read_agreement");
        click(page, "btn_register");
        // Unlike phone and one-key registration, a quick registration ends logged in rather than
        // back at LoginActivity.
        waitFor(() -> SPModel.getLoginStatus(game));
        idle(200);
        assertTrue(login.isFinishing());
        assertEquals(quickName, SPModel.getUserName(game));
        assertEquals("abc123", SPModel.getLoginUserList(game).get(quickName));
        assertTrue(SPModel.getSessionId(game).length() > 0);
        assertNotNull(shown(game, "SubsidiaryDialog"));
    }

    @Test
    public void phoneRegistrationChecksSendsTheCodeAndReturnsToLogin() throws Exception {
        new TelRegisterDialog().showDialog(game);
        View v = shown(game, "TelRegisterDialog");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_phone_is_empty"), toast());
        type(v, "et_tel", "13800138000");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_identifying_code_is_empty"), toast());
        click(v, "btn_send_code");
        // Consumes the send-code toast so the next assertion reads the toast from the following
        // submit.
        toast();
        // The code typed is the one the test server issued for this number.
        type(v, "et_identifying_code", server.smsCode("13800138000"));
        type(v, "et_password", "ab");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_password_input_tip"), toast());
        type(v, "et_password", "abc123");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_please_consent_to_registration_agreement"), toast());
        click(v, "iv_read_agreement");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_register_success"), toast());
        assertBackToLogin();
        // The phone number becomes the saved user name.
        assertEquals("13800138000", SPModel.getUserName(game));
        assertEquals("abc123", SPModel.getPassword(game));
    }

    @Test
    public void oneKeyRegistrationUsesTheQuickNameAndReturnsToLogin() throws Exception {
        new OneRegisterDialog().showDialog(game);
        final View v = shown(game, "OneRegisterDialog");
        waitFor(() -> text(v, "et_user_name").startsWith("xy"));
        String quickName = text(v, "et_user_name");
        type(v, "et_user_name", "");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_user_name_is_empty"), toast());
        type(v, "et_user_name", quickName);
        // Here the password-input tip comes right after the name check, and the agreement is
        // ticked before the next submit.
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_password_input_tip"), toast());
        type(v, "et_password", "abc123");
        click(v, "iv_read_agreement");
        click(v, "btn_register");
        assertEquals(string("xxyh_sdk_register_success"), toast());
        assertBackToLogin();
        assertEquals(quickName, SPModel.getUserName(game));
        assertEquals("abc123", SPModel.getPassword(game));
    }

    @Test
    public void autoPasswordIsValidAndNewForEachRegistration() throws Exception {
        // autoPass is private, so reflection sets it to "yes" on the live ConfigInfo to make both
        // dialogs fill in a generated password.
        Field autoPass = ConfigInfo.class.getDeclaredField("autoPass");
        autoPass.setAccessible(true);
        autoPass.set(SdkCenter.getInstance().getConfigInfo(), "yes");
        new OneRegisterDialog().showDialog(game);
        String oneKey = text(shown(game, "OneRegisterDialog"), "et_password");
        String quick = text(openTab(3, QuickRegisterDialog.class), "et_password");
        assertTrue(Utils.validatePass(oneKey));
        assertTrue(Utils.validatePass(quick));
        // The two generated passwords must each pass Utils.validatePass and differ from each
        // other.
        assertNotEquals(oneKey, quick);
    }

    @Test
    public void debugShowsTheSavedLoginState() {
        SPModel.setUserName(game, "tester05");
        SPModel.setLoginStatus(game, true);
        SPModel.setSessionId(game, "auth42");
        SPModel.setRealName(game, "张三", "tester05");
        SPModel.setAuthentication(game, true, "tester05");
        new DebugDialog().showDialog(game);
        String content = text(shown(game, "DebugDialog"), "tv_content");
        // Each labelled line, newline included, must appear in the debug text; the full text is
        // the assertion message.
        for (String line : new String[]{"用户名：tester05\n", "登录状态：true\n", "AUTH：auth42\n", "真实姓名：张三\n", "是否实名：true\n"}) {
            assertTrue(content, content.contains(line));
        }
    }

    @Test
    public void logoutButtonsLogOutCancelOrOpenTheSubAccountView() {
        SPModel.setLoginStatus(game, true);
        // Cancel runs first so the absence check for SubsidiaryDialog can't be masked by one left
        // open from an earlier round.
        for (String button : new String[]{"btn_cancel", "btn_change", "btn_ok"}) {
            LogoutDialog dialog = new LogoutDialog();
            // as the float bar's logout entry sets it
            dialog.setChangeAccountListener(() -> SdkCenter.getInstance().showSubsidiaryView());
            dialog.showDialog(game);
            click(shown(game, "LogoutDialog"), button);
            idle(0);
            assertNull(game.getFragmentManager().findFragmentByTag("LogoutDialog"));
            // After cancel no sub-account dialog may exist; after change and OK one must.
            assertEquals(!button.equals("btn_cancel"), game.getFragmentManager().findFragmentByTag("SubsidiaryDialog") != null);
        }
        // Across all three rounds exactly one "logout" is heard, and the login status ends false.
        assertEquals(Arrays.asList("logout"), heard);
        assertFalse(SPModel.getLoginStatus(game));
    }

    @Test
    public void switchAccountWhileLoggingInClosesTheLoginScreenAndLogsOut() throws Exception {
        phoneLogin("13900139001");
        // Switching account during the loading dialog must finish the login activity and report a
        // single logout.
        click(shown(login, "LoginLoadingDialog"), "btn_switch_account");
        assertTrue(login.isFinishing());
        assertEquals(Arrays.asList("logout"), heard);
    }
}
