/*
 * Builds the text of the in-game guide journal as one string. Each page is a short title, a '|'
 * and the body text, and the pages are joined with a separator.
 */
package com.example.companionbonds.system;

public final class JournalGuide {
    /**
     * Placed between pages by serializedPages, so it must not appear inside any page text.
     */
    private static final String PAGE = "\u001e";

    private JournalGuide() {
    }

    /**
     * The "\\n" sequences in these literals are a backslash followed by n, not newline characters.
     * Pages come out in the order they are listed.
     */
    public static String serializedPages() {
        return String.join(PAGE,
                "Welcome|Perfect Partners adds gentle headpats, walking friendship, partner gifts, memories, Contest-style conditions, Shiny Leaves, Trainer Cards, and certificates.\\n\\nUse this journal as the in-game guide. Sneak-use the journal to open the tracker directly.",
                "Controls|Empty-hand right-click your own Pokémon to pet it.\\n\\nSneak + empty-hand right-click keeps Cobblemon's normal Pokémon menu available.\\n\\nUse /contest or the Open Tracker button for the partner tracker.",
                "Friendship|Petting and walking together raise friendship with daily caps. Higher friendship unlocks warmer messages, gifts, memories, and best-friend progress.\\n\\nServer owners can tune gains and caps in /companionbonds config.",
                "Gifts|Partners may find gifts while travelling. If click-to-accept is enabled, interact with the Pokémon to receive the gift. Gift tables are type-aware and configurable.",
                "Contest Conditions|Cool grows from battle wins. Beauty grows from healing after danger. Cute grows from headpats. Smart grows near workstation blocks. Tough grows from travelling together.\\n\\nMaxed stats unlock titles, ribbons, and aura choices.",
                "Shiny Leaves|In grassy places, talk to your walking Pokémon or travel with it for a chance to find Shiny Leaves. Each Pokémon has five positions: A, B, C, D, and E. Five leaves become a Leaf Crown and unlock a certificate.",
                "Trainer Card|Use /trainercard to view your partner Trainer Card. Use /leafcertificate after earning a Leaf Crown. These screens use Pokémon Model items and the Shiny Leaf/Crown icons.",
                "Commands|Player commands:\\n/contest\\n/contest guide\\n/contest party\\n/contest shout <slot>\\n/trainercard [slot]\\n/leafcertificate [slot]\\n/companionbonds guide\\n\\nAdmin commands require permission and are listed in the command guide.",
                "Server Owners|Use /companionbonds config to edit the in-game config menu. It requires operator permission.\\n\\nUse /companionbonds commandguide for the full command permissions list.\\n\\nCraft more journals with book + paper + ink sac + string."
        );
    }
}
