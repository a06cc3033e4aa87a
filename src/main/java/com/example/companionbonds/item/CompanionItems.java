/*
 * Declares the mod's four items through a NeoForge deferred register and sorts them into two
 * vanilla creative tabs. The entries resolve only after register has attached the register to the
 * mod event bus, so the get() calls in the helpers may run only after item registration. The
 * helpers let other code test for a Shiny Leaf and build a Leaf Crown stack.
 */
package com.example.companionbonds.item;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CompanionItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CompanionBonds.MOD_ID);

    /**
     * The journal, crown and bracelet stack to 1; the journal uses its own item class so that
     * using it opens screens.
     */
    public static final DeferredItem<Item> PARTNER_JOURNAL = ITEMS.register("partner_journal", () -> new PartnerJournalItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> SHINY_LEAF = ITEMS.register("shiny_leaf", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> LEAF_CROWN = ITEMS.register("leaf_crown", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> FRIENDSHIP_BRACELET = ITEMS.register("friendship_bracelet", () -> new Item(new Item.Properties().stacksTo(1)));

    private CompanionItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    /**
     * Called for every creative tab being built; tabs other than tools and ingredients get nothing
     * from this mod.
     */
    public static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(PARTNER_JOURNAL.get());
            event.accept(FRIENDSHIP_BRACELET.get());
        } else if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(SHINY_LEAF.get());
            event.accept(LEAF_CROWN.get());
        }
    }

    /**
     * Null and empty stacks are rejected before the item test, so callers may pass raw slot
     * contents.
     */
    public static boolean isShinyLeafItem(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.is(SHINY_LEAF.get());
    }

    public static ItemStack shinyCrownStack() {
        return new ItemStack(LEAF_CROWN.get());
    }
}
