/*
 * Tests the Partner Journal. It covers the one-time journal on first join, using it to open the
 * guide (or the contest tracker when sneaking), and the recipe JSON shipped in the data resources.
 * Restarting ExampleServer on the same directory checks that the first-join grant survives a save
 * and load.
 */
package com.example.companionbonds;

import com.example.companionbonds.item.CompanionItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleServer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JournalTest extends HostTest {
    int journals() {
        return player.getInventory().countItem(CompanionItems.PARTNER_JOURNAL.get());
    }

    @Test
    void firstJoinGivesOneJournalOnlyOnce() {
        assertEquals(1, journals());
        // Reusing the game directory reloads the saved world, and the same player rejoining
        // receives no second journal.
        Path world = host.gameDir;
        host.stop();
        host = new ExampleServer(world);
        player = host.player;
        assertEquals(0, journals());
    }

    @Test
    void journalOpensTheGuideWhoseButtonOpensTheTracker() {
        // The journal given on join is in the main hand.
        ItemStack journal = player.getMainHandItem();
        journal.use(player.level(), player, InteractionHand.MAIN_HAND);
        // The guide opens on its Welcome page, 1 of 9, showing the Open Tracker button.
        assertTrue(screen().startsWith("JournalGuideScreen: Welcome") && screen().contains("Open Tracker|1/9"), screen());
        // The click lands on Open Tracker; the tick lets the tracker screen replace the guide.
        Minecraft.getInstance().screen.mouseClicked(300, 270, 0);
        host.tick(1);
        assertTrue(screen().startsWith("ContestStatsScreen"), screen());

        // Closes the screen first, so the next check sees only what the sneaking use opened.
        Minecraft.getInstance().setScreen(null);
        player.setShiftKeyDown(true);
        journal.use(player.level(), player, InteractionHand.MAIN_HAND);
        assertTrue(screen().startsWith("ContestStatsScreen"), screen());
        assertEquals(1, run("/companionbonds guide"));
        assertTrue(screen().startsWith("JournalGuideScreen"), screen());
    }

    @Test
    void journalRecipeIsBookPaperInkSacAndString() throws Exception {
        // Reads the recipe from the classpath. The ingredient list is compared as serialized JSON,
        // so order matters.
        try (var in = getClass().getResourceAsStream("/data/companion_bonds/recipe/partner_journal.json")) {
            JsonObject recipe = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("[{\"item\":\"minecraft:book\"},{\"item\":\"minecraft:paper\"},{\"item\":\"minecraft:ink_sac\"},{\"item\":\"minecraft:string\"}]",
                    recipe.get("ingredients").toString());
            assertEquals("companion_bonds:partner_journal", recipe.getAsJsonObject("result").get("id").getAsString());
        }
    }
}
