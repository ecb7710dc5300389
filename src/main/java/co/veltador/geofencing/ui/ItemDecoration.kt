package co.veltador.geofencing.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the description rows of the permission dialogs 8dp apart.
 */
internal class ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = (8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
