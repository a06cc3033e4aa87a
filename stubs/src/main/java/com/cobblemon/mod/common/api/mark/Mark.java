// Stand-in for Cobblemon (host): a mark or ribbon, known by its id (two marks with one id are equal).
package com.cobblemon.mod.common.api.mark;

import net.minecraft.resources.ResourceLocation;

public record Mark(ResourceLocation identifier) {
    public ResourceLocation getIdentifier() {
        return identifier;
    }
}
