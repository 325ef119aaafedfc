/*
 * Holds a logged-in account: the credential fields inherited from AccountBaseInfo plus a display
 * name and a User object. When no name is set directly, it is resolved lazily from the User.
 * toString renders the account as a JSON object, update copies the main fields from another
 * instance, and updateAccountInfo pulls the login type and name back from the attached User.
 */
package com.g17.game.sdk.api.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帐号管理
 * 
 */
public class Account extends AccountBaseInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    private String            accountName;
    private User              user;

    /**
     * Fills accountName on the first call from the user's name, falling back to its screen name,
     * and caches it. Once set, later changes to user are not reflected here. If both names are
     * null, it returns null and tries again on the next call.
     */
    public String getAccountName() {

        if (accountName == null && user != null) {
            if (user.getName() != null) {
                accountName = user.getName();
            } else if (user.getScreen_name() != null) {
                accountName = user.getScreen_name();
            }
        }

        return accountName;
    }

    /**
     * Returns the stored field as is, without the fallback to user that getAccountName applies.
     */
    public String getLoginAccountName() {
        return accountName;
    }

    /**
      * @Title: getUid 
      * @Description: 获取用户ID
      * @return
     */
    public String getUid() {
        String id = null;
        if (user != null) {
            id = user.getId();
        }
        return id;
    }

    public User getUser() {
        return user;
    }

    /**
     * With a user present this returns user.getName() even when that is null; it falls back to
     * getAccountName only when there is no user.
     */
    public String getWelcomName() {
        return user != null ? user.getName() : getAccountName();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // If any put throws JSONException, the fixed string "Account []" is returned instead of
        // partial JSON.
        String result = null;
        JSONObject accountjsonobj = new JSONObject();
        try {
            accountjsonobj.put("suid", this.suid);
            accountjsonobj.put("user_id", this.user_id);
            accountjsonobj.put("token", this.token);
            accountjsonobj.put("userType", this.usertype);
            accountjsonobj.put("accountName", this.accountName);

            // The user-derived keys are added only when a user is attached, so without one the
            // JSON has just the five account keys.
            if (this.user != null) {
                accountjsonobj.put("userName", this.user.getScreen_name());
                accountjsonobj.put("name", this.user.getName());
                accountjsonobj.put("type", this.user.getType());
                accountjsonobj.put("userIcon", this.user.getAvatar_large());
                accountjsonobj.put("id", this.user.getId());
            }

            result = accountjsonobj.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
            result = "Account []";
        }
        return result;
    }

    /**
      * @Title: update 
      * @Description: 更新所有的属性
      * @param account  
     */
    public void update(Account account) {
        suid = account.getSuid();
        user_id = account.getUser_id();
        mobile = account.getMobile();
        token = account.getToken();
        pwd = account.getPwd();
        usertype = account.getUsertype();
        tuhao = account.isTuhao();
        // Goes through getAccountName, so the source's name may be derived from its user and
        // cached on the source as a side effect.
        accountName = account.getAccountName();
        // Assigns the same User reference, so both accounts then share one User object.
        user = account.getUser();
    }

    /** 
      * @Title: updateAccountInfo 
      * @Description: 根据用户信息更新账号信息
     */
    public void updateAccountInfo() {

        // Integer.parseInt throws NumberFormatException if the user's type is null or not numeric,
        // and the account name is then left unchanged.
        if (this.user != null) {
            // 设置当前账号登录方式
            this.setUsertype(Integer.parseInt(this.user.getType()));
            // 设置用户账号
            this.setAccountName(this.user.getName());
        }
    }
}
