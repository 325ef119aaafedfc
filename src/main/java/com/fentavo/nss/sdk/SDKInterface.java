/*
 * Operations SDKHelper forwards to an SDK implementation: account, payment, exit, device id and
 * host lifecycle; pay gets the server id parsed from pt.
 */
package com.fentavo.nss.sdk;

public interface SDKInterface {
    void init();

    void setChannel(String channel);

    boolean isLogin();

    void login();

    void pay(int amount, int serverId, String subject, String desc, String pt);

    void exit();

    void logout();

    String getPlatform();

    String getDeviceId();

    // 宿主生命周期
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
