/*
 * Runs SpawnEvent.canSpawn at the head of class_1948.method_24934, passing the world, the spawn
 * entry's entity type and the candidate position. A refusal makes the method return false before
 * any of its own code runs, and approval lets the call go on unchanged.
 */
package fenrador.fear_of_death.mixin;

import fenrador.fear_of_death.events.SpawnEvent;

import net.minecraft.class_1311;
import net.minecraft.class_1948;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_5138;
import net.minecraft.class_5483;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Asks SpawnEvent before the game's natural spawn check, and refuses the spawn where it says no.
 */
@Mixin(class_1948.class)
public abstract class SpawnHelperMixin {
    /**
     * Without cancellable = true, the setReturnValue call below would throw instead of cancelling.
     */
    @Inject(method = "method_24934", at = @At("HEAD"), cancellable = true)
    private static void fearOfDeath$canSpawn(class_3218 world, class_1311 group, class_5138 structureAccessor,
                                             class_2794 chunkGenerator, class_5483.class_1964 spawnEntry,
                                             class_2338.class_2339 pos, double squaredDistance,
                                             CallbackInfoReturnable<Boolean> cir) {
        // The spawn group, structure accessor, chunk generator and distance are not consulted.
        if (!SpawnEvent.canSpawn(world, spawnEntry.field_9389, pos)) {
            cir.setReturnValue(false);
        }
    }
}
