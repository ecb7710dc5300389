/*
 * Inflates layouts through DataBindingUtil under Robolectric. It checks which generated binding
 * class each layout produces, including the sw600dp variant of the team dialog. It also checks
 * that the team row shows its bound name and selection once pending bindings run.
 */
package co.veltador.appformulago.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The layouts carry the tags the generated mapper reads, and each inflates to its binding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingTest {

    private fun <T : ViewDataBinding> inflate(layout: Int): T {
        // Wrapping the context in AppTheme lets the theme attributes used by the layouts resolve.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        // With a null parent and attach set to false, the binding's root view is returned
        // unattached.
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false)
    }

    @Test
    fun eachLayoutInflatesToItsBinding() {
        assertTrue(inflate<ViewDataBinding>(R.layout.app_loader_activity) is AppLoaderActivityBindingImpl)
        assertTrue(inflate<ViewDataBinding>(R.layout.fragment_base_compose) is FragmentBaseComposeBindingImpl)
        assertTrue(inflate<ViewDataBinding>(R.layout.dialog_team_selection) is DialogTeamSelectionBindingImpl)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun wideScreensGetTheSw600dpTeamDialog() {
        // Under the sw600dp qualifier, the same layout id resolves to the wide-screen variant and
        // its own Impl class.
        assertTrue(inflate<ViewDataBinding>(R.layout.dialog_team_selection) is DialogTeamSelectionBindingSw600dpImpl)
    }

    @Test
    fun teamRowShowsItsNameAndSelection() {
        val binding = inflate<ItemTeamBinding>(R.layout.item_team)
        binding.teamName = "Alpha"
        binding.isTeamSelected = true
        // Applies the new variables at once; without this the views would still hold their old
        // values at the asserts.
        binding.executePendingBindings()
        // The name text is the second child of layoutTeamItem.
        assertEquals("Alpha", (binding.layoutTeamItem.getChildAt(1) as TextView).text.toString())
        assertTrue(binding.btnSelected.isChecked)
    }
}
