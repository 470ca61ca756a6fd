/*
 * Checks where LogoActivity sends the user: LoginActivity without a token, MainActivity with the
 * approved token, and, with the backend down, an initialization-failure toast followed by
 * LoginActivity.
 */
package com.dradetro.distribution;

import com.dradetro.distribution.activity.LoginActivity;
import com.dradetro.distribution.activity.LogoActivity;
import com.dradetro.distribution.activity.MainActivity;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void withoutTokenOpensLogin() {
        open(LogoActivity.class);
        assertStarted(LoginActivity.class);
    }

    @Test
    public void approvedTokenOpensMain() {
        saveToken(APPROVED);
        open(LogoActivity.class);
        assertStarted(MainActivity.class);
    }

    @Test
    public void failedInitializationOpensLogin() {
        backend.stop();
        open(LogoActivity.class);
        assertToast("*初始化失败!");
        assertStarted(LoginActivity.class);
    }
}
