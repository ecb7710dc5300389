/*
 * Three size classes, ordered from smallest to largest.
 */
package co.veltador.appformulago.base

enum class WindowSize {
    Compact,
    Medium,
    Expanded
}
