/*
 * Holds a width and height; equality and copy cover both values.
 */
package co.veltador.appformulago.base

data class DimensionUtil(val width: Int, val height: Int)
