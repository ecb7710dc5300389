/*
 * Registers a React Native view manager that creates MarkerView instances and forwards each
 * JavaScript prop to the matching setter on the view. A null view or null prop value is dropped
 * before reaching MarkerView.
 */
package com.fenravia

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.RemapMarkerViewManagerInterface

/*
 * Implementation of the MarkerView view manager class.
 */
@ReactModule(name = MarkerViewManager.NAME)
class MarkerViewManager(private val appContext: ReactApplicationContext) : ViewGroupManager<MarkerView>(),
	RemapMarkerViewManagerInterface<MarkerView> {

	companion object {
		/**
		 * The same constant feeds both the module annotation and getName, so the two names always
		 * match.
		 */
		const val NAME = "RemapMarkerView"
	}

	override fun getName() = NAME

	override fun createViewInstance(context: ThemedReactContext): MarkerView {
		return MarkerView(context)
	}

	@ReactProp(name = "title")
	override fun setTitle(view: MarkerView?, value: String?) {
		// When the value is null the elvis return skips the setter, so the view keeps whatever
		// title it had before; the other setters below behave the same way.
		view?.setTitle(value ?: return)
	}

	@ReactProp(name = "markerId")
	override fun setMarkerId(view: MarkerView?, value: String?) {
		view?.setMarkerId(value ?: return)
	}

	@ReactProp(name = "description")
	override fun setDescription(view: MarkerView?, value: String?) {
		view?.setDescription(value ?: return)
	}

	@ReactProp(name = "coordinate")
	override fun setCoordinate(view: MarkerView?, value: ReadableMap?) {
		// The coordinate map goes to MarkerView as is, so this manager never reads its keys.
		view?.setCoordinate(value ?: return)
	}
}
