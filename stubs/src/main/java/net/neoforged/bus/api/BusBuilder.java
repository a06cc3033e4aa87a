// Stand-in for NeoForge (host): makes event buses (the host's mod bus: BusBuilder.builder().build()).
package net.neoforged.bus.api;

public interface BusBuilder {
    static BusBuilder builder() {
        return IEventBus::new;
    }

    IEventBus build();
}
