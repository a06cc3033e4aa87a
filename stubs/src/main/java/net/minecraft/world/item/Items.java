// Stand-in for Minecraft (host): the vanilla items the mod and its config name (gift tables, foods, ores, recipe parts).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item EMERALD = register("emerald");
    public static final Item EMERALD_BLOCK = register("emerald_block");
    public static final Item BEEF = register("beef");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item REDSTONE = register("redstone");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item PAPER = register("paper");

    static {
        String names = "apple wheat feather gold_nugget wheat_seeds moss_block vine flowering_azalea golden_carrot "
                + "clay_ball kelp prismarine_shard nautilus_shell coal charcoal gunpowder blaze_powder glowstone_dust "
                + "stone raw_copper sand gravel pink_dye cookie amethyst_shard glistering_melon_slice bone candle "
                + "soul_sand echo_shard diamond string honeycomb oak_leaves flowering_azalea_leaves snowball ice "
                + "packed_ice blue_ice book lapis_lazuli ender_pearl ink_sac black_dye iron_nugget chain egg "
                + "phantom_membrane spider_eye brown_mushroom red_mushroom fermented_spider_eye leather golden_apple "
                + "porkchop cooked_porkchop chicken cooked_chicken mutton cooked_mutton rabbit cooked_rabbit "
                + "cod cooked_cod salmon cooked_salmon potato baked_potato raw_gold";
        for (String name : names.split(" ")) {
            register(name);
        }
    }

    private Items() {}

    private static Item register(String name) {
        // Each name gets a plain Item built from bare properties, so block names such as stone or
        // sand are not block items, and none carries the food or stack limits Minecraft gives some
        // of them.
        return Registry.register(BuiltInRegistries.ITEM, name, new Item(new Item.Properties()));
    }
}
