/*
 * Builds a directory tree whose root is an APP_BASE node with the given name; subclasses supply
 * the root's children through initDirectories, which the constructor calls.
 */
package com.g17.game.sdk.api.utils.storage;

import java.util.ArrayList;
import java.util.List;

public abstract class DirectoryContext {

    protected Directory mBaseDirectory;

    public DirectoryContext(String baseDirectoryName) {
        mBaseDirectory = new Directory();
        mBaseDirectory.setName(baseDirectoryName);
        mBaseDirectory.setType(DirType.APP_BASE);
        // Runs during construction, before subclass field initializers, and a null or empty list
        // leaves the root without children.
        List<Directory> childs = initDirectories();
        if (childs != null && childs.size() > 0)
            mBaseDirectory.addChildren(childs);
    }

    /**
     * Creates a node, appends it to the caller's list and returns it for further setup.
     */
    protected Directory AddChild(ArrayList<Directory> list, DirType type, String name) {
        Directory pathItem = new Directory();
        pathItem.setType(type);
        pathItem.setName(name);
        list.add(pathItem);
        return pathItem;
    }

    /**
     * 获取根目录
     * @return
     */
    public Directory getBaseDirectory() {
        return mBaseDirectory;
    }

    protected abstract List<Directory> initDirectories();
}
