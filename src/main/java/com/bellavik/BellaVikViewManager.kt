/*
 * Exposes a signature-capture view, BellaVikWrapper, to React Native as the "BellaVikView"
 * component. Props set the background, stroke colour and stroke size on the wrapper and its
 * signatureView. The "reset" and "save" commands are passed on to the signatureView. Each wrapper
 * gets two listeners that turn save results and drag changes into SaveEvent and DragEvent. Those
 * events reach JavaScript through the onSaveEvent and onDragEvent names declared here.
 */
package com.bellavik

import android.graphics.Color
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.BellaVikViewManagerDelegate
import com.facebook.react.viewmanagers.BellaVikViewManagerInterface

@ReactModule(name = BellaVikViewManager.NAME)
class BellaVikViewManager : SimpleViewManager<BellaVikWrapper>(),
    BellaVikViewManagerInterface<BellaVikWrapper> {
    /**
     * Built once in init with this manager and returned to the framework from getDelegate, so the
     * same delegate serves every view this manager creates.
     */
    private val mDelegate: ViewManagerDelegate<BellaVikWrapper>

    init {
        mDelegate = BellaVikViewManagerDelegate(this)
    }

    override fun getDelegate(): ViewManagerDelegate<BellaVikWrapper> {
        return mDelegate
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Both listeners read wrapper.id when they fire, not when they are attached, so they use
     * whatever id the view has by then. If no dispatcher is found for that id, the safe-call skips
     * the event and nothing is reported.
     */
    public override fun createViewInstance(context: ThemedReactContext): BellaVikWrapper {
        val wrapper = BellaVikWrapper(context)
        // Forwards the result's file path and encoded string unchanged in a SaveEvent for this
        // view.
        wrapper.onResultListener = { result ->
            val eventDispatcher =
                UIManagerHelper.getEventDispatcherForReactTag(context, wrapper.id)
            eventDispatcher?.dispatchEvent(
                SaveEvent(wrapper.id, result.resultPath, result.encoded)
            )
        }
        // Reports only the boolean drag state; DragEvent puts it under the "dragged" key.
        wrapper.onDragListener = { dragged ->
            val eventDispatcher =
                UIManagerHelper.getEventDispatcherForReactTag(context, wrapper.id)
            eventDispatcher?.dispatchEvent(
                DragEvent(wrapper.id, dragged)
            )
        }
        return wrapper
    }

    @ReactProp(name = "backgroundColor")
    override fun setBackgroundColor(view: BellaVikWrapper?, color: String?) {
        // A null colour falls back to white. Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse, so a bad string is not ignored. For example, "#FF0000" gives
        // red.
        val collectedColor = if (color != null) Color.parseColor(color) else Color.WHITE
        view?.setBackgroundColor(collectedColor)
    }

    @ReactProp(name = "strokeColor")
    override fun setStrokeColor(view: BellaVikWrapper?, color: String?) {
        // Unlike backgroundColor, a null stroke colour leaves the current stroke colour in place.
        if (color != null) {
            val strokeColor = Color.parseColor(color)
            view?.signatureView?.setCurrentColor(strokeColor)
        }
    }

    @ReactProp(name = "signatureFontSize")
    override fun setSignatureFontSize(view: BellaVikWrapper?, fontSize: Float) {
        view?.signatureView?.setCurrentSize(fontSize)
    }

    @ReactProp(name = "showBorder")
    override fun setShowBorder(view: BellaVikWrapper?, shouldShowBorder: Boolean) {
        // noop
    }

    @ReactProp(name = "showTitleLabel")
    override fun setShowTitleLabel(view: BellaVikWrapper?, shouldShowTitleLabel: Boolean) {
        // noop
    }

    /**
     * Maps the native event names to the JavaScript handler props onSaveEvent and onDragEvent.
     * These names must match the props the component declares.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                SaveEvent.EVENT_NAME,
                MapBuilder.of("registrationName", "onSaveEvent")
            )
            .put(
                DragEvent.EVENT_NAME,
                MapBuilder.of("registrationName", "onDragEvent")
            )
            .build()

    }

    /**
     * Publishes the command names with numeric ids 1 and 2.
     */
    override fun getCommandsMap(): MutableMap<String, Int> {
        return MapBuilder.builder<String, Int>()
            .put("reset", COMMAND_RESET)
            .put("save", COMMAND_SAVE)
            .build()
    }

    /**
     * Matches on the command name string, and args are not read. Any name other than "reset" or
     * "save" does nothing.
     */
    override fun receiveCommand(view: BellaVikWrapper, commandId: String, args: ReadableArray?) {
        if (commandId == "reset") {
            view.signatureView.reset()
        } else if (commandId == "save") {
            view.signatureView.saveSignatureImage()
        }
    }

    override fun reset(view: BellaVikWrapper?) {
        // this is only here because of the interface
    }

    override fun save(view: BellaVikWrapper?) {
        // this is only here because of the interface
    }

    companion object {
        const val NAME = "BellaVikView"
        const val COMMAND_RESET = 1
        const val COMMAND_SAVE = 2
    }
}
