/*
 * Declares an empty public class with no fields or methods at all.
 */
package co.veltador.appformulago;

public class DataBindingTriggerClass {

}
