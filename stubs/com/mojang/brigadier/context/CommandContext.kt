/** Stand-in for Brigadier's command context. */
package com.mojang.brigadier.context

class CommandContext<S>(val source: S)
