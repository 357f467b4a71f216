/** Stand-in for Brigadier's literal builder. */
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command

/**
 * Public here; Brigadier's is protected, built through literal().
 */
class LiteralArgumentBuilder<S>(val literal: String) {
    var command: Command<S>? = null

    fun executes(command: Command<S>) = apply { this.command = command }
}
