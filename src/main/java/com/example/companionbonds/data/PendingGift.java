/*
 * Holds one gift as an item id, a count, a rarity and a tier; the empty constructor allows
 * building it field by field.
 */
package com.example.companionbonds.data;

public class PendingGift {
    public String item;
    public int count;
    public String rarity;
    public int tier;

    public PendingGift() {}

    public PendingGift(String item, int count, String rarity, int tier) {
        this.item = item;
        this.count = count;
        this.rarity = rarity;
        this.tier = tier;
    }
}
