/*
 * Serializable base holding an account's credentials and profile ids: platform ids, phone, token,
 * password, a flag, a login type and three string ids. usertype starts at USER_TYPE_UNKNOWN, and
 * the isUserType helpers compare it against the type constants. The password can be stored raw
 * through setPwd, or encrypted with AesEncrypt on the way in and decrypted on the way out through
 * setPwdWithEncrypt and getPwdWithDecrypt, so callers must use the matching pair for a given
 * value.
 */
package com.g17.game.sdk.api.bean;

import com.sina.weibo.sdk.utils.AesEncrypt;

import java.io.Serializable;

/**
 * 用户帐号管理
 * 
 */
public class AccountBaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 用户登录状态：1 快速注册 2 手机注册 3 新浪微博注册 99 微博登录
    /**
     * 手机注册
     */
    public static final int   USER_TYPE_MOBILE = 2;

    /**
     * 快速注册
     */
    public static final int   USER_TYPE_FAST_PLAY = 1;
    /**
     * 新浪微博注册
     */
    public static final int   USER_TYPE_SINA_ACCOUNT = 3;
    /**
     * 微博登录
     */
    public static final int   USER_TYPE_WEIBO = 99;    
    /**
     *无效状态
     */
    public static final int   USER_TYPE_UNKNOWN = -1;
    
    protected String  	            suid,user_id; // 全平台用户唯一id
    protected String                mobile; // 手机号码
    protected String                token; // sina的认证token
    protected String                pwd; // 用户登录密码
    protected boolean               tuhao = false; // 土豪标志

    /**
     * Defaults to USER_TYPE_UNKNOWN (-1) until setUsertype assigns a value; nothing restricts it
     * to the USER_TYPE constants.
     */
    protected int                   usertype = USER_TYPE_UNKNOWN;// 用户类型 2: 普通手机注册用户,3: 新浪用户
    
    protected boolean               oldSdkUser = false;

    protected String mb_title_id;
    protected String guild_id;
    protected String mb_number_id;

    public String getMobile() {
        return mobile;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Meaningful only when pwd was stored through setPwdWithEncrypt; a raw value from setPwd is
     * passed to the decryptor just the same.
     */
    public String getPwdWithDecrypt() {
        return AesEncrypt.Decrypt(pwd);
    }

    public String getSuid() {
        return suid;
    }
    public String getUser_id(){
    	return user_id;
    }

    public String getToken() {
        return token;
    }

  
    public int getUsertype() {
        return usertype;
    }
    
    
public boolean isOldSdkUser(){
        
        return oldSdkUser;
    }

    public boolean isTuhao() {
        return tuhao;
    }

    /**
     * Each of these four checks exactly one constant, so with USER_TYPE_UNKNOWN or any other value
     * all of them return false.
     */
    public boolean isUserTypeFastPlay() {
        return usertype == USER_TYPE_FAST_PLAY;
    }

    public boolean isUserTypeMobile() {
        return usertype == USER_TYPE_MOBILE;
    }

    public boolean isUserTypeSinaAccount() {
        return usertype == USER_TYPE_SINA_ACCOUNT;
    }

    public boolean isUserTypeWeibo() {
        return usertype == USER_TYPE_WEIBO;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setOldSdkUser(boolean isOldSdkUser){
        oldSdkUser = isOldSdkUser;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Stores the AesEncrypt result, so getPwd afterwards returns the encrypted form, not the
     * input.
     */
    public void setPwdWithEncrypt(String pwd) {
        this.pwd = AesEncrypt.Encrypt(pwd);
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

    public void setToken(String token) {
        this.token = token;
    }

    public void setTuhao(boolean tuhao) {
        this.tuhao = tuhao;
    }

    /**
      * @Title: setUsertype 
      * @Description: 设置用户的类型~
      * @param usertype  
     */
    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }


	public String getGuild_id() {
		return guild_id;
	}

	public void setGuild_id(String guild_id) {
		this.guild_id = guild_id;
	}

	public String getMb_title_id() {
		return mb_title_id;
	}

	public void setMb_title_id(String mb_title_id) {
		this.mb_title_id = mb_title_id;
	}

	public String getMb_number_id() {
		return mb_number_id;
	}

	public void setMb_number_id(String mb_number_id) {
		this.mb_number_id = mb_number_id;
	}
}
