/*
 * Mutable per-player bond data; MemorySystem treats a lastMemoryTick of 0 as never having had a
 * memory moment.
 */
package com.example.companionbonds.data;

public class PlayerBondState {
    public boolean pettingDisabled;
    public boolean hasLastPos;
    public double lastX;
    public double lastY;
    public double lastZ;
    public long lastContestShoutTick = Integer.MIN_VALUE; // never shouted yet
    public boolean journalGiven;
    public long lastMemoryTick;
}
