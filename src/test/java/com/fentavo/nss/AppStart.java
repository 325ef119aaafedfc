package com.fentavo.nss;

import com.fentavo.nss.sdk.SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric: launches AppActivity (create, start, resume) with Android's
 * log on standard output. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Launch.app();
        System.out.println("channel: " + AppActivity.getChannel());
        System.out.println("build target: " + AppActivity.getBuildTarget());
        System.out.println("logged in: " + SDKHelper.sdkIsLogin());
    }
}
