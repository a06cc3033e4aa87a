// Stand-in for NeoForge (host): base of all events.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
