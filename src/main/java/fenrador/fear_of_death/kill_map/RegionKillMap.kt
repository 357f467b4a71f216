/*
 * Holds one region's kill scores per type code plus their total, and changeScore keeps
 * summaryScore equal to the sum of all amounts.
 */
package fenrador.fear_of_death.kill_map

class RegionKillMap {
    var summaryScore = 0
    val amountsByTypes = mutableMapOf<Int, Int>()

    fun getScore(typeCode: Int): Int {
        return amountsByTypes.getOrDefault(typeCode, 0)
    }

    fun changeScore(typeCode: Int, delta: Int) {
        summaryScore += delta
        amountsByTypes.compute(typeCode) { _, lastAmount ->
            (lastAmount ?: 0) + delta
        }
    }
}
