/*
 * Checks SPModel's persistence in Robolectric's shared preferences: saved logins come back newest
 * first, one entry per account with its latest password; three checked passwords never appear as
 * plain text in the raw file; and clear resets stored values to their defaults.
 */
package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvedor.h5.sdk.model.SPModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPModelTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private String storedFile() {
        // Reads the raw preferences file directly, bypassing SPModel, to see exactly what was
        // stored.
        return ctx.getSharedPreferences("xxyh_sdk_sp", Context.MODE_PRIVATE).getAll().toString();
    }

    @Test
    public void loginUsersNewestFirstWithPasswordsNotPlain() {
        SPModel.setLoginUser(ctx, "alice01", "secret11");
        SPModel.setLoginUser(ctx, "bob0001", "secret22");
        SPModel.setLoginUser(ctx, "carol01", "secret55");
        // Saving alice01 again moves it to the front and replaces its password, leaving three
        // entries: alice01, carol01, bob0001.
        SPModel.setLoginUser(ctx, "alice01", "secret33");
        Map<String, String> users = SPModel.getLoginUserList(ctx);
        assertEquals(Arrays.asList("alice01", "carol01", "bob0001"), new ArrayList<>(users.keySet()));
        assertEquals("secret33", users.get("alice01"));
        assertEquals("secret22", users.get("bob0001"));

        SPModel.setPassword(ctx, "secret44");
        assertEquals("secret44", SPModel.getPassword(ctx));
        // The account name may appear in the raw file, but none of the passwords checked below may
        // appear verbatim.
        String stored = storedFile();
        assertTrue(stored.contains("alice01"));
        for (String pass : new String[]{"secret22", "secret33", "secret44"}) {
            assertFalse(stored.contains(pass));
        }
    }

    @Test
    public void clearEmptiesTheSdkFile() {
        SPModel.setUserName(ctx, "alice01");
        SPModel.setLoginStatus(ctx, true);
        SPModel.clear(ctx);
        // An empty file reads back as "" for the user name and false for the login status.
        assertEquals("", SPModel.getUserName(ctx));
        assertFalse(SPModel.getLoginStatus(ctx));
    }
}
