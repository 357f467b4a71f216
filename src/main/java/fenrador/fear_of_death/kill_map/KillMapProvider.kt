/*
 * Persists one GlobalKillMap per world as saved state and turns entity types and positions into
 * int codes. getMap fetches the state and counts writes toward marking it dirty, method_75 encodes
 * it through KillMapCodec, and fromNbt decodes it.
 */
package fenrador.fear_of_death.kill_map

import fenrador.fear_of_death.FearOfDeathConfig

import kotlin.math.roundToInt

import net.minecraft.class_1299
import net.minecraft.class_18
import net.minecraft.class_2382
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_3218

class KillMapProvider : class_18() {
    private val globalMap = GlobalKillMap()

    override fun method_75(nbt: class_2487): class_2487 {
        KillMapCodec.writeNbt(nbt, globalMap.data)
        return nbt
    }

    companion object {
        fun getTypeCode(entityType: class_1299<*>): Int {
            // The type code is the hash code of method_5882's result, and this int is what gets
            // stored and saved.
            return entityType.method_5882().hashCode()
        }


        fun getPositionCode(pos: class_243): class_2382 {
            // Divides by fearRange and rounds to nearest, with halves going up: with fearRange 16,
            // the point (23.9, 64, -40) gives code (1, 4, -2).
            val range = FearOfDeathConfig.fearRange.toDouble()
            return class_2382(
                (pos.field_1352 / range).roundToInt(),
                (pos.field_1351 / range).roundToInt(),
                (pos.field_1350 / range).roundToInt()
            )
        }


        fun getPositionCode(pos: class_2382): class_2382 {
            // Rounds to the nearest cell like the class_243 overload, so a point has one region.
            val range = FearOfDeathConfig.fearRange.toDouble()
            return class_2382(
                (pos.method_10263() / range).roundToInt(),
                (pos.method_10264() / range).roundToInt(),
                (pos.method_10260() / range).roundToInt()
            )
        }

        fun getMap(world: class_3218, readOnly: Boolean): GlobalKillMap {
            val manager = world.method_17983()
            // Passes fromNbt as the loader and the empty constructor as the factory for the state
            // under this key.
            val state = manager.method_17924({ fromNbt(it) }, { KillMapProvider() }, "SPAWN_CONTROLLER_DEATH_MAP_STATE")

            // mark the state dirty only every few writes to limit saving
            if (!readOnly) {
                // The counter is shared by all worlds: with deathAmountForSave 5, the sixth write
                // call marks the state dirty and resets the counter.
                dirtyLevel++
                if (dirtyLevel > FearOfDeathConfig.deathAmountForSave) {
                    dirtyLevel = 0
                    state.method_80()
                }
            }
            return state.globalMap
        }

        private var dirtyLevel = 0


        /**
         * Builds an empty provider and fills its map from the saved array.
         */
        private fun fromNbt(nbt: class_2487): KillMapProvider {
            return KillMapProvider().also { newState ->
                KillMapCodec.readNbt(nbt, newState.globalMap.data)
            }
        }
    }
}
