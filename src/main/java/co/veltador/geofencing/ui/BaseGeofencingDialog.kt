/*
 * A base dialog that inflates one shared permission layout and fills its icon, privacy text and
 * positive-button label from abstract hooks that subclasses implement. Clicks on the close view
 * and the positive button are forwarded to optional lambdas. The text setters write into the
 * inflated view, so before onCreateView has run they find no view and change nothing. Team
 * descriptions go to an adapter held as a field, so a list submitted before the view exists is
 * still shown once onViewCreated attaches that adapter.
 */
package co.veltador.geofencing.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.veltador.geofencing.R

abstract class BaseGeofencingDialog : DialogFragment() {
    /**
     * Both callbacks are read only at click time, so they can be set or replaced at any point;
     * while null, a click does nothing.
     */
    var onCloseClicked: (() -> Unit)? = null
    var onPositiveClicked: (() -> Unit)? = null

    abstract fun getDialogIconResId(): Int
    abstract fun getDialogPrivacyDesc(): String
    abstract fun getPositiveButtonLabel(): String

    private val requestDescriptionAdapter: RequestDescriptionAdapter = RequestDescriptionAdapter()

    fun setDialogTitle(title: String){
        view?.findViewById<TextView>(R.id.tvTitleDialog)
            ?.text = title
    }

    fun setSingleDescription(desc: String?){
        view?.findViewById<TextView>(R.id.tvSingleDescription)?.let {
            // A null or empty description shows the default text in italics instead.
            if(desc.isNullOrEmpty()){
                it.text = getString(R.string.default_location_desc)
                it.setTypeface(it.typeface, Typeface.ITALIC)
            }else {
                // Rebuilding the typeface as NORMAL clears any italic left by an earlier empty
                // description, since the view keeps its typeface between calls.
                it.setTypeface(Typeface.create(it.typeface, Typeface.NORMAL), Typeface.NORMAL)
                it.text = desc
            }
        }
    }

    fun setSingleDescriptionVisibility(visibility: Int){
        view?.findViewById<TextView>(R.id.tvSingleDescription)
            ?.visibility = visibility
    }

    fun setDialogSubtitle(subtitle: String){
        view?.findViewById<TextView>(R.id.tvSubtitleDialog)
            ?.text = subtitle
    }

    fun setDialogPrivacyDesc(desc: String){
        view?.findViewById<TextView>(R.id.tvBottomPrivacy)
            ?.text = desc
    }

    fun setTeamDescription(descriptions: List<TeamDescriptionItem>){
        requestDescriptionAdapter.submitList(descriptions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LocationDialog)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Phones get a full-width dialog; tablets keep the style's size
        if (!resources.getBoolean(R.bool.isTabletDevice)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater
            .inflate(R.layout.dialog_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rcv = view.findViewById<RecyclerView>(R.id.rcvDescription)
        rcv.layoutManager = LinearLayoutManager(rcv.context)
        rcv.addItemDecoration(ItemDecoration())
        rcv.adapter = requestDescriptionAdapter

        view.findViewById<ImageView>(R.id.imvDialogIcon)
            .setImageResource(getDialogIconResId())

        view.findViewById<View>(R.id.imvClose)
            .setOnClickListener {
                onCloseClicked?.invoke()
            }

        // This is only the starting text; a later setDialogPrivacyDesc call overwrites it.
        view.findViewById<TextView>(R.id.tvBottomPrivacy)
            .text = getDialogPrivacyDesc()

        view.findViewById<TextView>(R.id.btnPositive).apply {
            text = getPositiveButtonLabel()
            setOnClickListener {
                onPositiveClicked?.invoke()
            }
        }
    }

}
