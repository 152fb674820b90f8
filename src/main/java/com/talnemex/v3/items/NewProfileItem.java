/*
 * Item class with no fields and no behaviour beyond its no-argument constructor.
 */
package com.talnemex.v3.items;

public class NewProfileItem {
    public NewProfileItem() {

    }
}
