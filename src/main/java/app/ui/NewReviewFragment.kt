/*
 * Screen for writing a product review. When its view is created, it reads cached default data and
 * prefills name and email for a logged-in user. It also applies two store settings: one shows or
 * hides the rating bar, the other decides whether a rating is required. The submit button
 * delegates to ClickDispatcher. The fragment itself observes ReviewsViewModel's submitResult; on
 * success it publishes the product id to the activity-scoped ProductDetailViewModel and removes
 * itself. Back presses remove the fragment through HomeActivity, or pop the back stack elsewhere.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.base.BaseRepository
import app.ui.listeners.ClickDispatcher
import app.network.ServiceLocator
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.network.api.ApiService
import app.repository.ReviewsRepository
import app.utils.DebugLog
import app.utils.ToastUtils
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ReviewsViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.submitReview.SubmitReviewData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.databinding.ReviewFormBinding

/**
 * Declared with the generic base types. createRepository and getViewModelClass supply the
 * review-specific repository and view model, which is why getViewModel() is cast to
 * ReviewsViewModel below.
 */
class NewReviewFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>() {
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance; a
     * successful submission writes the product id into it.
     */
    private val viewModel: ProductDetailViewModel by activityViewModels<ProductDetailViewModel>()
    /**
     * Filled from PreferenceCache in onViewCreated.
     */
    var defaultData: DefaultData? = null
    /**
     * Stays true unless the woocommerce_review_rating_required setting is present with a value
     * other than "yes".
     */
    var ratingRequired: Boolean = true

    /**
     * Builds the repository from an ApiService that ServiceLocator creates over the base class's
     * remoteDataSource.
     */
    override fun createRepository(): BaseRepository {
        val webService = ServiceLocator.create(remoteDataSource) as ApiService
        return ReviewsRepository(webService)
    }

    override fun getViewModelClass(): Class<ReviewsViewModel> = ReviewsViewModel::class.java

    /**
     * Inflates fragment_new_review without attaching it to container and wraps it in
     * ReviewFormBinding; every getBinding() cast below relies on this type.
     */
    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ) = ReviewFormBinding.bind(layoutInflater.inflate(R.layout.fragment_new_review, container, false))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, so while this fragment is started it handles back presses
        // instead of the default behaviour.
        val callback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Inside HomeActivity the fragment removes itself; in any other activity the
                    // back stack is popped. Exceptions, such as requireActivity failing when
                    // detached, are only printed.
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeFragment(this@NewReviewFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        // Registering with this fragment as lifecycle owner removes the callback automatically
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // PreferenceCache's companion getters are used only after making sure an instance exists;
        // the same guard is repeated before each group of reads below.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())
        (getBinding() as ReviewFormBinding)
            .amsTitleBar
            .let { authorHeader ->

                authorHeader.setLeftButton(
                    AMSTitleBar.LeftButton.BACK,
                )
                val str = authorHeader.resources.getString(R.string.writereview)
                authorHeader.setTitleBarHeading(str)
                authorHeader.setTitleBarListener(
                    object : com.appmysite.baselibrary.titlebar.TitleBarListener {
                        override fun onTitleClick() {
                        }

                        override fun onSearchTextChanged(instockStatus: String?) {
                        }

                        // Forwards the back button, together with this fragment, to HomeActivity;
                        // this requires the host to be HomeActivity.
                        override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                            (requireActivity() as HomeActivity).handleTitleBarAction(leftButton, this@NewReviewFragment)
                        }

                        override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
                        }

                        override fun onSearchClose() {
                        }
                    },
                )
            }

        // Login state comes from the CMS_SHARED_PREFERENCES file under the key isLoggedIn,
        // defaulting to false. When it is false, the name and email fields keep their layout
        // visibility.
        val isLoggedIn =
            requireContext()
                .getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE,
                ).getBoolean("isLoggedIn", false)
        if (isLoggedIn) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val userData = PreferenceCache.getUserProfileData(requireContext())
            // A field is shown only when the stored profile lacks that value; otherwise it is
            // hidden and pre-filled. For example, a profile with both name and email shows neither
            // field.
            userData?.let {
                if (it.name.isNullOrEmpty()) {
                    (getBinding() as ReviewFormBinding).tilName.visibility = View.VISIBLE
                } else {
                    (getBinding() as ReviewFormBinding).tilName.visibility = View.GONE
                    (getBinding() as ReviewFormBinding).etName.setText(userData.name)
                }
                if (userData.email.isNullOrEmpty()) {
                    (getBinding() as ReviewFormBinding).tilEmail.visibility = View.VISIBLE
                } else {
                    (getBinding() as ReviewFormBinding).tilEmail.visibility = View.GONE
                    (getBinding() as ReviewFormBinding).etEmail.setText(userData.email)
                }
            }
        }

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // Settings are scanned in order and only two ids matter; each id is logged first. If an id
        // appears twice, the last entry wins. If the list is null, nothing is applied and the
        // rating bar keeps its layout visibility.
        PreferenceCache.getSettingsData(requireContext())?.forEach { item ->
            DebugLog.log(
                NewReviewFragment::class.java.name,
                item.id,
            )
            if (item.id == "woocommerce_enable_review_rating") {
                // Only the String "yes" shows the rating bar; any other value, including a
                // non-string, hides it.
                if (item.value is String && item.value == "yes") {
                    (getBinding() as ReviewFormBinding).rbReview.visibility = View.VISIBLE
                } else {
                    (getBinding() as ReviewFormBinding).rbReview.visibility = View.GONE
                }
            } else if (item.id == "woocommerce_review_rating_required") {
                // Any value other than "yes" makes the rating optional.
                if (item.value == "yes") {
                    ratingRequired = true
                } else {
                    ratingRequired = false
                }
            }
        }

        (getBinding() as ReviewFormBinding).btnSubmit.let { it1 ->
            val str = getString(R.string.submit_rev)
            it1.setButtonText(str)
            // Submitting is delegated to ClickDispatcher, given the id 19 and this fragment; this
            // class only reacts to submitResult below.
            it1.setOnClickListener(
                ClickDispatcher(
                    19,
                    this,
                ),
            )
        }

        (getViewModel() as ReviewsViewModel).submitResult.observe(
            viewLifecycleOwner,
            Observer<NetworkResult<SubmitReviewData>> { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        (viewModel as ProductDetailViewModel).imageIndexLive.value = result.value.product_id

                        // After the product id is published, a success toast is shown and the
                        // fragment removes itself; this path requires the host to be HomeActivity.
                        ToastUtils.success(requireContext(), getString(R.string.review_submit),
                                Toast.LENGTH_SHORT).show()
                        val activity = requireActivity()
                        (activity as HomeActivity).removeFragment(this@NewReviewFragment)
                    }

                    is NetworkResult.Failure -> {
                        // A failure keeps the form open and shows the error body's message as an
                        // error toast.
                        ToastUtils.error(requireContext(), result.errorBody?.message.toString()).show()
                    }

                }
            },
        )
    }

    /**
     * Shows the message as an error toast, the same style used for submission failures.
     */
    fun showToast(message: String) {
        ToastUtils.error(requireContext(), message).show()
    }

    /**
     * Takes the Application from the host activity, so it must only be called while the fragment
     * is attached.
     */
    override fun provideApplication(): Application = requireActivity().application

    companion object {
        val initialValue = 0
    }
}
