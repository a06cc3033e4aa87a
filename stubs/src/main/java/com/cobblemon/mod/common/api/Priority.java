// Stand-in for Cobblemon (host): the priority order of registered handlers.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
