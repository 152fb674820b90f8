/*
 * Interface for an object that supplies a list of items of any type.
 */
package com.talnemex.v3.items;

import java.util.List;

public interface ItemsGroup {
    List<?> getItems();
}
