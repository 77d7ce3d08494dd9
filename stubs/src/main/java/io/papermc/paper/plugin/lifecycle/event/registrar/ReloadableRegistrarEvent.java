// Stand-in for Paper's ReloadableRegistrarEvent: hands its handlers a registrar.
package io.papermc.paper.plugin.lifecycle.event.registrar;

@FunctionalInterface
public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
