/*
 * Drives the SDK's dialogs in Robolectric against the local test server, using the activities,
 * server and recorded callbacks inherited from ScreensTestBase. Each test shows a dialog, types
 * into fields and taps views by resource name, then checks the toast, the next started activity,
 * saved SPModel values or the dialogs shown afterwards. Covered are account registration,
 * real-name verification, update download, the coupon image and its link, the exit dialog's three
 * buttons, and restoration of the exit and login dialogs after their activity is recreated.
 */
package com.talvedor.h5.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.listener.ExitGameListener;
import com.talvedor.h5.sdk.model.SPModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends ScreensTestBase {

    @Test
    public void accountRegistrationChecksThenReturnsToTheLoginScreen() throws Exception {
        new CommonRegisterDialog().showDialog(game);
        View v = shown(game, "CommonRegisterDialog");
        type(v, "et_account", "1player");
        // "1player" must be rejected with the account-input tip, while "player01" below passes on
        // to later checks.
        click(v, "btn_enter_game");
        assertEquals(string("xxyh_sdk_common_account_input_tip"), toast());
        type(v, "et_account", "player01");
        type(v, "et_password", "abc123");
        type(v, "et_repeat_password", "abc123");
        click(v, "btn_enter_game");
        assertEquals(string("xxyh_sdk_please_consent_to_registration_agreement"), toast());
        // Ticking the agreement lets the next submit succeed, and it stays ticked for the repeat
        // submit at the end.
        click(v, "iv_read_agreement");
        click(v, "btn_enter_game");
        assertEquals(string("xxyh_sdk_register_success"), toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc123", SPModel.getPassword(game));
        // Submitting the same account again reaches the server, whose account-exists message must
        // be the toast.
        click(v, "btn_enter_game");
        assertEquals("账号已存在", toast());
    }

    @Test
    public void realNameSavesNameIdCardAndAge() throws Exception {
        // The value newUser returns is stored as the uid; the saved real-name fields are read back
        // by the user name "player02".
        SPModel.setUid(game, newUser("player02"));
        SPModel.setUserName(game, "player02");
        new RealNameDialog().showDialog(game);
        View v = shown(game, "RealNameDialog");
        type(v, "et_user_name", "李四");
        // Submitting with only a name must prompt for the ID number.
        click(v, "btn_submit");
        assertEquals(string("xxyh_sdk_id_card"), toast());
        type(v, "et_id_num", "110101199001011234");
        click(v, "btn_submit");
        assertEquals(string("xxyh_sdk_verify_successful"), toast());
        assertEquals("李四", SPModel.getRealName(game, "player02"));
        assertEquals("110101199001011234", SPModel.getIDCard(game, "player02"));
        // The age saved on success must be an integer string of at least 35.
        assertTrue(Integer.parseInt(SPModel.getAge(game, "player02")) >= 35);
        assertTrue(SPModel.isAuthentication(game, "player02"));
    }

    @Test
    public void updateDownloadsThePackageAndAsksToInstallIt() throws Exception {
        // putFile returns the URL serving the three given bytes; the install intent must point at
        // a local file of exactly that length.
        new UpdateDialog(server.putFile("new.apk", new byte[]{1, 2, 3})).showDialog(game);
        click(shown(game, "UpdateDialog"), "btn_ok");
        assertEquals(string("xxyh_sdk_download_success"), toast());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(3, Files.readAllBytes(new File(install.getData().getPath()).toPath()).length);

        // putFile here only supplies a base URL; swapping "/x" for "/missing" gives a path the
        // server was never given, so the download must fail.
        new UpdateDialog(server.putFile("x", new byte[0]).replace("/x", "/missing")).showDialog(game);
        click(shown(game, "UpdateDialog"), "btn_ok");
        assertEquals(string("xxyh_sdk_download_fail"), toast());
    }

    @Test
    public void couponShowsTheServedImageAndItsButtonOpensTheWebDialog() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // There is no showDialog call: constructing the dialog must show it, with the first
        // argument as the link and the second as the image URL.
        new CouponTipDialog(game, "http://127.0.0.1/page.html", server.putFile("c.png", png.toByteArray()));
        View v = shown(game, "CouponTipDialog");
        final ImageView bg = (ImageView) find(v, "iv_coupon_bg");
        // The image loads asynchronously, so the test waits for a bitmap drawable before checking
        // its width of 12.
        waitFor(() -> bg.getDrawable() instanceof BitmapDrawable);
        assertEquals(12, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
        click(v, "iv_get_coupon");
        WebView web = (WebView) find(shown(game, "WebViewPortraitDialog"), "web_view");
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void exitButtonsReachTheExitListenerOrLogOut() {
        final StringBuilder exit = new StringBuilder();
        ExitGameListener listener = new ExitGameListener() {
            public void onCancel() {
                exit.append("cancel ");
            }

            public void onSuccess() {
                exit.append("success ");
            }
        };
        // Each round opens a fresh exit dialog and taps one button on the newest fragment;
        // negative and positive reach the listener, while logout calls neither listener method and
        // must leave "logout" as the last heard event.
        for (String button : new String[]{"dialog_negativeButton", "dialog_positiveButton", "dialog_logoutButton"}) {
            SdkCenter.getInstance().exit(game, listener);
            // Idling lets the dialog fragment be added before the fragment list is read.
            idle(0);
            java.util.List<android.app.Fragment> shown = game.getFragmentManager().getFragments();
            click(shown.get(shown.size() - 1).getView(), button);
        }
        assertEquals("cancel success ", exit.toString());
        assertEquals("logout", heard.get(heard.size() - 1));
    }

    @Test
    public void exitAndLoginDialogsComeBackWhenTheirActivityIsRecreated() {
        ActivityController<Activity> exitOn = Robolectric.buildActivity(Activity.class).setup();
        // A null listener is passed; the dialog must still show and survive recreation.
        SdkCenter.getInstance().exit(exitOn.get(), null);
        idle(0);
        exitOn.recreate();
        idle(0);
        // recreate replaces the activity, so the restored fragment is read from the new instance's
        // fragment manager.
        assertNotNull(find(exitOn.get().getFragmentManager().getFragments().get(0).getView(), "dialog_positiveButton"));
        ActivityController<LoginActivity> loginOn = Robolectric.buildActivity(LoginActivity.class).setup();
        idle(0);
        loginOn.recreate();
        idle(0);
        // Every support fragment restored on the recreated login activity must contain the login
        // tab layout.
        for (androidx.fragment.app.Fragment restored : loginOn.get().getSupportFragmentManager().getFragments()) {
            assertNotNull(find(restored.getView(), "xxyh_sdk_loginTablayout"));
        }
    }
}
