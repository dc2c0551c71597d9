package com.dranevex.xzbx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dranevex.xzbx.bean.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserInfoPrefsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        forgetInstance();
    }

    /** Drops the cached singleton, as a new start of the app would. */
    private static void forgetInstance() throws Exception {
        Field instance = UserInfoPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void keepsLoginAcrossInstancesAndClearsItOnLogout() throws Exception {
        LoginInfo info = new LoginInfo();
        info.setUserCode("U100");
        info.setToken("tok-1");
        info.setUserName("张三");
        UserInfoPrefs.getInstance(context).saveLoginInfo("13800000000", "secret", "", info);

        forgetInstance();
        UserInfoPrefs prefs = UserInfoPrefs.getInstance(context);
        assertEquals("U100", prefs.getUserCode());
        assertEquals("tok-1", prefs.getToken());
        assertEquals("13800000000", prefs.getUsername());
        assertEquals("secret", prefs.getPassword());
        assertEquals("张三", prefs.getLoginInfo().getUserName());

        prefs.clearLoginData();
        forgetInstance();
        prefs = UserInfoPrefs.getInstance(context);
        assertNull(prefs.getLoginInfo());
        assertEquals("", prefs.getUserCode());
        assertEquals("", prefs.getToken());
        assertEquals("", prefs.getPassword());
        // the user name stays, so the login form can offer it again
        assertEquals("13800000000", prefs.getUsername());
    }
}
