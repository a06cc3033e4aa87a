// Stand-in for NeoForge (host): marks a mod's entry class (the host constructs it with the mod bus).
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

public @interface Mod {
    String value();

    Dist[] dist() default {};
}
