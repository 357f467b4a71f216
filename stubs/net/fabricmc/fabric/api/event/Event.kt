/** Stand-in for Fabric API's event: keeps its listeners; its invoker calls every one. */
package net.fabricmc.fabric.api.event

class Event<T>(invokerFactory: (List<T>) -> T) {
    private val listeners = mutableListOf<T>()
    private val invoker = invokerFactory(listeners)

    fun register(listener: T) {
        listeners += listener
    }

    fun invoker() = invoker
}
