/*
 * Immutable pair of ints; data class gives value equality and hashing.
 */
package fenrador.util

data class Vec2i(val x: Int, val y: Int)
