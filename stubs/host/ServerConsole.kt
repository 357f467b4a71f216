/**
 * Stand-in server console, doing the host's part so that the mod's jobs can be run by hand: it loads
 * the mod as Fabric Loader does, fires command registration once, then runs one line at a time:
 * kill MOB X Y Z, die MOB X Y Z, spawn MOB X Y Z, /COMMAND, at X Y Z /COMMAND, save.
 */
package host

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import java.io.File
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.minecraft.*
import org.objectweb.asm.ClassReader
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable
import org.spongepowered.asm.util.Annotations

object ServerConsole {
    private val loader = ServerConsole::class.java.classLoader

    /** Loads the mod's main entrypoints and registers their commands, once. */
    val dispatcher by lazy {
        // Maven's -q sets slf4j-simple to error level in its JVM; the mod logs at info.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info")
        json("fabric.mod.json")["entrypoints"].asJsonObject["main"].asJsonArray.forEach {
            val type = Class.forName(it.asJsonObject["value"].asString, true, loader)
            // The kotlin adapter's part: an object is used as its INSTANCE.
            val initializer = type.declaredFields.find { it.name == "INSTANCE" }?.get(null) ?: type.getConstructor().newInstance()
            (initializer as ModInitializer).onInitialize()
        }
        CommandDispatcher<class_2168>().also {
            CommandRegistrationCallback.EVENT.invoker().register(it, class_7157(), class_2170.class_5364.field_25419)
        }
    }

    /** The handlers that the mod's mixin configs inject into SpawnHelper's natural spawn check. */
    private val spawnCheckHandlers by lazy {
        json("fabric.mod.json")["mixins"].asJsonArray.flatMap { name ->
            val config = json(name.asString)
            config["mixins"].asJsonArray.map { Class.forName(config["package"].asString + "." + it.asString, true, loader) }
        }.filter { mixin ->
            val node = ClassNode().also { ClassReader(loader.getResourceAsStream(mixin.name.replace('.', '/') + ".class")).accept(it, 0) }
            Annotations.getValue<Type>(Annotations.getInvisible(node, Mixin::class.java), "value", true).contains(Type.getType(class_1948::class.java))
        }.flatMap { mixin -> mixin.declaredMethods.filter { it.getAnnotation(Inject::class.java)?.method?.contains("method_24934") == true } }
            .onEach { it.isAccessible = true }
    }

    /** The natural spawn check as the applied mixins make it: a handler that cancels decides, else vanilla. */
    fun canSpawn(world: class_3218, mob: String, pos: class_2338.class_2339): Boolean {
        val group = class_1311.field_6302
        val structureAccessor = class_5138()
        val chunkGenerator = class_2794()
        val spawnEntry = class_5483.class_1964(type(mob))
        for (handler in spawnCheckHandlers) {
            val cir = CallbackInfoReturnable<Boolean>("method_24934", true)
            handler.invoke(null, world, group, structureAccessor, chunkGenerator, spawnEntry, pos, 0.0, cir)
            if (cir.isCancelled) return cir.returnValue
        }
        return class_1948.method_24934(world, group, structureAccessor, chunkGenerator, spawnEntry, pos, 0.0)
    }

    /** Runs one console line in the world. */
    fun run(world: class_3218, line: String) {
        val words = line.trim().split(Regex("\\s+"))
        when (words[0]) {
            "kill", "die" -> {
                val pos = class_243(words[2].toDouble(), words[3].toDouble(), words[4].toDouble())
                val attacker = if (words[0] == "kill") class_3222(world, pos) else null
                ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(class_1309(type(words[1]), world, pos), class_1282(attacker), 20f)
            }
            "spawn" -> {
                val pos = class_2338.class_2339(words[2].toInt(), words[3].toInt(), words[4].toInt())
                println(if (canSpawn(world, words[1], pos)) "allowed" else "refused")
            }
            "at" -> {
                val player = class_3222(world, class_243(words[1].toDouble(), words[2].toDouble(), words[3].toDouble()))
                dispatcher.execute(words[4].removePrefix("/"), class_2168(world, player))
            }
            "save" -> world.method_17983().method_125()
            else -> {
                require(words[0].startsWith("/")) { "Unknown line: $line" }
                dispatcher.execute(words[0].substring(1), class_2168(world, null))
            }
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val world = class_3218(File(args.getOrElse(0) { "world" }))
        dispatcher
        generateSequence(::readLine).filter { it.isNotBlank() }.forEach {
            try {
                run(world, it)
            } catch (e: Exception) {
                println("error: ${e.cause ?: e}")
            }
        }
        // The end of input stops the server, which saves the world.
        world.method_17983().method_125()
    }

    private fun type(mob: String) = class_1299<class_1309>("entity.minecraft.$mob")

    private fun json(resource: String) = JsonParser.parseReader(loader.getResourceAsStream(resource)!!.reader()).asJsonObject
}
