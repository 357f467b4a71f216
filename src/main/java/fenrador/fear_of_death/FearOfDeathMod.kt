/*
 * Hooks the kill handler to the server's allow-death event and registers two commands at start-up.
 * printSafeMap dumps the world's kill map to the log through KillMapPrinter. getSafeLevel looks up
 * the calling player's region in the same map and reports a three-step rating from its
 * summaryScore.
 */
package fenrador.fear_of_death

import fenrador.fear_of_death.events.KillEvent
import fenrador.fear_of_death.kill_map.KillMapProvider
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.minecraft.class_2170
import net.minecraft.class_2561
import org.slf4j.LoggerFactory

object FearOfDeathMod : ModInitializer {

    val logger = LoggerFactory.getLogger("fear-of-death")

    override fun onInitialize() {
        ServerLivingEntityEvents.ALLOW_DEATH.register(KillEvent)

        CommandRegistrationCallback.EVENT.register { dispatcher, registryAccess, environment ->
            dispatcher.register(
                class_2170.method_9247("printSafeMap").executes { context ->
                    val world = context.source.method_9225()
                    KillMapPrinter.printMap(world)
                    context.source.method_45068(class_2561.method_43470("See result in console output"))
                    // Returning 1 tells Brigadier the command succeeded.
                    1
                }
            )
        }

        CommandRegistrationCallback.EVENT.register { dispatcher, registryAccess, environment ->
            dispatcher.register(
                class_2170.method_9247("getSafeLevel").executes { context ->
                    val world = context.source.method_9225()
                    val map = KillMapProvider.getMap(world, false)
                    val player = context.source.method_44023()

                    // A source with no player attached gets a notice instead of a rating.
                    if (player != null) {
                        val pos = player.method_19538()
                        val info = map.getRegionInfo(pos)
                        // With summaryDeathLimit at 6, a score of 0 is low, 1 to 5 is medium and 6
                        // or more is high; the printer uses the same cut-offs for its shading.
                        val level = when {
                            info.summaryScore == 0 -> "low"
                            info.summaryScore < FearOfDeathConfig.summaryDeathLimit -> "medium"
                            else -> "high"
                        }
                        context.source.method_45068(class_2561.method_43470("Safe level for region: $level"))
                    } else {
                        context.source.method_45068(class_2561.method_43470("Command actual only for player"))
                    }
                    1
                }
            )
        }

        logger.info("Initialized")
    }
}
