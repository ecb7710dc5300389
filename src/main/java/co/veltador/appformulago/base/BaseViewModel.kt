/*
 * Empty common ViewModel base that adds nothing to ViewModel itself.
 */
package co.veltador.appformulago.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

}
