// Stand-in for Minecraft (host): advancements read from data/<ns>/advancement/<path>.json on the classpath.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<AdvancementHolder>> cache = new HashMap<>();

    /** The advancement of that id, or null when no such file exists. */
    public AdvancementHolder get(ResourceLocation id) {
        return cache.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    private static Optional<AdvancementHolder> load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            // Only criteria and requirements are read, with no check that requirements name real
            // criteria, whereas Minecraft also reads parent, display and rewards and validates
            // them.
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Optional.of(new AdvancementHolder(id, parse(json)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Criteria and requirements (each: any one of its criteria); without requirements, every criterion is one. */
    private static Advancement parse(JsonObject json) {
        Set<String> criteria = json.getAsJsonObject("criteria").keySet();
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> any = new ArrayList<>();
                group.getAsJsonArray().forEach(e -> any.add(e.getAsString()));
                requirements.add(any);
            }
        } else {
            for (String criterion : criteria) requirements.add(List.of(criterion));
        }
        return new Advancement(criteria, requirements);
    }
}
