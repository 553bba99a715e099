/*
 * Holds a parent name and its list of Child entries, both set by callers. getChildList returns the
 * stored list itself, or null before one is set.
 */
package com.oblafen.models;

import java.util.List;

public class Parent {

    private String parent_name;

    private List<Child> childList;

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setChildList(List<Child> childList) {
        this.childList = childList;
    }

    public List<Child> getChildList() {
        return childList;
    }
}
