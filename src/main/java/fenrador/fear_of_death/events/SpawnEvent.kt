/*
 * Decides whether an entity type may spawn at a position from its region's kill scores, reading
 * the map without counting toward saving.
 */
package fenrador.fear_of_death.events

import fenrador.fear_of_death.FearOfDeathConfig
import fenrador.fear_of_death.kill_map.KillMapProvider

import kotlin.jvm.JvmStatic

import net.minecraft.class_1299
import net.minecraft.class_2382
import net.minecraft.class_3218

object SpawnEvent {
    @JvmStatic
    fun canSpawn(world: class_3218, entityType: class_1299<*>, position: class_2382): Boolean {
        val map = KillMapProvider.getMap(world, true)
        val killInfo = map.getKillInfo(position, entityType)


        // Both limits are strict: a score of 4 passes a limit of 5, a score of 5 fails.
        return killInfo.concreteKills < FearOfDeathConfig.concreteDeathLimit &&
            killInfo.summaryKills < FearOfDeathConfig.summaryDeathLimit
    }

}
