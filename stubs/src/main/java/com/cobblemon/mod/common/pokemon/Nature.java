// Stand-in for Cobblemon (host): a nature; getName() is its id, e.g. cobblemon:hardy.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.resources.ResourceLocation;

public record Nature(ResourceLocation name) {
    public ResourceLocation getName() {
        return name;
    }
}
