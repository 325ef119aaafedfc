package com.g17.game.sdk.api.callback;

/**
 * sina游戏登陆回调接口
 * 
 */
public interface SinaGameCallBack {
    /**
     * 登陆结果回调接口，由调用sdk的方开发者实现
     * 
     * @param error
     *            平台错误码
     * @param account
     *            用户信息
     */
    public void onResult(int error, Object account);
}
