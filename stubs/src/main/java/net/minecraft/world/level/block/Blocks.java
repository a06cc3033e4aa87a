// Stand-in for Minecraft (host): the vanilla blocks the mod and its tests look at (workstations, grass, ores).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers plain blocks by name; seven ores and their deepslate forms enter the registry without
 * the fields the game's Blocks has.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    public static final Block ENCHANTING_TABLE = register("enchanting_table");
    public static final Block LECTERN = register("lectern");
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table");
    public static final Block SMITHING_TABLE = register("smithing_table");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore");

    static {
        for (String ore : "coal gold copper diamond emerald lapis redstone".split(" ")) {
            register(ore + "_ore");
            register("deepslate_" + ore + "_ore");
        }
    }

    private Blocks() {}

    private static Block register(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, name, new Block());
    }
}
