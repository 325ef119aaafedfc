/*
 * Robolectric tests of the account beans: Account's name fallback and caching, its JSON toString,
 * update and updateAccountInfo, AccountBaseInfo's user-type checks and password encryption, and
 * UpdateInfo's flag. The user helper builds a User with the fixed id u1 and the given name, screen
 * name and type, so each test varies only those three.
 */
package com.g17.game.sdk.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static User user(String name, String screenName, String type) {
        User user = new User();
        user.setId("u1");
        user.setName(name);
        user.setScreen_name(screenName);
        user.setType(type);
        return user;
    }

    @Test
    public void accountNameFallsBackToTheUserAndIsKept() {
        Account account = new Account();
        // A fresh account has no user and no account name.
        assertNull(account.getAccountName());
        // When the user has no name, the screen name is used.
        account.setUser(user(null, "Screen", "1"));
        assertEquals("Screen", account.getAccountName());
        // The account name is kept from the first read: giving the user a name afterwards does not
        // change it, while getWelcomName reads the new name.
        account.getUser().setName("Name");
        assertEquals("Screen", account.getAccountName());
        assertEquals("Name", account.getWelcomName());

        Account named = new Account();
        named.setUser(user("Name", "Screen", "1"));
        // When the user has a name, it wins over the screen name.
        assertEquals("Name", named.getAccountName());
    }

    @Test
    public void toStringGivesTheAccountAndItsUserAsJson() throws Exception {
        Account account = new Account();
        account.setUser_id("42");
        account.setToken("t");
        account.setUser(user("Name", "Screen", "2"));
        JSONObject json = new JSONObject(account.toString());
        assertEquals("42", json.getString("user_id"));
        assertEquals("t", json.getString("token"));
        // userType stays unknown because updateAccountInfo was not called, even though the user's
        // type is 2. userName holds the screen name, and name holds the user's name.
        assertEquals(AccountBaseInfo.USER_TYPE_UNKNOWN, json.getInt("userType"));
        assertEquals("Screen", json.getString("userName"));
        assertEquals("Name", json.getString("name"));
        assertEquals("2", json.getString("type"));
        assertEquals("u1", json.getString("id"));
        // An unset suid is left out of the JSON rather than written as null.
        assertFalse(json.has("suid"));
    }

    @Test
    public void updateCopiesTheOtherAccountAndUpdateAccountInfoFollowsTheUser() {
        Account other = new Account();
        other.setUser_id("42");
        other.setSuid("7");
        other.setMobile("123");
        other.setTuhao(true);
        other.setUser(user("Name", null, "2"));
        Account account = new Account();
        // update copies each field from the other account. The user is shared by reference, not
        // copied, so later changes to it show in both accounts.
        account.update(other);
        assertEquals("7", account.getSuid());
        assertEquals("42", account.getUser_id());
        assertEquals("123", account.getMobile());
        assertTrue(account.isTuhao());
        assertEquals("Name", account.getAccountName());
        assertSame(other.getUser(), account.getUser());

        // updateAccountInfo derives the user type from the user's type string; 2 gives mobile.
        account.updateAccountInfo();
        assertTrue(account.isUserTypeMobile());
        // Once the user's name is cleared, updateAccountInfo leaves no login account name.
        account.getUser().setName(null);
        account.updateAccountInfo();
        assertNull(account.getLoginAccountName());
    }

    @Test
    public void userTypeChecksMatchOnlyTheirConstant() {
        AccountBaseInfo info = new AccountBaseInfo();
        // A fresh info matches no user type.
        assertFalse(info.isUserTypeFastPlay() || info.isUserTypeMobile() || info.isUserTypeSinaAccount()
                || info.isUserTypeWeibo());
        // Each check answers true only for its own constant.
        info.setUsertype(AccountBaseInfo.USER_TYPE_WEIBO);
        assertTrue(info.isUserTypeWeibo());
        assertFalse(info.isUserTypeSinaAccount());
    }

    @Test
    public void passwordIsKeptEncrypted() {
        AccountBaseInfo info = new AccountBaseInfo();
        // The stored password differs from the input, and getPwdWithDecrypt gives the input back.
        info.setPwdWithEncrypt("secret");
        assertNotEquals("secret", info.getPwd());
        assertEquals("secret", info.getPwdWithDecrypt());
    }

    @Test
    public void updateOnlyForFlagOne() {
        // isUpdate is true only for flag 1: the default and 2 both give false.
        UpdateInfo info = new UpdateInfo();
        assertFalse(info.isUpdate());
        info.setUpdate_flag(1);
        assertTrue(info.isUpdate());
        info.setUpdate_flag(2);
        assertFalse(info.isUpdate());
    }
}
