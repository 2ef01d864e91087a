package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.repository.MyAppsRepository
import app.viewmodel.MyAppsViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.ui.activities.MainActivity
import com.appmysite.baselibrary.myapp.AmsItem
import com.appmysite.baselibrary.myapp.AmsMyAppsListener
import com.peldeno.app220990.databinding.FragmentMyAppsBinding
import app.network.ServiceLocator
import app.listener.MyAppsListener
import app.viewmodel.performLogout
import kotlinx.coroutines.launch
import app.utils.DebugLog
import app.utils.PriceFormatter

/**
 * Acts as the listener for both the view model and the my-apps view, so search, item selection,
 * logout and login errors from either side are handled here against the same view model.
 */
class MyAppsFragment : BaseFragment<MyAppsViewModel, FragmentMyAppsBinding, BaseRepository>(),
    MyAppsListener, AmsMyAppsListener {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMyAppsBinding {
        // The view is inflated without attaching it to the container. The root is later cast to
        // ConstraintLayout, so a layout with any other root type fails with a ClassCastException.
        val view = inflater.inflate(R.layout.fragment_my_apps, container, false)
        // The layout must contain the my-apps view
        val amsMyApp = u2_2.z(view, R.id.ams_my_app) as AMSMyAppsView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ams_my_app))
            )
        return FragmentMyAppsBinding(view as ConstraintLayout, amsMyApp)
    }

    override fun createRepository(): BaseRepository {
        // The API service from ServiceLocator is wrapped in a MyAppsRepository, which the base
        // fragment receives only as a BaseRepository.
        val api = ServiceLocator.create(u2_2.u)
        return MyAppsRepository(api)
    }

    override fun loadData() {
        // Loading here means only the credentials check, and that check ends by starting
        // MainActivity whether or not anything was saved.
        ensureClientCredentials()
    }

    private fun ensureClientCredentials() {
        val context = requireContext()
        val sessionManager =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        // getString may return null, and toString turns that into the text "null". That text is
        // neither "0" nor empty, so it counts as a stored id.
        val clientId = sessionManager.getString("client_id", "").toString()

        // "0" is treated like an empty value. For example, an id of "abc" skips the whole block,
        // while an id of "0" with an empty secret leads to saveCredentials.
        if (clientId == "0" || clientId.isEmpty()) {
            val clientSecret = sessionManager.getString("client_secret", "").toString()
            // Neither id nor secret is stored: fall back to the session's values
            if (clientSecret == "0" || clientSecret.isEmpty()) {
                PriceFormatter.saveCredentials(
                    context,
                    k2_2.y,
                    k2_2.z_3,
                    ""
                )
            }
        }
        // This start keeps the existing back stack, unlike the one in logout.
        startActivity(Intent(getContext(), MainActivity::class.java))
    }

    override fun getViewModelClass() = MyAppsViewModel::class.java

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        val mViewModel = getViewModel()
        // The view model calls back through this field. It is set on each view creation so it
        // points at the current fragment instance.
        mViewModel.listener = this

        binding.amsMyApp.setListener(this)

        setupListView()

        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed. Only a Success result runs the local logout; every other result is ignored.
        mViewModel.logoutResult.observe(viewLifecycleOwner, Observer {
            if (it is NetworkResult.Success) {
                logout()
            }
        })
    }

    override fun provideApplication() = requireActivity().application

    override fun setupGridView() {
        // Collects until the view's lifecycleScope is cancelled; each call adds another collector.
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().logoutState.collect { newState ->
                binding.amsMyApp.getMainGridAdapter().c(newState)
            }
        }
    }

    override fun setupListView() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted logout state is passed to the list adapter. The grid adapter receives
            // states only when setupGridView is called.
            getViewModel().logoutState.collect { newState ->
                binding.amsMyApp.getMainListAdapter().c(newState)
            }
        }
    }

    override fun onLogout() {
        val mViewModel = getViewModel()
        // Logout runs in viewModelScope, so it outlives this view. Its outcome returns to the
        // fragment only through the logoutResult observer.
        mViewModel.viewModelScope.launch {
            mViewModel.performLogout()
        }
    }

    override fun clearSearch() {
        // The keyboard is hidden only while both the view and the activity exist. Otherwise this
        // step is skipped without error.
        view?.let { v ->
            activity?.let { act ->
                val imm =
                    act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        val mViewModel = getViewModel()
        mViewModel.query = ""
        refreshApps()
    }

    override fun onSearchQuery(text: String) {
        val mViewModel = getViewModel()
        // The query is stored before the refresh, so the new paging source reads the new text
        // rather than the old one.
        mViewModel.query = text
        refreshApps()
        view?.let { v ->
            activity?.let { act ->
                val imm =
                    act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    override fun onSearchSubmit(query: String) {
    }

    /** The list and the grid show one paged flow: a refresh makes its new source, which reads the current query. */
    private fun refreshApps() {
        binding.amsMyApp.getMainListAdapter().refresh()
    }

    override fun onItemSelected(amsItem: AmsItem) {
        // The !! operators throw a NullPointerException if the item lacks an id, link or name. In
        // that case nothing is saved and no navigation happens.
        PriceFormatter.saveCredentials(
            requireContext(), amsItem.id!!, amsItem.link!!, amsItem.name!!
        )
        val intent = Intent(context, MainActivity::class.java)
        requireContext().startActivity(intent)
    }

    override fun onLoginError() {
        DebugLog.log(javaClass.name, "-------------inside on login error------------------")
        // A login error is handled as a full logout.
        logout()
    }

    override fun openHomePage() {
        // Webpage URL
        val url = "https://builder.example/"
        PriceFormatter.openUrl(requireContext(), url)
    }

    fun logout() {

        DebugLog.log(javaClass.name, "Inside logout success")

        val authToken = ""
        val clientId = ""
        val clientSecret = ""

        // The in-memory values are cleared before the stored session keys are removed.
        k2_2.x = authToken
        k2_2.y = clientId
        k2_2.z_3 = clientSecret

        val mSessionManager =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // apply writes in the background. Both removals target the same preferences file.
        mSessionManager.edit().remove("auth_cookies").apply()

        val sessionManagers = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        sessionManagers.edit().remove("admin_token").apply()

        // This writes "0" for id and secret, the value that ensureClientCredentials treats as
        // absent.
        getContext()?.let { PriceFormatter.saveCredentials(it, "0", "0", "") }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so Back
        // cannot return to a signed-in screen. finish then ends the current activity.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
        requireActivity().finish()
    }
}
