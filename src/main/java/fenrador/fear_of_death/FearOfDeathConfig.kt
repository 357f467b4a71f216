/*
 * Compile-time tuning constants; the command and the map printer read two of them.
 */
package fenrador.fear_of_death

object FearOfDeathConfig {
    const val fearRange = 32
    const val deathAmountForSave = 5
    const val onlyPlayerKillConsider = true
    const val concreteDeathLimit = 2
    const val summaryDeathLimit = 6
}
