// Stand-in for NeoForge (host): a mod's entries, created and registered when the mod bus posts their RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static class Items extends DeferredRegister<Item> {
        private final String namespace;
        private final Map<DeferredItem<Item>, Supplier<? extends Item>> entries = new LinkedHashMap<>();

        Items(String namespace) {
            this.namespace = namespace;
        }

        @SuppressWarnings("unchecked")
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            DeferredItem<I> holder = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            entries.put((DeferredItem<Item>) holder, supplier);
            return holder;
        }

        public void register(IEventBus bus) {
            // Calling this again only adds another listener; NeoForge throws when a
            // DeferredRegister is registered to more than one bus.
            bus.addListener(this::addEntries);
        }

        private void addEntries(RegisterEvent event) {
            Registry<Item> registry = event.getRegistry(Registries.ITEM);
            if (registry == null) {
                return;
            }
            for (Map.Entry<DeferredItem<Item>, Supplier<? extends Item>> entry : entries.entrySet()) {
                entry.getKey().value = Registry.register(registry, entry.getKey().getId(), entry.getValue().get());
            }
        }
    }
}
