package com.g17.game.sdk.api.callback;

import com.g17.game.sdk.api.bean.Account;

/**
 * The user account that a login hands to its callback; toString gives its JSON.
 */
public class SinaUser extends Account {

    private static final long serialVersionUID = 1L;
}
