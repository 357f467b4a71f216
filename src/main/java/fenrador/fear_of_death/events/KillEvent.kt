/*
 * Records kills for the Fabric server allow-death event: when the damage source's method_5526
 * result is non-null and method_31747 holds for it, the dying entity's position and type are added
 * to that world's kill map.
 */
package fenrador.fear_of_death.events

import fenrador.fear_of_death.kill_map.KillMapProvider

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.minecraft.class_1282
import net.minecraft.class_1309
import net.minecraft.class_3218

object KillEvent : ServerLivingEntityEvents.AllowDeath {
    override fun allowDeath(entity: class_1309, damageSource: class_1282, damageAmount: Float): Boolean {
        val attacker = damageSource.method_5526()
        if (attacker != null && attacker.method_31747()) {
            playerKilledMonster(entity.field_6002 as class_3218, entity)
        }
        // Always true, so recording a kill never cancels a death.
        return true
    }


    private fun playerKilledMonster(world: class_3218, monster: class_1309) {
        val map = KillMapProvider.getMap(world, false)
        val pos = monster.method_19538()
        val monsterType = monster.method_5864()

        map.registerKill(pos, monsterType)
    }
}
