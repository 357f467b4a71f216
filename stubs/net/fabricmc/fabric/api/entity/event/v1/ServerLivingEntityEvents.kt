/** Stand-in for Fabric API's server living-entity events: a death goes on while every listener allows it. */
package net.fabricmc.fabric.api.entity.event.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_1282
import net.minecraft.class_1309

object ServerLivingEntityEvents {
    val ALLOW_DEATH = Event<AllowDeath> { listeners ->
        AllowDeath { entity, damageSource, damageAmount -> listeners.all { it.allowDeath(entity, damageSource, damageAmount) } }
    }

    fun interface AllowDeath {
        fun allowDeath(entity: class_1309, damageSource: class_1282, damageAmount: Float): Boolean
    }
}
