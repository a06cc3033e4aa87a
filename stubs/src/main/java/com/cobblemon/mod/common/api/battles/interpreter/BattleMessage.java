// Stand-in for Cobblemon (host): one Showdown protocol line, e.g. "|-enditem|Pikachu|Focus Sash".
package com.cobblemon.mod.common.api.battles.interpreter;

public final class BattleMessage {
    private final String rawMessage;

    public BattleMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
