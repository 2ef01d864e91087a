/*
 * Shows the user's billing and shipping addresses and, when opened from the cart, prepares the
 * checkout step: account toggles, the Continue button, allowed country lists and the store's
 * checkout fields. Address data comes from several sources in a fixed order: first the cached
 * profile, then the locally saved checkout addresses, and later a fresh profile from the network,
 * a result from the billing form or a loading signal on the shared activity view model. Every
 * source is drawn with the same field-by-field rendering rules. Country and state codes become
 * names through the cached country list, which is also filtered by the store settings and cached
 * again as billing and shipping countries. Shared state lives in PreferenceCache, the shared
 * preferences login flag and the activity-scoped BillingFlagsViewModel.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.clicks2.ClickHandler
import com.peldeno.app220990.databinding.FragmentAddressBinding
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.AddressRepository
import app.utils.PriceFormatter
import app.viewmodel.AddressViewModel
import app.viewmodel.BillingFlagsViewModel
import app.viewmodel.getUserProfile
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.countries.CountryDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.utils.Constants
import androidx.core.os.BundleCompat

/**
 * The base fragment is typed with the generic ViewModel, ViewBinding and BaseRepository, so the
 * binding is cast to FragmentAddressBinding and the view model to AddressViewModel wherever their
 * own members are needed. The casts hold because createBinding and getViewModelClass supply
 * exactly these types.
 */
class AddressFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>() {

    /**
     * Read from the cache at the start of onViewCreated. It must be set there before the account
     * settings, theme settings or API URLs are read from it, because reading a lateinit before
     * assignment throws.
     */
    lateinit var defaultData: DefaultData
    /**
     * Records whether the account toggle prepared for checkout starts with the tick drawable. It
     * is true when the update-account row is shown ticked or the create-account row starts ticked,
     * and false when the create row starts unticked or neither row is shown. Outside checkout it
     * keeps its default false.
     */
    var isUpdateAccountShown = false
    /**
     * Store settings from the cache. When null, the billing and shipping country lists are not
     * recomputed on this screen.
     */
    var settingsData: SettingsData? = null
    /**
     * Set only when the shared preferences login flag is on. While it is null, no profile request
     * is sent.
     */
    var loginData: LoginData? = null
    /**
     * True when the screen is part of checkout, from either the "from_cart_screen" or the
     * "showPayment" argument. It decides whether the action bar, account toggles, locally saved
     * addresses and checkout fields are used.
     */
    var fromCartScreen: Boolean = false
    /**
     * Scoped to the hosting activity, so its completeState and loadingState are shared with the
     * activity's other fragments instead of being reset with this fragment.
     */
    val viewModel by activityViewModels<BillingFlagsViewModel>()

    /**
     * Inflates the layout without attaching it to the parent, leaving attachment to the fragment
     * machinery, and binds it as FragmentAddressBinding.
     */
    override fun createBinding(inflater: LayoutInflater, root: ViewGroup?) : ViewBinding {
        val binding = FragmentAddressBinding.bind(inflater.inflate(R.layout.fragment_address, root, false))
        return binding
    }

    /**
     * The repository reaches the API through an interface that ServiceLocator builds from the base
     * class's remote data source.
     */
    override fun createRepository(): BaseRepository {
        return AddressRepository(apiInterface = ServiceLocator.create(remoteDataSource))
    }

    /**
     * Tells the base which view model class to build. Because of this choice, getViewModel()
     * results are cast back to AddressViewModel throughout this fragment.
     */
    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Fills the billing and shipping views from a profile; null data, or a null billing or
     * shipping part, leaves that part untouched. Views are only ever made visible and filled,
     * never hidden or cleared, so a field drawn by an earlier call stays on screen when later data
     * has it empty. The billing part shows email, name, company, phone and address, while the
     * shipping part shows name, company and address only.
     */
    fun showProfileAddresses(data: UserProfileData?) {
        data?.let { userDetailsResponse ->
            userDetailsResponse.billing?.let { billingData ->
                if (billingData.email.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvBillingEmail.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).tvBillingEmail.text = billingData.email
                }
                // The name is "first last" when both parts are present, and otherwise just
                // whichever part is present. For example, first "Ana" and last "Ruiz" give "Ana
                // Ruiz", and an empty first with last "Ruiz" gives "Ruiz".
                if (billingData.first_name.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvBillingName.visibility = View.VISIBLE
                    var firstName = billingData.first_name
                    if (billingData.last_name.orEmpty().isNotEmpty()) {
                        firstName += " " + billingData.last_name
                    }
                    (binding as FragmentAddressBinding).tvBillingName.text = firstName
                } else if (billingData.last_name.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvBillingName.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).tvBillingName.text = billingData.last_name
                }
                // Company and phone are each shown only when non-empty; null counts as empty
                // through orEmpty().
                if (billingData.company.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvBillingCompany.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).tvBillingCompany.text = billingData.company
                }
                if (billingData.phone.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvBillingPhone.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).tvBillingPhone.text = billingData.phone
                }
                // The address line is drawn only when PriceFormatter.isAddressValid accepts the
                // six parts. When it does not, the address view keeps whatever it showed before.
                if (PriceFormatter.isAddressValid(
                        billingData.address_1,
                        billingData.address_2,
                        billingData.city,
                        billingData.state,
                        billingData.country,
                        billingData.postcode
                    )
                ) {
                    (binding as FragmentAddressBinding).tvBillingAddress.visibility = View.VISIBLE
                    // Each non-empty part after address_1 is appended with ", " in front of it,
                    // and one leading separator is stripped at the end. Example: empty address_1,
                    // address_2 "Flat 2", city "Leeds", empty state, country "GB" and postcode
                    // "LS1" build ", Flat 2, Leeds, <cached name for GB>, LS1", which becomes
                    // "Flat 2, Leeds, <cached name for GB>, LS1".
                    var address = ""
                    if (billingData.address_1.orEmpty().isNotEmpty()) {
                        address = address.plus(billingData.address_1)
                    }

                    if (billingData.address_2.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(billingData.address_2)
                    }
                    if (billingData.city.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(billingData.city)
                    }
                    // The raw codes are the starting values, so when the cached list has no match,
                    // the code itself is printed.
                    var country = billingData.country
                    var state = billingData.state
                    // The country is matched on its code, ignoring case, and the state is looked
                    // up only inside the matched country. single() throws if the cached list holds
                    // more than one country with that code, or a country holds more than one state
                    // with that code. A null country or state code matches nothing.
                    PreferenceCache.Provider.getInstance().let { preferenceCache ->
                        val allCountries = PreferenceCache.getAllCountries(requireContext())
                        val foundCountry =
                            allCountries.filter { it.code.equals(billingData.country, true) }
                        if (foundCountry.isNotEmpty()) {
                            country = foundCountry.single().name
                            val states = foundCountry.single().states
                            val foundState = states.filter { it.code.equals(billingData.state, true) }
                            if (foundState.isNotEmpty()) {
                                state = foundState.single().name
                            }
                        }
                    }
                    // Whether the state and country are appended depends on the raw codes being
                    // non-empty, but the text appended is the resolved name when one was found.
                    if (billingData.state.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(state)
                    }
                    if (billingData.country.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(country)
                    }
                    if (billingData.postcode.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(billingData.postcode)
                    }
                    // Only the first ", " is removed, which is the leading one left when address_1
                    // was empty; the separators between later parts stay.
                    if (address.startsWith(", ")) {
                        address = address.replaceFirst(", ", "")
                    }
                    (binding as FragmentAddressBinding).tvBillingAddress.text = address
                }
            }
        }

        // The shipping part uses the same rules as billing, with no email or phone views.
        data?.let { userDetailsResponse ->
            userDetailsResponse.shipping?.let { shippingData ->
                if (shippingData.first_name.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvShippingName.visibility = View.VISIBLE
                    var firstName = shippingData.first_name
                    if (shippingData.last_name.orEmpty().isNotEmpty()) {
                        firstName += " " + shippingData.last_name
                    }
                    (binding as FragmentAddressBinding).tvShippingName.text = firstName
                } else if (shippingData.last_name.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvShippingName.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).tvShippingName.text = shippingData.last_name
                }
                if (shippingData.company.orEmpty().isNotEmpty()) {
                    (binding as FragmentAddressBinding).tvShippingCompany.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).tvShippingCompany.text = shippingData.company
                }
                // The shipping address line uses the same validity check, so an address rejected
                // there leaves tvShippingAddress as it was.
                if (PriceFormatter.isAddressValid(
                        shippingData.address_1,
                        shippingData.address_2,
                        shippingData.city,
                        shippingData.state,
                        shippingData.country,
                        shippingData.postcode
                    )
                ) {
                    (binding as FragmentAddressBinding).tvShippingAddress.visibility = View.VISIBLE
                    var address = ""
                    if (shippingData.address_1.orEmpty().isNotEmpty()) {
                        address = address.plus(shippingData.address_1)
                    }

                    if (shippingData.address_2.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(shippingData.address_2)
                    }
                    if (shippingData.city.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(shippingData.city)
                    }
                    var country = shippingData.country
                    var state = shippingData.state

                    // Shipping codes are resolved against the same cached country list as billing
                    // codes, so both map to the same names.
                    PreferenceCache.Provider.getInstance().let { preferenceCache ->
                        val allCountries = PreferenceCache.getAllCountries(requireContext())
                        val foundCountry =
                            allCountries.filter { it.code.equals(shippingData.country, true) }
                        if (foundCountry.isNotEmpty()) {
                            country = foundCountry.single().name
                            val states = foundCountry.single().states
                            val foundState = states.filter { it.code.equals(shippingData.state, true) }
                            if (foundState.isNotEmpty()) {
                                state = foundState.single().name
                            }
                        }
                    }



                    if (shippingData.state.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(state)
                    }
                    if (shippingData.country.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(country)
                    }
                    if (shippingData.postcode.orEmpty().isNotEmpty()) {
                        address = address.plus(", ")
                        address = address.plus(shippingData.postcode)
                    }
                    // Same leading-separator cleanup as for billing.
                    if (address.startsWith(", ")) {
                        address = address.replaceFirst(", ", "")
                    }
                    (binding as FragmentAddressBinding).tvShippingAddress.text = address
                }
            }
        }


    }


    /**
     * Sets up the screen in this order: cached defaults and login, title bar, checkout mode,
     * account toggles, click handlers, profile drawing and request, billing form result, local
     * checkout addresses, loading observer, country lists and checkout fields. The order matters
     * because later drawing passes write over the same views as earlier ones.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults and settings are read first, because the account toggles, the profile request
        // and the checkout fields request all read from defaultData.
        defaultData = PreferenceCache.getDefaultData(requireContext())
        settingsData = PreferenceCache.getSettingsData(requireContext())
        // The login flag lives in the "CMS_SHARED_PREFERENCES" file, and a missing flag counts as
        // logged out.
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                "isLoggedIn",
                false
            )
        ) {
            loginData = PreferenceCache.getLoginData(requireContext())
        }


        (binding as FragmentAddressBinding).amsTitleBar.run {
            // Back presses are handed to HomeActivity, so the fragment must be hosted there or the
            // cast throws. The other title bar events do nothing.
            setTitleBarHeading(getString(R.string.myaddress))
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarListener(object : TitleBarListener {
                override fun onLeftButtonClick(onLeftButtonClick: AMSTitleBar.LeftButton) {
                    (requireActivity() as HomeActivity).handleTitleBarAction(onLeftButtonClick, this@AddressFragment)
                }

                override fun onRightButtonClick(onRightButtonClick: AMSTitleBar.RightButton) {

                }

                override fun onTitleClick() {
                }

                override fun onSearchClose() {
                }

                override fun onSearchTextChanged(searchText: String) {
                }
            })
        }


        // Missing arguments, or a missing "from_cart_screen" key, leave checkout mode off, since
        // getBoolean defaults to false.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
            // The shipping form reopens this screen with "showPayment" when it was opened from the checkout.
            if (it.getBoolean("showPayment")) fromCartScreen = true
        }

        // In checkout mode the action bar is shown, and the create and update account rows are
        // decided from the store's account settings.
        if (fromCartScreen) {
            (binding as FragmentAddressBinding).clButtonAction.visibility = View.VISIBLE
            val accountSettings = defaultData.account_settings
            var isCheckoutLoginRemainder = false
            var isGuestCheckout = false
            var isAllowCreateAccount = false
            var isCreateAccountMandatory = false
            var showCreateAccount = false
            var isOptionallyCreateAccount = false
            // A setting counts as on only when its value is exactly "yes"; any other value, or a
            // missing id, leaves its flag false. If an id appears more than once, the last entry
            // wins.
            accountSettings?.forEach { settings ->
                when (settings.id) {
                    "woocommerce_enable_checkout_login_reminder" -> {
                        isCheckoutLoginRemainder = settings.value == "yes"
                    }
                    "woocommerce_enable_guest_checkout" -> {
                        isGuestCheckout = settings.value == "yes"
                    }
                    "woocommerce_enable_signup_and_login_from_checkout" -> {
                        isAllowCreateAccount = settings.value == "yes"
                    }
                }
            }
            // Account creation is optional with guest checkout and required without it
            if (!isCheckoutLoginRemainder && isGuestCheckout && isAllowCreateAccount) {
                showCreateAccount = true
                isOptionallyCreateAccount = true
            } else if (!isCheckoutLoginRemainder && isGuestCheckout && !isAllowCreateAccount) {
                showCreateAccount = false
                isOptionallyCreateAccount = false
            } else if (isCheckoutLoginRemainder && isGuestCheckout && isAllowCreateAccount) {
                showCreateAccount = true
                isOptionallyCreateAccount = true
            } else if (isCheckoutLoginRemainder && !isGuestCheckout && isAllowCreateAccount) {
                isCreateAccountMandatory = true
                showCreateAccount = false
                isOptionallyCreateAccount = true
            } else if (!isCheckoutLoginRemainder && !isGuestCheckout && isAllowCreateAccount) {
                isCreateAccountMandatory = true
                showCreateAccount = false
                isOptionallyCreateAccount = true
            }

            // completeState becomes true only for a logged-out user when account creation is
            // mandatory; a logged-in user always gets false here.
            viewModel.completeState.value =
                !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                    "isLoggedIn",
                    false
                ) && isCreateAccountMandatory

            val appSettings = defaultData.theme?.app_settings

            val showUpdateAccountToggleOnCheckout =
                appSettings?.checkout_settings?.show_update_profile_toogle_on_checkout?.let { it == 1 }!!
            // The four branches cover: create offered and logged in; create offered and logged
            // out; create not offered and logged out; and the remaining case, a logged-in user
            // with only the update toggle on. When neither is offered, both rows are hidden.
            if (showCreateAccount || showUpdateAccountToggleOnCheckout) {
                // A logged-in user never sees the create row. The update row appears, ticked, only
                // when the update toggle setting is on.
                if (showCreateAccount && requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).getBoolean("isLoggedIn", false)
                ) {
                    (binding as FragmentAddressBinding).clCreateAccount.visibility = View.GONE
                    (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.GONE
                    isUpdateAccountShown = false
                    if (showUpdateAccountToggleOnCheckout) {

                        (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.VISIBLE
                        isUpdateAccountShown = true
                        (binding as FragmentAddressBinding).ivUpdateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                    }
                } else if (showCreateAccount && !requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).getBoolean("isLoggedIn", false)
                ) {
                    (binding as FragmentAddressBinding).clCreateAccount.visibility = View.VISIBLE
                    (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.GONE
                    // The create row starts ticked when account creation is optional and unticked
                    // otherwise, and isUpdateAccountShown follows the same choice.
                    if (isOptionallyCreateAccount) {
                        isUpdateAccountShown = true
                        (binding as FragmentAddressBinding).ivCreateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                    } else {
                        isUpdateAccountShown = false
                        (binding as FragmentAddressBinding).ivCreateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.unchecked
                            )
                        )
                    }
                } else if (!showCreateAccount && !requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).getBoolean("isLoggedIn", false)
                ) {
                    (binding as FragmentAddressBinding).clCreateAccount.visibility = View.GONE
                    (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.GONE
                    // A logged-out user without the create offer sees neither row, even when the
                    // update toggle setting is on.
                    isUpdateAccountShown = false
                } else {
                    (binding as FragmentAddressBinding).clCreateAccount.visibility = View.GONE
                    (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.VISIBLE
                    // Reached only by a logged-in user when the update toggle setting is on and no
                    // create row is offered.
                    isUpdateAccountShown = true
                    (binding as FragmentAddressBinding).ivUpdateAccount.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_tick
                        )
                    )
                }
            } else {
                (binding as FragmentAddressBinding).clCreateAccount.visibility = View.GONE
                (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.GONE
            }
            (binding as FragmentAddressBinding).ivCreateAccount.setOnClickListener(
                AddressClickHandler(
                    this,
                    1
                )
            )
            (binding as FragmentAddressBinding).ivUpdateAccount.setOnClickListener(
                AddressActionListener(
                    this,
                    1
                )
            )
        } else {
            (binding as FragmentAddressBinding).clButtonAction.visibility = View.GONE
            (binding as FragmentAddressBinding).clCreateAccount.visibility = View.GONE
            (binding as FragmentAddressBinding).clUpdateAccount.visibility = View.GONE
        }

        (binding as FragmentAddressBinding).amsButton.run {
            // Kotlin's uppercase() ignores the device locale. Continue is bound to
            // AddressClickHandler with 0, while the create toggle uses the same class with 1.
            setButtonText(getString(R.string.continue_).uppercase())
            setOnClickListener(
                AddressClickHandler(
                    this@AddressFragment,
                    0
                )
            )
        }

        (binding as FragmentAddressBinding).ivEditBilling.setOnClickListener(
            AddressActionListener(
                this,
                0
            )
        )

        (binding as FragmentAddressBinding).ivEditShipping.setOnClickListener(ClickHandler(6, this))
        // The cached profile is drawn before the request goes out, so the screen is filled before
        // any reply arrives. A successful reply then redraws over it through the userProfileState
        // observer.
        val customerProfileSaved =
            PreferenceCache.getUserProfileData(requireContext())
        // The profile request needs the profile API URL from defaultData, which the !! requires to
        // be present. The authorization value is the stored token type and access token joined by
        // one space.
        if (loginData != null) {
            (getViewModel() as AddressViewModel).getUserProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                "${loginData!!.token_type} ${loginData!!.access_token}"
            )
        }
        showProfileAddresses(customerProfileSaved)

        // The billing form, opened from here during checkout, hands its address back: it is kept
        // as the checkout's billing address and shown.
        parentFragmentManager.setFragmentResultListener(Constants.BILLING_FRAGMENT_RESULT_CONST, viewLifecycleOwner) { _, result ->
            BundleCompat.getParcelable(result, Constants.BILLING_INFO_CONST, Billing::class.java)?.let { billing ->
                PreferenceCache.saveLocalBillingData(requireContext(), billing)
                // Only the billing part is passed, so the shipping block is skipped and the
                // shipping views keep what they show.
                showProfileAddresses(UserProfileData(billing = billing))
            }
        }

        // The locally saved checkout addresses are drawn after the cached profile, so in checkout
        // they replace any profile field they also contain. Fields they leave empty keep the
        // profile's text. The same name, company, phone and address rules as showProfileAddresses
        // apply.
        if (fromCartScreen) {
            // Fill locally saved billing and shipping addresses
            PreferenceCache.getLocalBillingData(requireContext())
                ?.let { userDetailsResponse ->
                    if (userDetailsResponse.email.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvBillingEmail.visibility = View.VISIBLE
                        (binding as FragmentAddressBinding).tvBillingEmail.text = userDetailsResponse.email
                    }
                    if (userDetailsResponse.first_name.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvBillingName.visibility = View.VISIBLE
                        var firstName = userDetailsResponse.first_name
                        if (userDetailsResponse.last_name.orEmpty().isNotEmpty()) {
                            firstName += " " + userDetailsResponse.last_name
                        }
                        (binding as FragmentAddressBinding).tvBillingName.text = firstName
                    } else if (userDetailsResponse.last_name.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvBillingName.visibility = View.VISIBLE
                        (binding as FragmentAddressBinding).tvBillingName.text = userDetailsResponse.last_name
                    }
                    if (userDetailsResponse.company.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvBillingCompany.visibility = View.VISIBLE
                        (binding as FragmentAddressBinding).tvBillingCompany.text = userDetailsResponse.company
                    }
                    if (userDetailsResponse.phone.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvBillingPhone.visibility = View.VISIBLE
                        (binding as FragmentAddressBinding).tvBillingPhone.text = userDetailsResponse.phone
                    }
                    // The billing address is rebuilt only when the local data passes the same
                    // validity check, with the same ", " joining and country and state name
                    // lookup.
                    if (PriceFormatter.isAddressValid(
                            userDetailsResponse.address_1,
                            userDetailsResponse.address_2,
                            userDetailsResponse.city,
                            userDetailsResponse.state,
                            userDetailsResponse.country,
                            userDetailsResponse.postcode
                        )
                    ) {
                        (binding as FragmentAddressBinding).tvBillingAddress.visibility = View.VISIBLE
                        var address = ""
                        if (userDetailsResponse.address_1.orEmpty().isNotEmpty()) {
                            address = address.plus(userDetailsResponse.address_1)
                        }
                        if (userDetailsResponse.address_2.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(userDetailsResponse.address_2)
                        }
                        if (userDetailsResponse.city.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(userDetailsResponse.city)
                        }
                        var country = userDetailsResponse.country
                        var state = userDetailsResponse.state

                        PreferenceCache.Provider.getInstance().let { preferenceCache ->
                            val allCountries = PreferenceCache.getAllCountries(requireContext())
                            val foundCountry =
                                allCountries.filter { it.code.equals(userDetailsResponse.country, true) }
                            if (foundCountry.isNotEmpty()) {
                                country = foundCountry.single().name
                                val states = foundCountry.single().states
                                val foundState = states.filter { it.code.equals(userDetailsResponse.state, true) }
                                if (foundState.isNotEmpty()) {
                                    state = foundState.single().name
                                }
                            }
                        }

                        if (userDetailsResponse.state.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(state)
                        }
                        if (userDetailsResponse.country.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(country)
                        }
                        if (userDetailsResponse.postcode.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(userDetailsResponse.postcode)
                        }
                        if (address.startsWith(", ")) {
                            address = address.replaceFirst(", ", "")
                        }
                        (binding as FragmentAddressBinding).tvBillingAddress.text = address
                    }
                }

            // The local shipping address, like the profile's shipping part, fills only name,
            // company and address.
            PreferenceCache.getLocalShippingData(requireContext())
                ?.let { userDetailsResponse ->
                    if (userDetailsResponse.first_name.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvShippingName.visibility = View.VISIBLE
                        var firstName = userDetailsResponse.first_name
                        if (userDetailsResponse.last_name.orEmpty().isNotEmpty()) {
                            firstName += " " + userDetailsResponse.last_name
                        }
                        (binding as FragmentAddressBinding).tvShippingName.text = firstName
                    } else if (userDetailsResponse.last_name.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvShippingName.visibility = View.VISIBLE
                        (binding as FragmentAddressBinding).tvShippingName.text = userDetailsResponse.last_name
                    }
                    if (userDetailsResponse.company.orEmpty().isNotEmpty()) {
                        (binding as FragmentAddressBinding).tvShippingCompany.visibility = View.VISIBLE
                        (binding as FragmentAddressBinding).tvShippingCompany.text = userDetailsResponse.company
                    }
                    // The same validity check and separator rules as the billing block apply to
                    // the local shipping address.
                    if (PriceFormatter.isAddressValid(
                            userDetailsResponse.address_1,
                            userDetailsResponse.address_2,
                            userDetailsResponse.city,
                            userDetailsResponse.state,
                            userDetailsResponse.country,
                            userDetailsResponse.postcode
                        )
                    ) {
                        (binding as FragmentAddressBinding).tvShippingAddress.visibility = View.VISIBLE
                        var address = ""
                        if (userDetailsResponse.address_1.orEmpty().isNotEmpty()) {
                            address = address.plus(userDetailsResponse.address_1)
                        }
                        if (userDetailsResponse.address_2.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(userDetailsResponse.address_2)
                        }
                        if (userDetailsResponse.city.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(userDetailsResponse.city)
                        }
                        var country = userDetailsResponse.country
                        var state = userDetailsResponse.state


                        PreferenceCache.Provider.getInstance().let { preferenceCache ->
                            val allCountries = PreferenceCache.getAllCountries(requireContext())
                            val foundCountry =
                                allCountries.filter { it.code.equals(userDetailsResponse.country, true) }
                            if (foundCountry.isNotEmpty()) {
                                country = foundCountry.single().name
                                val states = foundCountry.single().states
                                val foundState = states.filter { it.code.equals(userDetailsResponse.state, true) }
                                if (foundState.isNotEmpty()) {
                                    state = foundState.single().name
                                }
                            }
                        }

                        if (userDetailsResponse.state.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(state)
                        }
                        if (userDetailsResponse.country.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(country)
                        }
                        if (userDetailsResponse.postcode.orEmpty().isNotEmpty()) {
                            address = address.plus(", ")
                            address = address.plus(userDetailsResponse.postcode)
                        }
                        if (address.startsWith(", ")) {
                            address = address.replaceFirst(", ", "")
                        }
                        (binding as FragmentAddressBinding).tvShippingAddress.text = address
                    }
                }

        }

        // Each loading signal from the shared view model redraws from the profile cached at that
        // moment, whatever value was emitted.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            val customerProfileSaved = PreferenceCache
                .getUserProfileData(requireContext())
            showProfileAddresses(customerProfileSaved)
        })
        // Country lists are rebuilt from the store settings each time the view is created and are
        // then written to the cache as billing and shipping countries.
        if (settingsData != null) {
            var countries = ArrayList<CountryDataItem>()
            val allCountries = PreferenceCache
                .getAllCountries(requireContext()) as ArrayList<CountryDataItem>
            // single() throws when the settings hold this id more than once, and the same holds
            // for the other setting ids read below.
            val selectedCountrySetting = settingsData!!.filter { it.id == "woocommerce_allowed_countries" }
            if (selectedCountrySetting.isNotEmpty()) {
                // "specific" keeps only the listed codes, "all" shares the cached list object
                // itself, and "all_except" removes the listed codes. Any other value, including a
                // null one read as "null", leaves the list empty.
                when (selectedCountrySetting.single().value.toString()) {
                    "specific" -> {
                        //set specific allowed countries
                        val selectedSpecificCountries =
                            settingsData!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                        var selectedSpecificCountrySingle: String? = ""
                        var selectedSpecificCountries2 = arrayListOf<String?>()
                        // The setting value may be one code as a String or several codes as a
                        // list. A missing setting, or another value type, falls through to the
                        // single-code comparison with its initial value.
                        if (selectedSpecificCountries.isNotEmpty()) {
                            when (val value = selectedSpecificCountries.single().value) {
                                is String -> {
                                    selectedSpecificCountrySingle =
                                        value.toString()
                                }
                                is ArrayList<*> -> {
                                    selectedSpecificCountries2 =
                                        value as ArrayList<String?>
                                }
                            }
                        }
                        // Example: the list ["US", "CA"] keeps the US and CA entries in the cached
                        // list's order, not the setting's order. A code absent from the cache is
                        // simply dropped.
                        if (selectedSpecificCountries2.isNotEmpty()) {
                            countries = ArrayList()
                            allCountries.forEach {
                                if (selectedSpecificCountries2.contains(it.code)) {
                                    countries.add(it)
                                }
                            }
                        } else {
                            countries = ArrayList()
                            allCountries.forEach {
                                if (it.code == selectedSpecificCountrySingle) {
                                    countries.add(it)
                                }
                            }
                        }
                    }
                    "all" -> {
                        //set all allow countries
                        countries = allCountries
                    }
                    "all_except" -> {
                        //set all counties except specific countries
                        val selectedExceptCountries =
                            settingsData!!.filter { it.id == "woocommerce_all_except_countries" }
                        var selectedExceptCountrySingle = ""
                        var selectedExceptCountries2 = arrayListOf<String>()
                        // Without a "woocommerce_all_except_countries" setting, the list stays
                        // empty instead of falling back to all countries.
                        if (selectedExceptCountries.isNotEmpty()) {
                            when (val value = selectedExceptCountries.single().value) {
                                is String -> {
                                    selectedExceptCountrySingle =
                                        value.toString()
                                }
                                is ArrayList<*> -> {
                                    selectedExceptCountries2 =
                                        value as ArrayList<String>
                                }
                            }
                            if (selectedExceptCountries2.isNotEmpty()) {
                                // The cached list is copied before removal, so the list object
                                // read from the cache is not changed. Example: excepted ["FR"]
                                // removes every entry whose code is exactly FR, matching case.
                                countries = ArrayList(allCountries)
                                selectedExceptCountries2.forEach { selectedExceptCountrySingle ->
                                    countries.removeAll { it.code.equals(selectedExceptCountrySingle) }
                                }
                            } else {
                                countries = ArrayList(allCountries)
                                countries.removeAll { it.code.equals(selectedExceptCountrySingle) }
                            }
                        }
                    }
                }
            } else {
                //set all allow countries
                countries = allCountries
            }
            // A new ArrayList with the nullable element type is handed to the cache.
            PreferenceCache.saveBillingCountries(requireContext(), ArrayList<CountryDataItem?>(countries))

            var shippingCountries = ArrayList<CountryDataItem>()
            var isShippingDisabled = false
            // Shipping falls back to the billing countries computed above when the setting is
            // missing, empty or unrecognised. "disabled" leaves the shipping list empty and raises
            // the disabled flag.
            val selectedShippingCountry = settingsData!!.filter { it.id == "woocommerce_ship_to_countries" }
            if (selectedShippingCountry.isNotEmpty()) {
                val shipToCountries = selectedShippingCountry.single().value
                if (shipToCountries != "") {
                    when (shipToCountries) {
                        "all" -> {
                            // ship to all countries
                            shippingCountries = allCountries
                        }
                        "disabled" -> {
                            // disable shipping
                            isShippingDisabled = true
                        }
                        "specific" -> {
                            // ship only to the specific countries
                            val selectedSpecificShippingCountries =
                                settingsData!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                            var selectedShippingCountrySingle = ""
                            var selectedShippingCountries2 = arrayListOf<String?>()
                            // Same single-code or list reading as for the allowed countries,
                            // keeping the cached list's order.
                            if (selectedSpecificShippingCountries.isNotEmpty()) {
                                when (val value = selectedSpecificShippingCountries.single().value) {
                                    is String -> {
                                        selectedShippingCountrySingle =
                                            value.toString()
                                    }
                                    is ArrayList<*> -> {
                                        selectedShippingCountries2 =
                                            value as ArrayList<String?>
                                    }
                                }
                            }
                            if (selectedShippingCountries2.isNotEmpty()) {
                                shippingCountries = ArrayList()
                                allCountries.forEach {
                                    if (selectedShippingCountries2.contains(it.code)) {
                                        shippingCountries.add(it)
                                    }
                                }
                            } else {
                                shippingCountries = ArrayList()
                                allCountries.forEach {
                                    if (it.code == selectedShippingCountrySingle) {
                                        shippingCountries.add(it)
                                    }
                                }
                            }
                        }
                        else -> {
                            // other values ship to the allowed countries
                            shippingCountries = countries
                        }
                    }
                } else {
                    // empty value means shipping to the allowed countries
                    shippingCountries = countries
                }
            } else {
                // ship to the allowed countries
                shippingCountries = countries
            }
            // The shipping-disabled flag is stored in the shared cache instance's isSearchActive
            // field. It is written on every pass, so an earlier true is reset once shipping is no
            // longer disabled.
            PreferenceCache.Provider.getInstance().isSearchActive = isShippingDisabled
            PreferenceCache.saveShippingCountries(requireContext(), ArrayList<CountryDataItem?>(shippingCountries))
        }

        // During checkout the store's own checkout fields are asked for and cached (observer below):
        // Continue opens them when the store has its own billing fields, and the additional fields
        // screen shows the store's additional fields.
        if (fromCartScreen) {
            (binding as FragmentAddressBinding).progressBar.visibility = View.VISIBLE
            (getViewModel() as AddressViewModel).getCheckoutFields(defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!)
        }
        (getViewModel() as AddressViewModel).checkoutFieldsState.observe(viewLifecycleOwner, Observer {
            // The progress bar is hidden on any result; only a success is cached, and a failure
            // caches nothing.
            if (it is NetworkResult.Success<CheckoutFieldData>) {
                (binding as FragmentAddressBinding).progressBar.visibility = View.GONE
                PreferenceCache.saveCheckoutFields(requireContext(), it.value)
            } else {
                (binding as FragmentAddressBinding).progressBar.visibility = View.GONE
            }
        })
        (getViewModel() as AddressViewModel).userProfileState.observe(viewLifecycleOwner, Observer {
            // Null values are skipped. A success is cached as Gson JSON and then drawn, so later
            // reads of the cached profile, such as the loading observer's, see the same data. A
            // failure leaves the screen as drawn.
            if (it != null) {
                if (it is NetworkResult.Success<UserProfileData>) {
                    PreferenceCache.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                    showProfileAddresses(it.value)
                } else if (it is NetworkResult.Failure) {
                }
            }
        })
    }

    /**
     * Supplies the Application to the base class from the hosting activity, which requires the
     * fragment to be attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
