// Stand-in for Minecraft (host): the client options holding the key bindings.
package net.minecraft.client;

public class Options {
    /**
     * Minecraft's Options holds every vanilla binding; this stub has only keyUse.
     */
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, "key.categories.gameplay");
    /** RegisterKeyMappingsEvent appends the mods' bindings. */
    public KeyMapping[] keyMappings = {keyUse};
}
