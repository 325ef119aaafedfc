/*
 * Plain Serializable holder for a user's id, names, login type and large avatar, all kept as
 * strings with one getter and one setter each. The getter and setter names keep the underscores of
 * the field names.
 */
package com.g17.game.sdk.api.bean;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class User implements Serializable {

    /**
     * Changing this value makes User objects serialized with the old value fail to deserialize,
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String            id;
    private String            name;
    private String            screen_name;
    /**
     * The login type as a string; Account.updateAccountInfo parses it as an int.
     */
    private String            type;
    private String            avatar_large;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getType() {
        return type;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }
}
