/*
 * Runs a block, prints any thrown error and returns the fallback value instead.
 */
package com.zalvalin.extensions

fun <T : Any> safeGetValue(block: () -> T, defaultValue: T): T {
    return runCatching { block() }
        .onFailure { it.printStackTrace() }.getOrNull() ?: defaultValue
}
