/**
 * Stand-in for Minecraft 1.19 (a host, not rebuilt): only the intermediary-named members that the
 * mod, its mixin and the stand-in console use, doing the plain work they need.
 */
package net.minecraft

import java.io.File

/** Vec3i: compares by value. */
open class class_2382(private val x: Int, private val y: Int, private val z: Int) {
    fun method_10263() = x
    fun method_10264() = y
    fun method_10260() = z
    override fun equals(other: Any?) = other is class_2382 && x == other.x && y == other.y && z == other.z
    override fun hashCode() = (x * 31 + y) * 31 + z
}

/** BlockPos and its Mutable. */
open class class_2338(x: Int, y: Int, z: Int) : class_2382(x, y, z) {
    class class_2339(x: Int, y: Int, z: Int) : class_2338(x, y, z)
}

/** Vec3d */
class class_243(val field_1352: Double, val field_1351: Double, val field_1350: Double)

/** Text */
class class_2561(private val text: String) {
    override fun toString() = text

    companion object {
        fun method_43470(text: String) = class_2561(text)
    }
}

/** EntityType, known by its translation key. */
class class_1299<T>(private val translationKey: String) {
    fun method_5882() = translationKey
}

/** World */
open class class_1937

/** ServerWorld of a world folder. */
class class_3218(folder: File) : class_1937() {
    private val persistentStateManager = class_26(folder)
    fun method_17983() = persistentStateManager
}

/** Entity */
open class class_1297(private val type: class_1299<*>, val field_6002: class_1937, private val pos: class_243) {
    fun method_5864() = type
    fun method_19538() = pos
    open fun method_31747() = false
}

/** LivingEntity */
open class class_1309(type: class_1299<*>, world: class_1937, pos: class_243) : class_1297(type, world, pos)

/** ServerPlayerEntity */
class class_3222(world: class_3218, pos: class_243) : class_1309(class_1299<class_3222>("entity.minecraft.player"), world, pos) {
    override fun method_31747() = true
}

/** DamageSource */
class class_1282(private val attacker: class_1297?) {
    fun method_5526() = attacker
}

/** NbtCompound: int arrays only, written to a file as one line a key. */
class class_2487 {
    private val intArrays = mutableMapOf<String, IntArray>()

    fun method_10561(key: String) = intArrays[key] ?: IntArray(0)
    fun method_10539(key: String, value: IntArray) {
        intArrays[key] = value
    }

    fun write(file: File) = file.writeText(intArrays.entries.joinToString("\n") { (key, value) -> key + value.joinToString("") { " $it" } })

    companion object {
        fun read(file: File) = class_2487().apply {
            file.readLines().map { it.split(" ") }.forEach { intArrays[it[0]] = it.drop(1).map(String::toInt).toIntArray() }
        }
    }
}

/** PersistentState */
abstract class class_18 {
    var dirty = false

    fun method_80() {
        dirty = true
    }

    abstract fun method_75(nbt: class_2487): class_2487
}

/** PersistentStateManager: keeps its states by id, each saved to the file data/ID.dat of the world folder. */
class class_26(private val folder: File) {
    private val states = mutableMapOf<String, class_18>()

    @Suppress("UNCHECKED_CAST")
    fun <T : class_18> method_17924(read: (class_2487) -> T, create: () -> T, id: String): T =
        states.getOrPut(id) { file(id).let { if (it.exists()) read(class_2487.read(it)) else create() } } as T

    /** save: writes each dirty state. */
    fun method_125() = states.forEach { (id, state) ->
        if (state.dirty) {
            file(id).parentFile.mkdirs()
            state.method_75(class_2487()).write(file(id))
            state.dirty = false
        }
    }

    private fun file(id: String) = File(folder, "data/$id.dat")
}

/** ServerCommandSource: its world, an optional player, and what is sent to it printed. */
class class_2168(private val world: class_3218, private val player: class_3222?) {
    fun method_9225() = world
    fun method_44023() = player
    fun method_45068(message: class_2561) = println(message)
}

/** CommandManager */
class class_2170 {
    enum class class_5364 { field_25419 }

    companion object {
        fun method_9247(name: String) = com.mojang.brigadier.builder.LiteralArgumentBuilder<class_2168>(name)
    }
}

/** CommandRegistryAccess */
class class_7157

/** SpawnHelper: the vanilla natural spawn check says yes. */
class class_1948 {
    companion object {
        @JvmStatic
        fun method_24934(world: class_3218, group: class_1311, structureAccessor: class_5138, chunkGenerator: class_2794,
                         spawnEntry: class_5483.class_1964, pos: class_2338.class_2339, squaredDistance: Double) = true
    }
}

/** SpawnGroup */
enum class class_1311 { field_6302 }

/** StructureAccessor */
class class_5138

/** ChunkGenerator */
class class_2794

/** SpawnSettings and its SpawnEntry. */
class class_5483 {
    class class_1964(@JvmField val field_9389: class_1299<*>)
}
