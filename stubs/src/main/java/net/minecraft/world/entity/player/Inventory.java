// Stand-in for Minecraft (host): a player's inventory: 36 main slots (0-8 hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    public int selected;
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);

    /**
     * Minecraft keeps the given player in the inventory; this stub ignores the argument.
     */
    public Inventory(Player player) {}

    private static List<ItemStack> slots(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).is(item)) count += getItem(i).getCount();
        }
        return count;
    }

    /**
     * Puts the stack into the main slots: first onto matching stacks (selected slot, offhand, then others),
     * then into free slots. The stack shrinks by what went in; true when all of it went in.
     */
    public boolean add(ItemStack stack) {
        // Minecraft also has a creative-mode rule here that empties the leftover stack and reports
        // success; this stub has no such rule, so a full inventory always leaves a remainder and
        // returns false.
        if (stack.isEmpty()) return false;
        mergeInto(getSelected(), stack);
        mergeInto(offhand.get(0), stack);
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            mergeInto(items.get(i), stack);
        }
        while (!stack.isEmpty()) {
            int free = 0;
            while (free < items.size() && !items.get(free).isEmpty()) free++;
            if (free == items.size()) return false;
            int n = Math.min(stack.getCount(), stack.getMaxStackSize());
            items.set(free, stack.copyWithCount(n));
            stack.shrink(n);
        }
        return true;
    }

    private static void mergeInto(ItemStack target, ItemStack stack) {
        if (stack.isEmpty() || target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack)) return;
        int n = Math.min(target.getMaxStackSize() - target.getCount(), stack.getCount());
        if (n > 0) {
            target.grow(n);
            stack.shrink(n);
        }
    }
}
