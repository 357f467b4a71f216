/*
 * Renders a world's kill map as a text grid in the log. print3dMap merges the 3-D region keys into
 * X/Z columns by summing summaryScore over every Y. print2dMap then draws the bounding box of
 * those columns, one row per Z, using the same thresholds as getSafeLevel.
 */
package fenrador.fear_of_death

import fenrador.fear_of_death.kill_map.KillMapProvider
import fenrador.fear_of_death.kill_map.RegionKillMap
import fenrador.util.Vec2i
import net.minecraft.class_2382
import net.minecraft.class_3218

object KillMapPrinter {
    fun printMap(world: class_3218) {
        val map = KillMapProvider.getMap(world, false)
        val text = print3dMap(map.data)
        FearOfDeathMod.logger.info("kill map:\n" + text)
    }

    fun print3dMap(data: Map<class_2382, RegionKillMap>): String {
        val flatMap = LinkedHashMap<Vec2i, Int>()
        data.forEach { (pos, cell) ->
            val vec2i = Vec2i(pos.method_10263(), pos.method_10260())
            // Regions with the same X and Z but different Y share one key: scores 2 and 5 give 7,
            // which prints dark.
            flatMap.compute(vec2i) { _, last ->
                (last ?: 0) + cell.summaryScore
            }
        }
        return print2dMap(flatMap)
    }

    private fun print2dMap(flatMap: Map<Vec2i, Int>): String {
        // An empty map has no cells, so it prints no rows (minOf would throw on it).
        if (flatMap.isEmpty()) return ""
        val minX = flatMap.keys.minOf { it.x }
        val minY = flatMap.keys.minOf { it.y }
        val maxX = flatMap.keys.maxOf { it.x }
        val maxY = flatMap.keys.maxOf { it.y }


        // Region indices are scaled by fearRange (32), so indices -2..3 print as -64 -- 96.
        val xRanges = "X-ranges: " + minX * FearOfDeathConfig.fearRange + " -- " + maxX * FearOfDeathConfig.fearRange
        val drawMap = (minY..maxY).joinToString(separator = "\n") { y ->
            val line = (minX..maxX).map { x ->
                val value = flatMap.getOrDefault(Vec2i(x, y), 0)

                if (value == 0) {
                    "  "
                } else if (value < FearOfDeathConfig.summaryDeathLimit) {
                    "░░"
                } else {
                    "▒▒"
                }
            }.joinToString("")
            // The row label is the Z index times fearRange, padded to six characters; row 3 shows
            // "    96: ".
            val drawPos = "%6d: ".format(y * FearOfDeathConfig.fearRange)
            drawPos + "│${line}│"
        }

        return xRanges + "\n" + drawMap
    }
}
