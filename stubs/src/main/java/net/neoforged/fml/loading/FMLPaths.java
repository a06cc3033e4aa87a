// Stand-in for NeoForge (host): game paths; the game dir is the system property fml.gameDir (default "run").
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.gameDir", "run")).toAbsolutePath().normalize().resolve("config");
    }
}
