package app.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peldeno.app220990.ui.activities.AnimationActivity

/**
 * The splash's last step: hands over from the launch window to the store's home window, through
 * the intro animation (AnimationActivity opens HomeActivity when it ends).
 */
class DashboardFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        activity.startActivity(Intent(activity, AnimationActivity::class.java))
        activity.finish()
    }
}
