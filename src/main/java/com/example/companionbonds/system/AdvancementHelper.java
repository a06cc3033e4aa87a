/*
 * Grants a mod advancement outright by awarding each of its remaining criteria to the player.
 */
package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public final class AdvancementHelper {
    private AdvancementHelper() {}

    /** Awards companion_bonds:<name> (its criteria are impossible, so they are granted here). */
    public static void grant(ServerPlayer player, String name) {
        AdvancementHolder holder = player.server.getAdvancements().get(CompanionBonds.id(name));
        // An unknown name, such as an advancement absent from the loaded data, returns quietly.
        if (holder == null) return;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
        if (progress.isDone()) return;
        // The remaining criteria are copied first because awarding them changes the progress that
        // is being iterated.
        List<String> remaining = new ArrayList<>();
        progress.getRemainingCriteria().forEach(remaining::add);
        for (String criterion : remaining) player.getAdvancements().award(holder, criterion);
    }
}
