/*
 * Empty abstract supertype that the data source classes extend; it declares no members.
 */
package co.veltador.appformulago.domain

abstract class BaseDataSource
