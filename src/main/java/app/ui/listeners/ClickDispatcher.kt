/*
 * Routes each click to one screen action chosen by the integer caseId given at construction, with
 * target holding the view, dialog, activity or fragment that action works on. onClick casts target
 * to the type that matches caseId, so the pair must agree or the cast throws ClassCastException.
 * The actions range from dismissals and toggles to form validation that writes errors into
 * TextInputLayouts, saves billing and shipping data through PreferenceCache, starts network
 * coroutines on a view model's scope and navigates to the next fragment. The flags isSyncing and
 * isSearchActive and the value lastViewedPair live on the shared PreferenceCache instance, so they
 * carry state between these actions and other screens.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.forgotPassword.AMSForgotPasswordView
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping
import com.peldeno.app220990.ui.activities.AuthActivity
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.databinding.FragmentAdditionalFieldBinding
import com.peldeno.app220990.databinding.BillingDetailsBinding
import com.peldeno.app220990.databinding.FragmentSettingsBinding
import com.peldeno.app220990.databinding.ShippingDetailsBinding
import com.peldeno.app220990.databinding.ShippingMethodBinding
import com.peldeno.app220990.databinding.ReviewFormBinding
import app.network.api.PreferenceCache
import dialogs.LoadingDialog
import app.ui.AddressFragment
import app.ui.AdditionalFieldsFragment
import app.ui.BillingDetailsFragment
import app.ui.BlogListFragment
import app.ui.BlogListFragment2
import app.ui.BlogListFragment3
import app.ui.ProductGalleryFragment
import app.ui.HideLanguageSheetAction
import app.ui.HomeFragment
import app.ui.LanguageSelectionFragment
import app.ui.MyOrdersFragment
import app.ui.NewReviewFragment
import app.ui.PaymentMethodFragment
import app.ui.PaymentsFragment
import app.ui.SettingsFragment
import app.ui.ShippingDetailsFragment
import app.ui.ShippingMethodFragment
import app.ui.TransactionResultFragment
import kotlinx.coroutines.launch
import com.appmysite.baselibrary.sidemenu.MenuItem
import prefs.saveString
import app.utils.AnimationEndListener
import app.utils.PriceFormatter
import app.viewmodel.AuthViewModel
import app.viewmodel.BillingUpdateCoroutine
import app.viewmodel.registerUserCoroutine
import app.viewmodel.ReviewsViewModel
import app.viewmodel.submitReview
import app.viewmodel.BillingViewModel

/**
 * Both properties are fixed at construction and read on every click, so one instance always
 * performs the same action on the same object; different behaviour needs a new instance with
 * another caseId.
 */
class ClickDispatcher(val caseId: Int, val target: Any) : View.OnClickListener {

    // Returns the shared cache, creating it on first use.
    private fun preferenceCache(): PreferenceCache {
        // The instance is kept in PreferenceCache's shared instance property, so flags set through
        // this helper are the same ones any other reader of that instance sees.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        return PreferenceCache.instance!!
    }

    /**
     * The clicked view v is ignored; the action depends only on caseId and target.
     */
    override fun onClick(v: View?) {
        when (caseId) {
            0 -> {
                val consentView = target as AMSConsentView
                // If no consent listener is set, the click does nothing.
                consentView.consentListener?.onConsentDeclined()
            }
            1 -> {
                val postListView = target as AMSPostListView
                postListView.postListListener?.onProductSelected()
                // refresh runs even when postListListener is null, so the list is reloaded either
                // way.
                postListView.refresh()
            }
            2 -> {
                val emailDialog = target as AMSForgotPasswordView
                emailDialog.tilEmail.error = ""
                if (emailDialog.etEmail.text.toString().isEmpty()) {
                    emailDialog.tilEmail.error = emailDialog.formConfig?.emptyEmailError
                } else {
                    val email = emailDialog.etEmail.text.toString()
                    // matches() requires the whole string to fit the platform email pattern, not
                    // just a part of it.
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        emailDialog.tilEmail.error = emailDialog.formConfig?.invalidEmailError
                    } else {
                        emailDialog.emailListener?.submitEmail(emailDialog.etEmail.text.toString())
                    }
                }
            }
            3 -> {
                val myAppsView = target as AMSMyAppsView
                myAppsView.myAppsListener?.onAppsChanged()
            }
            4 -> {
                val menu = target as AMSNewSliderMenu
                menu.menuListener?.onMenuRefresh()
            }
            5 -> {
                val menu = target as AMSSubSideMenuView
                // menuStack holds the path of opened submenus, with the one on screen last.
                val list = menu.menuStack
                // Example: stack [A, B, C] drops C and shows B's title and children. Stack [A]
                // drops A and hides the submenu. An empty stack just hides it.
                if (list.isNotEmpty() && list.size != 1) {
                    list.removeLast()
                    val lastItem = list.last()
                    menu.setTitleName(lastItem.title ?: "")
                    // A null child list becomes an empty list, so the adapter is cleared rather
                    // than left showing the old items.
                    val subList = (lastItem.childItems as MutableList<MenuItem>?) ?: ArrayList()
                    val subMenuAdapter = menu.subMenuAdapter
                    // subMenuAdapter is preferred and sideMenuAdapter is the fallback; if both are
                    // null, the title changes but the list does not.
                    if (subMenuAdapter != null) {
                        subMenuAdapter.items = subList
                        subMenuAdapter.notifyDataSetChanged()
                    } else {
                        val sideMenuAdapter = menu.sideMenuAdapter
                        if (sideMenuAdapter != null) {
                            sideMenuAdapter.items = subList
                            sideMenuAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    if (list.size == 1) {
                        list.removeLast()
                    }
                    menu.sideMenuListener?.hideSubMenu()
                }
            }
            6 -> {
                val dialog = target as LoadingDialog
                dialog.cancel()
            }
            8 -> {
                val toggle = target as android.widget.Checkable
                // Flips the checked state of whatever Checkable was passed, whether it is checked
                // or not.
                toggle.toggle()
            }
            9 -> {
                val holders = target as TextInputLayout
                val txt = holders.editText
                if (txt != null) {
                    // The cursor position is read before the transformation is swapped so it can
                    // be put back afterwards.
                    val start = txt.selectionEnd
                    // Password dots on means switch to plain text (null transformation); otherwise
                    // dots are turned on.
                    if (txt.transformationMethod is PasswordTransformationMethod) {
                        txt.transformationMethod = null
                    } else {
                        txt.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and setSelection would
                    // fail on a negative index.
                    if (start >= 0) {
                        txt.setSelection(start)
                    }
                    // Makes the end icon redraw to match the new visible or hidden state.
                    holders.refreshEndIconDrawableState()
                }
            }
            10 -> {
                val host = target as HomeActivity

                // Logout: session, profile, cart, recently viewed, locale, language and dashboard
                // keys are removed before the locale is reset to "en". AuthActivity is then
                // started with from_app_launch false. The host activity is not finished here.
                PreferenceCache.removeKey(host, "isLoggedIn")
                PreferenceCache.removeKey(host, "login_data")
                PreferenceCache.removeKey(host, "user_profile_data")
                PreferenceCache.removeKey(host, "cart_products")
                PreferenceCache.removeKey(host, "recently_viewed_products")
                PreferenceCache.removeKey(host, "local")
                PreferenceCache.removeKey(host, "language")
                PreferenceCache.removeKey(host, "selected_language_code")
                PreferenceCache.removeKey(host, "selected_language_name")
                PreferenceCache.removeKey(host, "dashboard_data")
                host.updateLocale("en")
                val intent = Intent(host, AuthActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("from_app_launch", false)
                intent.putExtras(bundle)
                host.startActivity(intent)
            }
            11 -> {
                val authScreen = target as AdditionalFieldsFragment
                // Hides the keyboard only when the fragment still has a view and is attached to an
                // activity; otherwise this step is skipped.
                val fragmentView = authScreen.view
                if (fragmentView != null) {
                    val activity = authScreen.activity
                    if (activity != null) {
                        val inputMethodManager = activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(fragmentView.windowToken, 0)
                    }
                }
                // Three-way decision. If text or option fields are valid, the user is registered;
                // otherwise, if the date is valid, the profile is fetched; otherwise the next
                // checkout screen is chosen from the shipping settings.
                if (authScreen.isTextValid || authScreen.isOptionValid) {
                    // Registration runs only if billing data was saved locally earlier; without it
                    // the click does nothing and no progress bar is shown.
                    val data =
                        PreferenceCache.getLocalBillingData(authScreen.requireContext())
                    if (data != null) {
                        val binding =
                            authScreen.getBinding() as FragmentAdditionalFieldBinding
                        binding.progressBar.visibility = View.VISIBLE
                        val host = authScreen.getViewModel() as AuthViewModel
                        val defaultData = authScreen.defaultData
                        val apiGetUrl =
                            defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!
                        val map: HashMap<String, Any> = HashMap()
                        // email, first_name and last_name must be non-null in the saved billing.
                        // Password, social token, social id and phone are sent empty, and
                        // register_type is "0".
                        map["email"] = data.email!!
                        map["password"] = ""
                        map["first_name"] = data.first_name!!
                        map["last_name"] = data.last_name!!
                        map["register_type"] = "0"
                        map["social_access_token"] = ""
                        map["social_id"] = ""
                        map["phone"] = ""
                        // The whole billing object goes into the request; shipping is added only
                        // if it was saved locally.
                        map["billing"] = data
                        val localShippingData =
                            PreferenceCache.getLocalShippingData(
                                authScreen.requireContext()
                            )
                        if (localShippingData != null) {
                            map["shipping"] = localShippingData
                        }
                        // Runs on viewModelScope, so the request is cancelled when the view model
                        // is cleared.
                        host.viewModelScope.launch { registerUserCoroutine(host, apiGetUrl, map) }
                    }
                } else if (authScreen.isDateValid) {
                    authScreen.fetchUserProfile()
                } else {
                    // With skipShipping set, an amount of exactly 0.0f goes straight to
                    // PaymentsFragment with order_status "processing", and any other amount such
                    // as 12.5f goes to PaymentMethodFragment. Without skipShipping, the shipping
                    // method screen comes next.
                    if (PriceFormatter.skipShipping) {
                        if (authScreen.amount == 0.0f) {
                            val fragment = PaymentsFragment()
                            val bundle = Bundle()
                            bundle.putString("order_status", "processing")
                            fragment.arguments = bundle
                            authScreen.navigateTo(fragment)
                        } else {
                            authScreen.navigateTo(PaymentMethodFragment())
                        }
                    } else {
                        authScreen.navigateTo(ShippingMethodFragment())
                    }
                }
            }
            12 -> {
                val alertDialog = target as AlertDialog
                alertDialog.dismiss()
            }
            13 -> {
                val billingDetailsScreen = target as BillingDetailsFragment
                val binding = billingDetailsScreen.getBinding() as BillingDetailsBinding

                // All nine errors are cleared first so that only the error found by this click
                // remains.
                binding.tilFirstName.error = ""
                binding.tilLastName.error = ""
                binding.tilEmail.error = ""
                binding.tilPhone.error = ""
                binding.tilCountry.error = ""
                binding.tilAddressOne.error = ""
                binding.tilCity.error = ""
                binding.tilState.error = ""
                binding.tilPostal.error = ""
                // The chain stops at the first failing field, so only one error is shown per
                // click. Example: an empty last name and a bad email show only the last name
                // error.
                val isValid: Boolean = if (binding.etFirstName.text.isNullOrEmpty()) {
                    binding.tilFirstName.error = billingDetailsScreen.getString(R.string.first_name)
                    false
                } else if (binding.etLastName.text.isNullOrEmpty()) {
                    binding.tilLastName.error = billingDetailsScreen.getString(R.string.last_name)
                    false
                } else if (binding.etEmail.text.isNullOrEmpty()) {
                    binding.tilEmail.error = billingDetailsScreen.getString(R.string.email_empty)
                    false
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString())
                        .matches()
                ) {
                    binding.tilEmail.error = billingDetailsScreen.getString(R.string.valid_email)
                    false
                } else if (binding.etPhone.text.isNullOrEmpty()) {
                    binding.tilPhone.error = billingDetailsScreen.getString(R.string.enter_phone)
                    false
                } else if (binding.etPhone.text.toString().length !in 6..14) {
                    binding.tilPhone.error = billingDetailsScreen.getString(R.string.valid_phone_number)
                    false
                } else if (binding.tvCountry.text.isNullOrEmpty()) {
                    binding.tilCountry.error = billingDetailsScreen.getString(R.string.select_country)
                    false
                } else if (binding.etAddressOne.text.isNullOrEmpty()) {
                    binding.tilAddressOne.error = billingDetailsScreen.getString(R.string.billing_address)
                    false
                } else if (binding.etCity.text.isNullOrEmpty()) {
                    binding.tilCity.error = billingDetailsScreen.getString(R.string.enter_city)
                    false
                } else if (binding.tvState.text.isNullOrEmpty()) {
                    binding.tilState.error = billingDetailsScreen.getString(R.string.select_state)
                    false
                } else if (binding.etPostal.text.isNullOrEmpty()) {
                    binding.tilPostal.error = billingDetailsScreen.getString(R.string.billing_zipcode)
                    false
                } else {
                    true
                }

                // If settingsData is null, nothing is saved or sent, even for a valid form.
                val settingsDataList = billingDetailsScreen.settingsData
                if (isValid && settingsDataList != null) {
                    // Country and state are shown as names and turned into codes by the first
                    // case-insensitive name match. Without a match the typed name is kept. States
                    // are looked up only inside the matched country.
                    var currCountry = binding.tvCountry.text.toString()
                    val matchingCountries = billingDetailsScreen.mainCountriesList.filter {
                        it.name.equals(currCountry, ignoreCase = true)
                    }
                    var currState = binding.tvState.text.toString()
                    if (matchingCountries.isNotEmpty()) {
                        val data = matchingCountries.first()
                        currCountry = data.code
                        val matchingStates = data.states.filter {
                            it.name.equals(currState, ignoreCase = true)
                        }
                        if (matchingStates.isNotEmpty()) {
                            currState = matchingStates.first().code
                        }
                    }

                    // Billing is built positionally, so the argument order must follow the
                    // constructor: address lines, city, company, country, email, names, phone,
                    // postcode, state.
                    val billing = Billing(
                        binding.etAddressOne.text.toString(),
                        binding.etAddressTwo.text.toString(),
                        binding.etCity.text.toString(),
                        binding.etCompany.text.toString(),
                        currCountry,
                        binding.etEmail.text.toString(),
                        binding.etFirstName.text.toString(),
                        binding.etLastName.text.toString(),
                        binding.etPhone.text.toString(),
                        binding.etPostal.text.toString(), currState
                    )
                    val shipTO = "woocommerce_ship_to_destination"
                    // The ship-to setting sets the flags. "shipping" sets isSyncing false,
                    // "billing" sets isSyncing true, and any other value or an exception sets
                    // isSearchActive true. With no such entry the flags stay as they were.
                    // isSearchActive is never set false here, so an earlier true value remains.
                    val filterSettingsList = settingsDataList.filter { it.id == shipTO }
                    if (filterSettingsList.isNotEmpty()) {
                        try {
                            val shipToDestination = filterSettingsList.first().value.toString()
                            if (shipToDestination.equals("shipping", ignoreCase = true)) {
                                preferenceCache().isSyncing = false
                            } else if (shipToDestination.equals("billing", ignoreCase = true)) {
                                preferenceCache().isSyncing = true
                            } else {
                                preferenceCache().isSearchActive = true
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            preferenceCache().isSearchActive = true
                        }
                    }
                    // From the cart, billing is stored locally. If isSearchActive is set, the same
                    // address is copied into shipping and AddressFragment opens; otherwise
                    // ShippingDetailsFragment opens to collect a separate shipping address.
                    if (billingDetailsScreen.fromCartScreen) {
                        PreferenceCache.saveLocalBillingData(
                            billingDetailsScreen.requireContext(),
                            billing
                        )
                        if (preferenceCache().isSearchActive) {
                            // Shipping reuses the billing fields without email and phone.
                            val shipping = Shipping(
                                binding.etAddressOne.text.toString(),
                                binding.etAddressTwo.text.toString(),
                                binding.etCity.text.toString(),
                                binding.etCompany.text.toString(),
                                currCountry,
                                binding.etFirstName.text.toString(),
                                binding.etLastName.text.toString(),
                                binding.etPostal.text.toString(), currState
                            )
                            PreferenceCache.saveLocalShippingData(
                                billingDetailsScreen.requireContext(),
                                shipping
                            )
                            val fragment = AddressFragment()
                            val bundle = Bundle()
                            // On this path from_cart_screen is always true, since fromCartScreen
                            // was checked above.
                            bundle.putBoolean(
                                "from_cart_screen",
                                billingDetailsScreen.fromCartScreen
                            )
                            fragment.arguments = bundle
                            billingDetailsScreen.navigateTo(fragment)
                        } else {
                            val fragment = ShippingDetailsFragment()
                            val bundle = Bundle()
                            bundle.putBoolean(
                                "from_cart_screen",
                                billingDetailsScreen.fromCartScreen
                            )
                            fragment.arguments = bundle
                            billingDetailsScreen.navigateTo(fragment)
                        }
                    } else {
                        // Outside the cart flow the profile is updated on the server, but only
                        // when loginData exists; otherwise the click ends silently.
                        billingDetailsScreen.loginData?.let {
                            binding.progressBar.visibility = View.VISIBLE
                            val host = billingDetailsScreen.getViewModel() as BillingViewModel
                            val defaultData = billingDetailsScreen.defaultData
                            val apiGetUrl =
                                defaultData!!.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
                            // The authorization value joins token type and token with a space,
                            // e.g. "Bearer" and "abc" give "Bearer abc".
                            val tokenType = it.token_type + " " + it.access_token
                            val map: HashMap<String, Any> = HashMap()
                            map["billing"] = billing
                            // Shipping is sent only when isSearchActive is set, mirroring the cart
                            // path where billing is copied to shipping.
                            if (preferenceCache().isSearchActive) {
                                map["shipping"] =
                                    Shipping(
                                        binding.etAddressOne.text.toString(),
                                        binding.etAddressTwo.text.toString(),
                                        binding.etCity.text.toString(),
                                        binding.etCompany.text.toString(),
                                        currCountry,
                                        binding.etFirstName.text.toString(),
                                        binding.etLastName.text.toString(),
                                        binding.etPostal.text.toString(), currState
                                    )
                            }
                            host.viewModelScope.launch {
                                BillingUpdateCoroutine(
                                    host,
                                    apiGetUrl,
                                    tokenType,
                                    map
                                ).perform()
                            }
                        }
                    }
                }
            }
            14 -> {
                val fragment = target as BlogListFragment
                // Cases 14, 15 and 20 follow the same pattern: switch to grid, store the choice
                // under blogViewType in CMS_SHARED_PREFERENCES, then rebuild the list. apply()
                // writes in the background, while the rebuild reads the in-memory viewType.
                fragment.viewType = "grid"
                fragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().putString("blogViewType", fragment.viewType).apply()
                fragment.setupRecyclerView()
            }
            15 -> {
                val fragment = target as BlogListFragment2
                fragment.viewType = "grid"
                fragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().putString("blogViewType", fragment.viewType).apply()
                fragment.setupList()
            }
            16 -> {
                val fragment = target as ProductGalleryFragment
                val activity = fragment.requireActivity() as HomeActivity
                // The bottom navigation is shown again before the gallery fragment is removed from
                // the host activity.
                activity.showBottomNavigation()
                val activity1 = fragment.requireActivity() as HomeActivity
                activity1.removeFragment(fragment)
            }
            17 -> {
                val fragment = target as HomeFragment
                // Opens the third blog list with is_sticky set to true in its arguments.
                val stickyFragment = BlogListFragment3()
                val bundle = Bundle()
                bundle.putBoolean(
                    "is_sticky",
                    true
                )
                stickyFragment.arguments = bundle
                fragment.navigateTo(stickyFragment)
            }
            18 -> {
                val fragment = target as LanguageSelectionFragment
                fragment.bottomSheetDialog.dismiss()
            }
            19 -> {
                val fragment = target as NewReviewFragment
                // The keyboard is hidden first so the toast and the form are not covered.
                val fragmentView = fragment.view
                if (fragmentView != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val inputMethodManager = activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(fragmentView.windowToken, 0)
                    }
                }
                val binding = fragment.getBinding() as ReviewFormBinding
                // A rating is required only when ratingRequired is set and the bar is visible; 0f
                // means no star was chosen. Name and email are checked only when their fields are
                // visible. The first failing check shows a toast and stops.
                if (fragment.ratingRequired && binding.rbReview.visibility == View.VISIBLE && binding.rbReview.rating == 0f) {
                    fragment.showToast(fragment.getString(R.string.rating_required))
                } else if (binding.etReview.text.toString().isEmpty()) {
                    fragment.showToast(fragment.getString(R.string.enter_your_review))
                } else if (binding.tilName.visibility == View.VISIBLE && binding.etName.text.toString()
                        .isEmpty()
                ) {
                    fragment.showToast(fragment.getString(R.string.review_name_error))
                } else if (binding.tilEmail.visibility == View.VISIBLE && binding.etEmail.text.toString()
                        .isEmpty()
                ) {
                    fragment.showToast(fragment.getString(R.string.review_email_error))
                } else if (binding.tilEmail.visibility == View.VISIBLE && !android.util.Patterns.EMAIL_ADDRESS.matcher(
                        binding.etEmail.text.toString()
                    ).matches()
                ) {
                    fragment.showToast(fragment.getString(R.string.valid_email))
                } else {
                    val host = fragment.getViewModel() as ReviewsViewModel
                    val defaultData = fragment.defaultData
                    val apiGetUrl =
                        defaultData?.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!
                    val map = HashMap<String, Any>()
                    map["review"] = binding.etReview.text.toString()
                    map["product_id"] =
                        preferenceCache().lastViewedPair!!.first.id
                    // Email and name are sent even when their fields are hidden, in which case
                    // they are usually empty strings.
                    map["reviewer_email"] = binding.etEmail.text.toString()
                    if (binding.rbReview.visibility == View.VISIBLE) {
                        // The rating goes as text, e.g. 4.0f becomes "4.0", and is left out when
                        // the bar is hidden.
                        map["rating"] = binding.rbReview.rating.toString()
                    }
                    map["reviewer"] = binding.etName.text.toString()
                    host.submitReview(apiGetUrl, map)
                }
            }
            20 -> {
                val fragment = target as BlogListFragment3
                fragment.viewType = "grid"
                fragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().putString("blogViewType", fragment.viewType).apply()
                fragment.setupRecyclerView()
            }
            21 -> {
                val fragment = target as SettingsFragment
                val binding = fragment.getBinding() as FragmentSettingsBinding
                // Slides the bottom sheet down by its own height over 500 ms. fillAfter keeps it
                // at the end position, and HideLanguageSheetAction runs when the animation ends.
                val rootView = binding.bottomSheet.layoutDialogMain as ConstraintLayout
                rootView.startAnimation(
                    TranslateAnimation(
                        0.0f,
                        0.0f,
                        0.0f,
                        rootView.height.toFloat()
                    ).apply {
                        setAnimationListener(
                            AnimationEndListener(
                                HideLanguageSheetAction(
                                    fragment
                                )
                            )
                        )
                        duration = 500
                        fillAfter = true
                    })
            }
            22 -> {
                val fragment = target as ShippingDetailsFragment
                // Each click inverts isShipDifferent and keeps the form visibility and the
                // checkbox icon in step with it.
                if (fragment.isShipDifferent) {
                    fragment.isShipDifferent = false
                    (fragment.getBinding() as ShippingDetailsBinding).clShippingFormParent.visibility = View.GONE
                    (fragment.getBinding() as ShippingDetailsBinding).ivShipDiffAddress.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.unchecked
                        )
                    )
                } else {
                    fragment.isShipDifferent = true
                    (fragment.getBinding() as ShippingDetailsBinding).clShippingFormParent.visibility = View.VISIBLE
                    (fragment.getBinding() as ShippingDetailsBinding).ivShipDiffAddress.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_tick
                        )
                    )
                }
            }
            23 -> {
                val fragment = target as ShippingMethodFragment
                // With no shipping method chosen, the list plays the error animation and nothing
                // else happens.
                if (fragment.shippingMethodResponse == null) {
                    val animation =
                        AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.error_animation)
                    (fragment.getBinding() as ShippingMethodBinding).recycler.startAnimation(
                        animation
                    )
                } else {
                    preferenceCache()
                    // The chosen method is stored as JSON under shipping_method_response in
                    // CMS_SHARED_PREFERENCES.
                    fragment.requireContext().saveString(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE,
                        "shipping_method_response",
                        Gson().toJson(fragment.shippingMethodResponse!!)
                    )
                    // Cost and tax are parsed with toFloat, which throws NumberFormatException on
                    // non-numeric text; the !! throws when either is null. Example: cost "5.00"
                    // and tax "0.95" give 5.95f.
                    val shipping = fragment.shippingMethodResponse?.cost?.toFloat()!!
                    val tax = fragment.shippingMethodResponse?.tax?.toFloat()!!
                    val cost = tax + shipping
                    // Only when progressValue and the total cost are both zero does checkout skip
                    // to PaymentsFragment with order_status "processing".
                    if (fragment.progressValue == 0f && cost == 0f) {
                        val paymentsFragment = PaymentsFragment()
                        val bundle = Bundle()
                        bundle.putString("order_status", "processing")
                        paymentsFragment.arguments = bundle
                        fragment.navigateTo(paymentsFragment)
                    } else {
                        val isPayment =
                            u2_2.E?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1
                        if (isPayment) {
                            fragment.navigateTo(PaymentMethodFragment())
                        } else {
                            fragment.navigateTo(PaymentsFragment())
                        }
                    }
                }
            }
            else -> {
                // Every caseId not listed, 7 included, lands here and needs a
                // TransactionResultFragment target, or the cast throws.
                val fragment = target as TransactionResultFragment
                fragment.navigateTo(MyOrdersFragment())
            }
        }
    }
}
