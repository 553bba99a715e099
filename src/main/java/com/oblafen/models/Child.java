/*
 * Holds one child name, which stays null until setChildName is called.
 */
package com.oblafen.models;

public class Child {

    private String childName;

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildName() {
        return childName;
    }
}
