package com.g17.game.sdk.api.utils.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory of the app's storage tree: its name, its type and its children.
 */
public class Directory {

    private String name;
    private DirType type;
    private List<Directory> children = new ArrayList<Directory>();

    public String getName() {
        return name;
    }

    public DirType getType() {
        return type;
    }

    public List<Directory> getChildren() {
        return children;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(DirType type) {
        this.type = type;
    }

    public void addChildren(List<Directory> childs) {
        children.addAll(childs);
    }
}
