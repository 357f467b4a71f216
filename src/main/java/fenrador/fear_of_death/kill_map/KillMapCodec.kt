/*
 * Converts the kill map to and from one flat int array under the key killMap. Each region is
 * written as the x, y and z of its code, its number of types n, and then n pairs of type code and
 * amount. writeNbt also times the encoding and logs the duration and the array length.
 */
package fenrador.fear_of_death.kill_map

import fenrador.fear_of_death.FearOfDeathMod

import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue

import net.minecraft.class_2382
import net.minecraft.class_2487

object KillMapCodec {
    fun readNbt(nbt: class_2487, data: MutableMap<class_2382, RegionKillMap>) {
        // Clears the target first, so loading replaces the map instead of merging into it.
        data.clear()

        val rawData = nbt.method_10561("killMap")

        var offset = 0
        while (offset < rawData.size) {
            val positionCodeX = rawData[offset++]
            val positionCodeY = rawData[offset++]
            val positionCodeZ = rawData[offset++]
            val positionCode = class_2382(positionCodeX, positionCodeY, positionCodeZ)
            val typeMap = RegionKillMap()
            data[positionCode] = typeMap

            // The reader relies on this count to know how many pairs follow before the next region
            // starts.
            val subMapSize = rawData[offset++]
            repeat(subMapSize) {
                val typeCode = rawData[offset++]
                val typeAmount = rawData[offset++]
                // Rebuilding through changeScore recomputes summaryScore from the amounts, which
                // is why the total is not written.
                typeMap.changeScore(typeCode, typeAmount)
            }
        }
    }

    fun writeNbt(nbt: class_2487, data: Map<class_2382, RegionKillMap>) {
        val (rawData, delta) = measureTimedValue {
            // Example: region (1,0,-2) with amounts {7:3, 9:1} becomes [1,0,-2,2,7,3,9,1].
            val rawData = data
                .flatMap { (positionCode, entry) ->
                    listOf(
                        positionCode.method_10263(),
                        positionCode.method_10264(),
                        positionCode.method_10260(),
                        entry.amountsByTypes.size
                    ) + entry.amountsByTypes.flatMap { (typeCode, typeAmount) ->
                        listOf(typeCode, typeAmount)
                    }
                }
                .toIntArray()
            nbt.method_10539("killMap", rawData)
            rawData
        }
        FearOfDeathMod.logger.info("Kill-Map saved for ${delta.toLong(DurationUnit.MILLISECONDS)}ms. Size:  ${rawData.size}")
    }
}
