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
}
