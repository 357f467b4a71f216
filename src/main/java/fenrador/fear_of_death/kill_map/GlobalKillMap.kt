/*
 * Keeps weighted kill scores in a map from region codes to RegionKillMap. registerKill spreads
 * each kill over the region and its 26 neighbours, while getKillInfo and getRegionInfo read a
 * single region.
 */
package fenrador.fear_of_death.kill_map

import net.minecraft.class_1299
import net.minecraft.class_2382
import net.minecraft.class_243

class GlobalKillMap {
    internal val data: MutableMap<class_2382, RegionKillMap> = mutableMapOf()


    fun getRegionInfo(position: class_243): RegionKillMap {
        val positionCode = KillMapProvider.getPositionCode(position)
        // A missing region yields a fresh empty RegionKillMap that is not put into data.
        return data[positionCode] ?: RegionKillMap()
    }

    fun getKillInfo(position: class_2382, entityType: class_1299<*>): KillInfo {
        val positionCode = KillMapProvider.getPositionCode(position)
        // An unknown region reports zero scores, and its type code is then 0 instead of the real
        // code.
        val regionKillMap = data[positionCode] ?: return KillInfo(0, 0, 0)
        val typeCode = KillMapProvider.getTypeCode(entityType)

        return KillInfo(typeCode, regionKillMap.getScore(typeCode), regionKillMap.summaryScore)
    }

    fun registerKill(position: class_243, entityType: class_1299<*>) {
        val positionCode = KillMapProvider.getPositionCode(position)
        val typeCode = KillMapProvider.getTypeCode(entityType)


        /**
         * Register kill for similar regions
         * Closer point have  more weight
         */
        for (ix in -1..1) {
            for (iy in -1..1) {
                for (iz in -1..1) {
                    // The kill's own region gets 2 and each neighbour gets 1, so one kill adds 28
                    // in total over 27 regions.
                    val weight = if (ix == 0 && iy == 0 && iz == 0) 2 else 1


                    // Example: a kill in region (3,0,-1) reaches codes (2,-1,-2) up to (4,1,0).
                    val positionCodeAround = class_2382(
                        positionCode.method_10263() + ix,
                        positionCode.method_10264() + iy,
                        positionCode.method_10260() + iz
                    )

                    addKillScore(positionCodeAround, typeCode, weight)
                }
            }
        }


    }

    private fun addKillScore(positionCode: class_2382, typeCode: Int, weight: Int) {
        // compute creates a region on its first score, so data holds only regions that have
        // received one.
        data.compute(positionCode) { _, last: RegionKillMap? ->
            val map = last ?: RegionKillMap()
            map.changeScore(typeCode, weight)
            map
        }
    }
}
