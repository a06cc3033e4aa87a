// Stand-in for Brigadier (host): a text shown to the user (error messages, tooltips).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
