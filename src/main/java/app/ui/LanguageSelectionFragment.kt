/*
 * Shows the language list in a RecyclerView, sorts it by name, and marks the language saved in
 * shared preferences as checked. Picking a row stores the model in selectedLanguage and opens a
 * confirmation bottom sheet. Its close and continue buttons get click listeners built with this
 * fragment. One BottomSheetDialog is created per view and reused for every pick, and its dismiss
 * listener is handed the adapter. The host activity must be a HomeActivity, because the left
 * title-bar button is forwarded to it.
 */
package app.ui

import androidx.lifecycle.ViewModel
import app.network.ServiceLocator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.LanguageBinding
import com.peldeno.app220990.ui.activities.HomeActivity
import app.network.api.ApiService
import app.repository.SplashRepository
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.ui.adapters.LanguageAdapter
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.ClickHandler
import app.utils.PriceFormatter
import app.viewmodel.AppConfigViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.peldeno.app220990.network.models.customerLanguage.CustomerLanguageModel
import com.peldeno.app220990.R

class LanguageSelectionFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(),
    Animation.AnimationListener,
    TitleBarListener {
    /**
     * Set by the adapter callback just before the sheet is shown, so code run from the sheet's
     * buttons sees the latest pick; it is null until the first pick.
     */
    var selectedLanguage: CustomerLanguageModel? = null
    /**
     * Created in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    companion object {
        const val NO_SELECTION = 0
    }

    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): ViewBinding {
        return LanguageBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun createRepository(): BaseRepository {
        // The cast assumes ServiceLocator.create returns an ApiService for this data source; any
        // other type throws ClassCastException.
        return SplashRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun getViewModelClass(): Class<AppConfigViewModel> {
        return AppConfigViewModel::class.java
    }

    override fun onAnimationEnd(p0: Animation?) {

    }

    override fun onAnimationRepeat(p0: Animation?) {

    }

    override fun onAnimationStart(p0: Animation?) {

    }

    override fun onTitleClick() {

    }

    override fun onSearchClose() {

    }

    override fun onSearchTextChanged(p0: String) {

    }

    /**
     * Casting to HomeActivity means hosting this fragment in any other activity throws
     * ClassCastException on a left-button tap.
     */
    override fun onLeftButtonClick(titleBarLeftButton: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(titleBarLeftButton, this)
    }

    override fun onRightButtonClick(titleBarRightButton: AMSTitleBar.RightButton?) {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(p0: View, p1: Bundle?) {
        super.onViewCreated(p0, p1)
        (binding as LanguageBinding).amsTitleBar.setTitleBarListener(this)
        (binding as LanguageBinding).amsTitleBar.setTitleBarHeading(resources.getString(R.string.language))
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val languages = PriceFormatter.getLanguages()

        // Lists of zero or one entries are left unsorted, since there is nothing to order.
        if (languages.size > 1) {
            languages.sortWith(LanguageComparator())
        }

        // With an empty default, lang is empty when no language has been saved yet.
        val lang = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("language", "").toString()
        // With no saved language, the checked flags from getLanguages are kept. Otherwise each
        // model is checked exactly when its name equals the saved value, so every other entry is
        // unchecked.
        if (lang.isNotEmpty()) {
            for (model in languages) {
                model.checked = model.name == lang
            }
        }

        // Picking a language opens a confirmation bottom sheet
        val adapter = (LanguageAdapter(languages, requireContext()) {
            selectedLanguage = it
            // Setting the content view again on each pick replaces the sheet's views, so the
            // lookups and listeners below must be redone every time.
            bottomSheetDialog.setContentView(R.layout.language_confirmation_dialog)
            val ivClose = bottomSheetDialog.findViewById<ImageView>(R.id.iv_close)
            val btnContinue = bottomSheetDialog.findViewById<TextView>(R.id.btn_continue)
            // The !! throws NullPointerException if the confirmation layout lacks iv_close or
            // btn_continue.
            ivClose!!.setOnClickListener(
                ClickDispatcher(
                    18,
                    this@LanguageSelectionFragment
                )
            )
            btnContinue!!.setOnClickListener(ClickHandler(9, this))
            bottomSheetDialog.show()
        })

        val layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )
        (binding as LanguageBinding).rvLanguage.layoutManager = layoutManager
        (binding as LanguageBinding).rvLanguage.isNestedScrollingEnabled = true
        (binding as LanguageBinding).rvLanguage.adapter = adapter
        // Set once, after the adapter exists, because the same dialog instance serves every pick.
        bottomSheetDialog.setOnDismissListener(DialogDismissListener(adapter))
    }

    /**
     * compareValues falls back to the names' natural order, which for strings is case-sensitive,
     * so "Zulu" sorts before "alpha".
     */
    class LanguageComparator : Comparator<CustomerLanguageModel> {
        override fun compare(p0: CustomerLanguageModel, p1: CustomerLanguageModel): Int {
            return compareValues(p0.name, p1.name)
        }
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
