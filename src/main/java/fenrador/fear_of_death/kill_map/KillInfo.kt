package fenrador.fear_of_death.kill_map

class KillInfo(
    /** Type code */
    val typeCode: Int,
    /** The summary kills by type */
    val concreteKills: Int,
    /** The summary Kills */
    val summaryKills: Int
)
