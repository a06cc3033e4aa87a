package com.example.companionbonds.contest;

/** A partner's Contest title ("the Cool Star") and the mark shown with it ("Cool Master Mark"). */
public record ContestTitle(String title, String markName) {
    public static ContestTitle forStat(ContestStat stat) {
        return new ContestTitle("the " + stat.displayName + " Star", stat.displayName + " Master Mark");
    }

    public static ContestTitle master() {
        return new ContestTitle("the Contest Master", "Contest Master Mark");
    }
}
