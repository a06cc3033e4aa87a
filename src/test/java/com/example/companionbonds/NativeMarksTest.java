/*
 * Tests Cobblemon marks that the mod awards and repairs. mark() resolves an identifier in
 * Cobblemon's mark registry, and has() checks a cobblemon: mark on a partner. Awards and repairs
 * take effect during server ticks, so each step ticks before asserting.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.mark.Marks;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NativeMarksTest extends HostTest {
    static Mark mark(String id) {
        return Marks.INSTANCE.getByIdentifier(ResourceLocation.parse(id));
    }

    boolean has(int slot, String path) {
        return pokemon(slot).getMarks().contains(mark("cobblemon:" + path));
    }

    @Test
    void maxFriendshipAndContestMasteryEarnCobblemonRibbons() {
        pokemon(1).setFriendship(255, true);
        // Maxes every contest stat for slot 2. The memory contest ribbon needs both max friendship
        // and mastery: slot 1 has only friendship and slot 2 only mastery, until slot 2's
        // friendship is raised.
        run("/contest admin maxall Steve 2");
        host.tick(40);
        assertTrue(has(1, "ribbon_best_friends"));
        // Over 40 ticks the Best Friends message appears exactly once.
        assertEquals(1, player.actionBarLines().stream().filter(l -> l.getString().equals("♥ Pikachu earned the Best Friends Ribbon!")).count());
        assertFalse(has(1, "ribbon_memory_contest"));
        assertTrue(has(2, "ribbon_contest_super_master_cleverness") && has(2, "ribbon_contest_super_master_toughness"));
        assertFalse(has(2, "ribbon_memory_contest") || has(2, "ribbon_best_friends"));
        pokemon(2).setFriendship(255, true);
        host.tick(20);
        assertTrue(has(2, "ribbon_memory_contest"));
    }

    @Test
    void unsafeMarksAreRepaired() {
        // The stray mark uses an unregistered namespace. After the tick, slot 1 loses the stray
        // mark and its active mark. Slot 2 keeps the effort mark it owns as active. Slot 3's
        // active partner mark, which it never owned, is cleared.
        Mark stray = new Mark(ResourceLocation.parse("othermod:ribbon_gone")), effort = mark("cobblemon:ribbon_effort");
        pokemon(1).exchangeMark(stray, true);
        pokemon(1).exchangeMark(effort, true);
        pokemon(1).setActiveMark(stray);
        pokemon(2).exchangeMark(effort, true);
        pokemon(2).setActiveMark(effort);
        pokemon(3).setActiveMark(mark("cobblemon:ribbon_partner"));
        host.tick(20);
        assertEquals(Set.of(effort), pokemon(1).getMarks());
        assertNull(pokemon(1).getActiveMark());
        assertEquals(effort, pokemon(2).getActiveMark());
        assertNull(pokemon(3).getActiveMark());
    }
}
