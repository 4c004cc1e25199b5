package com.velnenix.doorsrevenge.vo;

/**
 * User data of an inventory item: the key that identifies it.
 */
public class ItemData {
    public int key;
}
