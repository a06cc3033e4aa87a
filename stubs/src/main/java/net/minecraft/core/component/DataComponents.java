// Stand-in for Minecraft (host): the vanilla data components the mod reads or sets.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "custom_name", DataComponentType.<Component>builder().build());

    private DataComponents() {}
}
