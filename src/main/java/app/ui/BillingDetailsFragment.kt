/*
 * Shows a billing-address form, fills it from cached billing data, checks the entries against a
 * cached country list, and then either hands the address back to the screen that opened it or
 * sends it as a profile update. createBinding builds the view binding by hand. onViewCreated loads
 * cached data, wires the listeners, restores saved values and observes the update result.
 * updateStateOptions ties the state dropdown to whichever country name is currently in the country
 * field. mainCountriesList is shared by validation, prefill and the state dropdown, so it must be
 * loaded before any of those run.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.countries.CountryDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.utils.Constants
import app.base.BaseFragment
import com.peldeno.app220990.databinding.BillingDetailsBinding
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.BillingRepository
import app.viewmodel.BillingFlagsViewModel
import app.viewmodel.BillingViewModel
import app.utils.ToastUtils
import java.util.Locale

class BillingDetailsFragment :
    BaseFragment<BillingViewModel, BillingDetailsBinding, BillingRepository>() {

    /**
     * Read from the "from_cart_screen" argument in onViewCreated; it picks the button label and
     * whether submitting returns a fragment result or calls the profile update.
     */
    var fromCartScreen = false
    /**
     * Loaded from PreferenceCache in onViewCreated; its api_version_info supplies the URL used for
     * the profile update.
     */
    var defaultData: DefaultData? = null
    var settingsData: SettingsData? = null
    /**
     * Supplies token_type and access_token, which are joined with a space into the authorization
     * string passed to updateUserProfile.
     */
    var loginData: LoginData? = null
    /**
     * Assigned in onViewCreated before the prefill runs; every country lookup by name or code goes
     * through it, and Kotlin throws UninitializedPropertyAccessException if it is read earlier.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and can
     * see the loadingState flag set after a successful save.
     */
    private val billingFlagsViewModel: BillingFlagsViewModel by activityViewModels()

    /**
     * Inflates the layout and looks up each required child in a fixed order. Some views are
     * fetched only to prove they exist and are not passed to the binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BillingDetailsBinding {
        val view = inflater.inflate(R.layout.fragment_billing_details, container, false)
        // Holds the id of the view that is looked up last, for the error message
        var id = R.id.ams_button
        // The labelled do-while(false) runs once; any failed lookup breaks out of it with id still
        // naming the missing view, so the code after the loop only runs on failure.
        bind@ do {
            val amsButton = ViewBindings.findChildViewById<AMSButtonView>(view, id) ?: break@bind
            id = R.id.ams_title_bar
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id) ?: break@bind
            id = R.id.cl_action_button
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@bind
            id = R.id.cl_first
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@bind
            id = R.id.cl_second
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@bind
            id = R.id.cl_third
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@bind
            id = R.id.et_address_one
            val etAddressOne = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_address_two
            val etAddressTwo = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_city
            val etCity = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_company
            val etCompany = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_email
            val etEmail = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_first_name
            val etFirstName = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_last_name
            val etLastName = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_phone
            val etPhone = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.et_postal
            val etPostal = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: break@bind
            id = R.id.guide_50
            ViewBindings.findChildViewById<Guideline>(view, id) ?: break@bind
            id = R.id.nested_scroll_view
            ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: break@bind
            id = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: break@bind
            id = R.id.til_address_one
            val tilAddressOne = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_address_two
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_city
            val tilCity = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_company
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_country
            val tilCountry = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_email
            val tilEmail = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_first_name
            val tilFirstName = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_last_name
            val tilLastName = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_phone
            val tilPhone = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_postal
            val tilPostal = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.til_state
            val tilState = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: break@bind
            id = R.id.tv_country
            val tvCountry = ViewBindings.findChildViewById<AutoCompleteTextView>(view, id) ?: break@bind
            id = R.id.tv_state
            val tvState = ViewBindings.findChildViewById<AutoCompleteTextView>(view, id) ?: break@bind
            // The cast requires the layout's root to be a FrameLayout, otherwise a
            // ClassCastException is thrown here.
            return BillingDetailsBinding(
                view as FrameLayout, amsButton,
                titleBar, etAddressOne, etAddressTwo, etCity, etCompany, etEmail,
                etFirstName, etLastName, etPhone, etPostal, progressBar,
                tilAddressOne, tilCity, tilCountry, tilEmail,
                tilFirstName, tilLastName, tilPhone, tilPostal,
                tilState, tvCountry, tvState
            )
        } while (false)
        // Reached only after a break, so the exception message names the resource of the first
        // view that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Builds the repository over the ApiService returned by ServiceLocator.create for
     * remoteDataSource; the cast fails at runtime if that call returns another type.
     */
    override fun createRepository(): BillingRepository {
        val billingRepository = BillingRepository(ServiceLocator.create(remoteDataSource) as ApiService)
        return billingRepository
    }

    override fun getViewModelClass():
            Class<BillingViewModel> {
        return BillingViewModel::class.java
    }


    /**
     * Sets the state field and its dropdown for the country whose name exactly equals countryName.
     * A non-empty stateCode is matched case-insensitively against that country's state codes, and
     * the matching state's name is shown; if nothing matches, the text is left as it was. Example:
     * country "Canada" with state name "Ontario" and code "ON", called with "on", shows "Ontario".
     * An empty stateCode clears the field instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun updateStateOptions(countryName: String, stateCode: String) {
        var statesAvailable = false
        if (stateCode.isNotEmpty()) {
            val selectedCountry: ArrayList<CountryDataItem> =
                ArrayList(
                    mainCountriesList.filter {
                        it.name == countryName
                    }

                )
            if (selectedCountry.isNotEmpty()) {
                val matchedState =
                    selectedCountry.first().states.filter {
                        it.code.equals(stateCode, true)
                    }
                if (matchedState.isNotEmpty()) {
                    binding.tvState.setText(matchedState.first().name)
                }
            }
        } else {
            binding.tvState.setText("")
        }
        // Looked up again independently of the branch above, so the adapter is rebuilt even when
        // stateCode is empty. If no country matches, the old adapter stays attached but
        // statesAvailable remains false.
        val selectedCountry: ArrayList<CountryDataItem> =
            ArrayList(
                mainCountriesList.filter {
                    it.name == countryName
                }

            )
        if (selectedCountry.isNotEmpty()) {
            val stateList = ArrayList(selectedCountry.first().states.map { it.name })
            // True only when the named country exists and has at least one state; the touch
            // listener below relies on it to decide whether to open the list.
            statesAvailable = stateList.isNotEmpty()
            val stateAdapter =
                ArrayAdapter(
                    requireContext(),
                    R.layout.layout_item_dropdown,
                    stateList
                )
            binding.tvState.setAdapter(stateAdapter)
        }
        // Each call replaces the previous listener, so the listener always uses the
        // statesAvailable of the latest call. Returning true on ACTION_UP consumes the touch, so
        // the view's own handling of that tap does not run.
        binding.tvState.setOnTouchListener { _: View?, event: MotionEvent ->
            var success = false
            if (event.action == MotionEvent.ACTION_UP) {
                success = if (statesAvailable) {
                    binding.tvState.showDropDown()
                    true
                } else {
                    // Shown both when no country is chosen and when the chosen country has no
                    // states.
                    Toast.makeText(
                        activity,
                        "Select the country first",
                        Toast.LENGTH_SHORT
                    ).show()
                    binding.tvState.dismissDropDown()
                    true
                }
            }
            success
        }
    }

    /**
     * Order matters here: the arguments and cache are read first, then the click handler is set,
     * then mainCountriesList is loaded, then saved values are restored. After that the country
     * adapter and text watcher are attached, and finally the result is observed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // With no such key, getBoolean returns false, so the screen behaves as a profile
            // editor.
            fromCartScreen = it.getBoolean("from_cart_screen")
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())
        settingsData = PreferenceCache.getSettingsData(requireContext())
        loginData = PreferenceCache.getLoginData(requireContext())
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.billingAdd))
        binding.titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleClick() {

            }

            override fun onSearchTextChanged(s: String?) {

            }

            // Only the left button has behaviour; the !! throws if the title bar passes a null
            // button.
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton?) {
                (requireActivity() as HomeActivity).handleTitleBarAction(button!!, this@BillingDetailsFragment)
            }

            override fun onSearchClose() {

            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton?) {

            }

        })
        binding.amsButton.setButtonText(
            if (fromCartScreen) getString(R.string.continue_).uppercase(
                Locale.ROOT
            ) else getString(R.string.save_profile)
        )
        // Validates the trimmed inputs in a fixed order and stops at the first failure with one
        // toast. Country and state are checked before the name fields. The second address line is
        // never required.
        binding.amsButton.setOnClickListener {
            val firstName: String = binding.etFirstName.text.toString().trim()
            val lastName: String = binding.etLastName.text.toString().trim()
            val company: String = binding.etCompany.text.toString().trim()
            val email: String = binding.etEmail.text.toString().trim()
            val phone: String = binding.etPhone.text.toString().trim()
            val addressOne: String = binding.etAddressOne.text.toString().trim()
            val addressTwo: String = binding.etAddressTwo.text.toString().trim()
            val city: String = binding.etCity.text.toString().trim()
            val postal: String = binding.etPostal.text.toString().trim()
            val country: String = binding.tvCountry.text.toString().trim()
            val state: String = binding.tvState.text.toString().trim()
            if (country.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.select_country)).show()
            } else if (state.isEmpty() && mainCountriesList.firstOrNull { it.name == country }?.states?.isEmpty() != true) {
                ToastUtils.error(requireContext(), getString(R.string.select_state)).show()
            } else if (mainCountriesList.none { it.name == country }) {
                // A typed name that is no country of the list is no country.
                ToastUtils.error(requireContext(), getString(R.string.select_country)).show()
            } else if (mainCountriesList.first { it.name == country }.states.let { states -> states.isNotEmpty() && states.none { it.name == state } }) {
                ToastUtils.error(requireContext(), getString(R.string.select_state)).show()
            } else if (firstName.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_first_name)).show()
            } else if (lastName.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_last_name)).show()
            } else if (company.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_company)).show()
            } else if (email.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_email)).show()
            } else if (phone.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_phone)).show()
            } else if (addressOne.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_address_one)).show()
            } else if (city.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_city)).show()
            } else if (postal.isEmpty()) {
                ToastUtils.error(requireContext(), getString(R.string.enter_postal_code)).show()
            } else {
                // The address goes back as a Billing parcel holding country and state codes rather
                // than names. The state code becomes "" when no state name matches. The fragment
                // result is posted before the back stack is popped, and nothing is saved or sent
                // to the server on this path.
                if (fromCartScreen) {
                    val bundle = Bundle().apply {
                        this.putParcelable(
                            Constants.BILLING_INFO_CONST, Billing(
                                first_name = firstName,
                                last_name = lastName,
                                company = company,
                                email = email,
                                phone = phone,
                                address_1 = addressOne,
                                address_2 = addressTwo,
                                city = city,
                                postcode = postal,
                                country = mainCountriesList.first { it.name == country }.code,
                                state = mainCountriesList.first { it.name == country }.states.firstOrNull { it.name == state }?.code ?: "",
                            )
                        )
                    }
                    parentFragmentManager.setFragmentResult(
                        Constants.BILLING_FRAGMENT_RESULT_CONST,
                        bundle
                    )
                    requireActivity().supportFragmentManager.popBackStack()
                } else {
                    // Sends a body shaped as {"billing": {...}} with the same field keys as the
                    // Billing model, again using codes for country and state.
                    val param: MutableMap<String, Any?> = mutableMapOf()
                    val billingInfo = mutableMapOf<String, Any?>()
                    billingInfo.put("first_name", firstName)
                    billingInfo.put("last_name", lastName)
                    billingInfo.put("company", company)
                    billingInfo.put("email", email)
                    billingInfo.put("phone", phone)
                    billingInfo.put("address_1", addressOne)
                    billingInfo.put("address_2", addressTwo)
                    billingInfo.put("city", city)
                    billingInfo.put("postcode", postal)
                    billingInfo.put(
                        "country",
                        mainCountriesList.first { it.name == country }.code
                    )
                    billingInfo.put(
                        "state",
                        mainCountriesList.first { it.name == country }.states.firstOrNull { it.name == state }?.code ?: ""
                    )
                    param.put("billing", billingInfo)
                    // The progress bar stays visible until the userProfileLive observer sees a
                    // Success or Failure.
                    binding.progressBar.visibility = View.VISIBLE
                    // The !! throws a NullPointerException if any link of the cached default-data
                    // chain for the profile URL is missing.
                    viewModel.updateUserProfile(
                        defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                        "${loginData?.token_type} ${loginData?.access_token}", param
                    )
                }
            }
        }
        // The unchecked cast requires the cached countries to already be an ArrayList. This must
        // run before the prefill below, because updateStateOptions reads mainCountriesList.
        mainCountriesList =
            PreferenceCache.getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        // The isLoggedIn flag in this shared-preferences file chooses between the cached user
        // profile's billing and the locally stored billing. A false or missing flag uses the local
        // data.
        if (requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
                .getBoolean("isLoggedIn", false)
        ) {
            PreferenceCache.getUserProfileData(requireContext())?.let {
                it.billing?.let { billing ->
                    binding.etFirstName.setText(billing.first_name)
                    binding.etLastName.setText(billing.last_name)
                    binding.etCompany.setText(billing.company)
                    binding.etEmail.setText(billing.email)
                    binding.etPhone.setText(billing.phone)
                    binding.etAddressOne.setText(billing.address_1)
                    binding.etAddressTwo.setText(billing.address_2)
                    binding.etCity.setText(billing.city)
                    binding.etPostal.setText(billing.postcode)
                    // The stored country is a code, matched case-insensitively. With no match,
                    // both the country and state fields stay empty, and the text fields keep their
                    // restored values.
                    val selectedCountry: ArrayList<CountryDataItem> =
                        ArrayList(
                            mainCountriesList.filter {
                                it.code.equals(billing.country, true)
                            }
                        )
                    if (selectedCountry.isNotEmpty()) {
                        val countryResult = selectedCountry.first()
                        binding.tvCountry.setText(countryResult.name)
                        // Passes the stored state code so the state name is restored. A null state
                        // becomes "", which clears the state field.
                        updateStateOptions(countryResult.name, billing.state.orEmpty())
                    }
                }
            }
        } else {
            PreferenceCache.getLocalBillingData(requireContext())?.let { billing ->
                binding.etFirstName.setText(billing.first_name)
                binding.etLastName.setText(billing.last_name)
                binding.etCompany.setText(billing.company)
                binding.etEmail.setText(billing.email)
                binding.etPhone.setText(billing.phone)
                binding.etAddressOne.setText(billing.address_1)
                binding.etAddressTwo.setText(billing.address_2)
                binding.etCity.setText(billing.city)
                binding.etPostal.setText(billing.postcode)
                val selectedCountry: ArrayList<CountryDataItem> =
                    ArrayList(
                        mainCountriesList.filter {
                            it.code.equals(billing.country, true)
                        }
                    )
                if (selectedCountry.isNotEmpty()) {
                    val countryResult = selectedCountry.first()
                    binding.tvCountry.setText(countryResult.name)
                    updateStateOptions(countryResult.name, billing.state.orEmpty())
                }
            }
        }
        // The dropdown offers names from getBillingCountries, a separate cached list. A name
        // offered here but absent from mainCountriesList is rejected on submit.
        val countryList = ArrayList(
            PreferenceCache.getBillingCountries(requireContext()).map { it.name }
        )
        val adapter =
            ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, countryList)
        binding.tvCountry.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        // Opens the full country list on every tap, and consumes the ACTION_UP so the tap does
        // nothing else.
        binding.tvCountry.setOnTouchListener { _: View?, event: MotionEvent ->
            var success = false
            if (event.action == MotionEvent.ACTION_UP) {
                binding.tvCountry.showDropDown()
                success = true
            }
            success
        }
        // Registered only after the prefill, so restoring the country text does not fire it and
        // wipe the restored state. From now on, every change to the country text, including each
        // keystroke, clears the state and reloads its options.
        binding.tvCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateStateOptions(s.toString(), "")
            }

        })
        // Tied to the view lifecycle, so results arriving after the view is destroyed are not
        // delivered. Result types other than Success and Failure leave the screen unchanged.
        viewModel.userProfileLive.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Success -> {
                    binding.progressBar.visibility = View.GONE
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.profile_update_success),
                        Toast.LENGTH_LONG
                    ).show()
                    // Stores the whole response as JSON, so the next prefill of a logged-in user
                    // reads the updated billing.
                    PreferenceCache.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(it.value)
                    )
                    // Setting this flag on the activity-scoped view model is the only signal other
                    // screens get that the save finished, before this fragment is removed.
                    billingFlagsViewModel.loadingState.setValue(true)
                    (requireActivity() as HomeActivity).removeFragment(this)
                }

                is NetworkResult.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    // If errorBody is null, the safe call gives null and toString() shows the text
                    // "null".
                    ToastUtils.error(
                        requireContext(),
                        it.errorBody?.message.toString()
                    ).show()
                }

                else -> {}
            }
        }
    }

    /**
     * Returns the hosting activity's Application, so it may only be called while the fragment is
     * attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
