/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package co.veltador.appformulago;

public final class MainApplication_ComponentTreeDeps {
}
