/*
 * Labels where a Contest stat gain came from when passed to ContestStatManager.tryAdd.
 */
package com.example.companionbonds.contest;

public enum ContestGainReason {
    HEADPAT,
    STRATEGY,
    HEALING,
    BATTLE_WIN,
    WALKING,
    BRACELET
}
