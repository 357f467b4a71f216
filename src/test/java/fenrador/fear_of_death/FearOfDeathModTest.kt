package fenrador.fear_of_death

import fenrador.fear_of_death.kill_map.KillMapProvider
import host.ServerConsole
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import net.minecraft.class_243
import net.minecraft.class_3218
import org.junit.jupiter.api.io.TempDir

class FearOfDeathModTest {
    @TempDir
    lateinit var folder: File
    /**
     * This is lazy because JUnit injects the TempDir field after construction, and an eager
     * initialiser would read an unset lateinit.
     */
    private val world by lazy { class_3218(folder) }

    init {
        // The host loads the mod once per JVM, as the loader does.
        ServerConsole.dispatcher
    }

    /** Runs console lines and returns what they printed, the log included. */
    private fun run(vararg lines: String, on: class_3218 = world): String {
        val buffer = ByteArrayOutputStream()
        val out = System.out
        val err = System.err
        System.setOut(PrintStream(buffer, true))
        System.setErr(System.out)
        try {
            lines.forEach { ServerConsole.run(on, it) }
        } finally {
            System.setOut(out)
            System.setErr(err)
        }
        return buffer.toString()
    }

    private fun score(x: Double, z: Double) = KillMapProvider.getMap(world, true).getRegionInfo(class_243(x, 64.0, z)).summaryScore

    @Test
    fun `start registers both commands, which answer on an empty world`() {
        assertEquals("Command actual only for player\n", run("/getSafeLevel"))
        assertTrue(run("/printSafeMap").endsWith("kill map:\n\nSee result in console output\n"))
    }

    @Test
    fun `a player kill scores its region 2 and each neighbour 1, a death without a player nothing`() {
        run("kill zombie 20 64 20", "die zombie 300 64 300")
        assertEquals(2, score(20.0, 20.0))
        // This point is 32 blocks off on both axes, so it is a diagonal neighbour; the next point
        // is 64 blocks off in x and gets nothing.
        assertEquals(1, score(52.0, -12.0))
        assertEquals(0, score(84.0, 20.0))
        assertEquals(0, score(300.0, 300.0))
    }

    @Test
    fun `getSafeLevel tells a player low, medium up to score 5, and high from 6`() {
        run("kill zombie 0 64 0", "kill zombie 0 64 0", "kill zombie 32 64 0")
        run("kill skeleton 200 64 200", "kill spider 200 64 200", "kill zombie 200 64 200")
        // The origin region scores 2 + 2 from its own kills and 1 from the neighbour kill at x 32,
        // 5 in all; the region at 200 scores 3 × 2 = 6.
        assertEquals("Safe level for region: low\n", run("at 500 64 500 /getSafeLevel"))
        assertEquals("Safe level for region: medium\n", run("at 0 64 0 /getSafeLevel"))
        assertEquals("Safe level for region: high\n", run("at 200 64 200 /getSafeLevel"))
    }

    @Test
    fun `printSafeMap points the sender to the log, where the map marks the killed cells`() {
        run("kill zombie 0 64 0", "kill zombie 128 64 0", "kill zombie 128 64 0")
        // Seven two-character cells cover x from -32 to 160, and three rows cover z; the blank
        // cell at x 64 neighbours neither kill.
        val map = "X-ranges: -32 -- 160\n" +
            "   -32: │░░░░░░  ▒▒▒▒▒▒│\n" +
            "     0: │░░░░░░  ▒▒▒▒▒▒│\n" +
            "    32: │░░░░░░  ▒▒▒▒▒▒│\n" +
            "See result in console output\n"
        assertTrue(run("/printSafeMap").endsWith(map))
    }

    @Test
    fun `one kill refuses a spawn of its kind at the same block, and no other`() {
        run("kill zombie 20 64 20")
        // One kill leaves the region at 2, short of 6, so the zombie refusal comes from the killed
        // kind, not from the total.
        assertEquals("refused\nallowed\nallowed\n", run("spawn zombie 20 64 20", "spawn skeleton 20 64 20", "spawn zombie 300 64 300"))
    }

    @Test
    fun `kills of any kind refuse every spawn once the region scores 6`() {
        run("kill skeleton 0 64 0", "kill spider 0 64 0", "kill creeper 32 64 0")
        assertEquals("allowed\n", run("spawn zombie 0 64 0"))
        // Before this kill the origin region has 2 + 2 + 1 = 5; the creeper at x -32 adds 1,
        // reaching 6.
        run("kill creeper -32 64 0")
        assertEquals("refused\n", run("spawn zombie 0 64 0"))
    }

    @Test
    fun `the saved kill map is read back by a new world on the same folder`() {
        run("kill zombie 0 64 0", "kill zombie 0 64 0", "kill skeleton 0 64 0", "kill spider 100 64 0", "kill zombie 0 64 100", "kill zombie -50 64 -50", "save")
        // A second world on the same folder has its own state manager, so it sees only what save
        // wrote.
        val reloaded = class_3218(folder)
        val scores = { w: class_3218 -> KillMapProvider.getMap(w, true).data.mapValues { it.value.amountsByTypes } }
        assertEquals(scores(world), scores(reloaded))
        assertEquals(run("at 0 64 0 /getSafeLevel"), run("at 0 64 0 /getSafeLevel", on = reloaded))
    }
}
