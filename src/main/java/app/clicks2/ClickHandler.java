/*
 * Routes click events from many screens through one listener class: each instance pairs an integer
 * kind with a target object, and onClick switches on the kind, casts the target to the type that
 * branch expects and runs that screen's action. Branches fall into three groups: simple UI toggles
 * or dismissals, form validation that writes errors onto input layouts before any request is sent,
 * and navigation that builds a new fragment with a Bundle of arguments. The request-sending
 * branches share one pattern: read an endpoint URL from DefaultData's api_version_info, build an
 * authorization string from LoginData, and hand a field map to a view model. The listener holds no
 * state of its own beyond its two final fields; all state it reads or writes lives on the target
 * or in the CMS_SHARED_PREFERENCES store.
 */
package app.clicks2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.ui.platform.u2_2;

import app.base.ItemAdapter;
import com.peldeno.app220990.databinding.VerifyUserBinding;
import app.ui.adapters.FilterDetailAdapter;

import app.ui.LoginFragment;

import com.appmysite.baselibrary.mergeapp.MergeAppListener;

import com.appmysite.baselibrary.mergeapp.AMSMergeAppView;
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu;
import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView;
import com.google.android.gms.internal.measurement.k2_2;
import com.peldeno.app220990.R;
import com.peldeno.app220990.network.models.countries.CountryDataItem;
import com.peldeno.app220990.network.models.countries.State;
import com.peldeno.app220990.network.models.defaultData.ApiAmsWcGetAllCategories;
import com.peldeno.app220990.network.models.defaultData.ApiAmsWcGetUserProfile;
import com.peldeno.app220990.network.models.defaultData.ApiAmsWcPostUserProfileChangePassword;
import com.peldeno.app220990.network.models.defaultData.ApiVersionInfo;
import com.peldeno.app220990.network.models.defaultData.DefaultData;
import com.peldeno.app220990.network.models.login.LoginData;
import com.peldeno.app220990.network.models.rewards.RewardsData;
import com.peldeno.app220990.network.models.userProfile.Billing;
import com.peldeno.app220990.network.models.userProfile.Shipping;
import com.peldeno.app220990.network.models.userProfile.UserProfileData;

import com.peldeno.app220990.databinding.ChangePasswordBinding;
import com.peldeno.app220990.databinding.FragmentCheckoutFieldEditorBinding;
import com.peldeno.app220990.databinding.DefaultDataBinding;
import com.peldeno.app220990.databinding.EditProfileBinding;
import com.peldeno.app220990.databinding.RedeemRewardsBinding;
import com.peldeno.app220990.databinding.ShippingDetailsBinding;

import app.ui.AddressFragment;
import app.ui.BlogListFragment;
import app.ui.BlogListFragment2;
import app.ui.BlogListFragment3;
import fragments.CartFragment;
import app.ui.ChangePasswordFragment;
import app.ui.CheckoutFieldsFragment;
import app.ui.DefaultDataObserver;
import app.ui.EditProfileFragment;
import app.ui.GettingStartedFragment;
import app.ui.HomeFragment;
import app.ui.ProductCategoryFragment;
import app.ui.ProductFilterFragment;
import app.ui.RedeemRewardsFragment;
import app.ui.ShippingDetailsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.appmysite.baselibrary.sidemenu.SideMenuListener;

import com.appmysite.baselibrary.mergeapp.MultiSiteItem;

import app.network.api.PreferenceCache;

import app.utils.PriceFormatter;

import app.viewmodel.AppConfigViewModel;
import app.viewmodel.FilterSortViewModel;
import app.viewmodel.ProfileChangePasswordCoroutineKt;
import app.viewmodel.ProfileEditCoroutineKt;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.ShippingViewModel;
import app.viewmodel.SplashDefaultDataV2LoaderKt;

/**
 * A single listener type shared by many screens; the creator picks the action by passing a kind
 * number and the object that action works on, so one instance per view is enough.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick: 0 to 18 map to named actions, and every other value,
     * negative ones included, falls into the default shipping-details branch.
     */
    public final int kind;
    /**
     * Cast in onClick to the type the chosen kind expects; if the caller pairs a kind with an
     * object of another type, the cast throws ClassCastException at click time, not at
     * construction.
     */
    public final Object target;

    /**
     * Stores the pair unchanged; no check is made here that obj matches the type kind will cast it
     * to.
     */
    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Runs synchronously on the thread that delivers the click; branches that contact a server
     * only launch work and return at once, leaving results to the view models.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        // Every branch ends in its own return, so exactly one action runs per click.
        switch (kind) {
            case 0:
                // Forwards a click on the action view to the row's root view while that root is
                // shown; a non-visible root instead disables the action view, so further taps do
                // nothing.
                ItemAdapter.ItemViewHolder itemViewHolder = (ItemAdapter.ItemViewHolder) target;
                View rootView = itemViewHolder.rootView;
                // Visibility 0 is View.VISIBLE; both INVISIBLE and GONE take the else path.
                if (rootView.getVisibility() == 0) {
                    rootView.performClick();
                    return;
                } else {
                    itemViewHolder.actionView.setEnabled(false);
                    return;
                }
            case 1:
                // Reports the tapped site to the merge-app listener; nothing happens unless both
                // the item and the listener are set on the view.
                AMSMergeAppView mergeAppView = (AMSMergeAppView) target;
                MultiSiteItem multiSiteItem = mergeAppView.mergeAppItem;
                if (multiSiteItem == null) {
                    return;
                }
                MergeAppListener mergeAppListener = mergeAppView.mergeAppListener;
                if (mergeAppListener == null) {
                    return;
                }
                mergeAppListener.onSiteSelected(multiSiteItem);
                return;
            case 2:
                // Asks the side-menu listener to close the menu; the tap is ignored while no
                // listener is attached.
                AMSNewSliderMenu sliderMenu = (AMSNewSliderMenu) target;
                SideMenuListener sideMenuListener = sliderMenu.sideMenuListener;
                if (sideMenuListener == null) {
                    return;
                }
                sideMenuListener.onClose();
                return;
            case 3:
                // Asks the listener to hide the sub menu, returning to the parent menu; ignored
                // without a listener.
                AMSSubSideMenuView subSideMenuView = (AMSSubSideMenuView) target;
                SideMenuListener subMenuListener = subSideMenuView.sideMenuListener;
                if (subMenuListener == null) {
                    return;
                }
                subMenuListener.hideSubMenu();
                return;
            case 4:
                // Delegates the tap to the login view's own submit logic held in the fragment's
                // binding.
                LoginFragment loginFragment = (LoginFragment) target;
                ((VerifyUserBinding) loginFragment.getBinding()).loginView.submit();
                return;
            case 5:
                // Inverts the radio button's checked state, so a second tap on the same row clears
                // the selection, unlike a plain radio button.
                FilterDetailAdapter.FilterDetailViewHolder filterDetailViewHolder = (FilterDetailAdapter.FilterDetailViewHolder) target;
                filterDetailViewHolder.radioButton.setChecked(!filterDetailViewHolder.radioButton.isChecked());
                return;
            case 6:
                // Opens a fresh shipping-details screen and passes along whether the address
                // screen was reached from the cart, so the next screen can pick its save path.
                AddressFragment addressFragment = (AddressFragment) target;
                ShippingDetailsFragment newShippingFragment = new ShippingDetailsFragment();
                Bundle addressBundle = new Bundle();
                // The from_cart_screen flag is what the default branch later reads as fromCart to
                // decide between saving locally and sending to the server.
                addressBundle.putBoolean("from_cart_screen", addressFragment.getFromCartScreen());
                newShippingFragment.setArguments(addressBundle);
                addressFragment.navigateTo(newShippingFragment);
                return;
            case 7:
                // Opens the rewards redemption screen for logged-in users only; a guest tap does
                // nothing.
                CartFragment cartFragment = (CartFragment) target;
                Context cartContext = cartFragment.requireContext();
                // Mode 0 is MODE_PRIVATE; a missing isLoggedIn key counts as logged out.
                if (cartContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                    cartFragment.navigateTo(new RedeemRewardsFragment());
                    return;
                }
                return;
            case 8:
                // Validates the change-password form and, if it passes, sends the request through
                // the profile view model.
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) target;
                ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilOldPassword.setError("");
                ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilNewPassword.setError("");
                ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilConfirmPassword.setError("");
                boolean passwordValid;
                // Checks run in a fixed order and stop at the first failure, so only one error is
                // shown: old password empty, new password empty, confirm empty, new and confirm
                // differ, then new shorter than 8 characters.
                if (String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etOldPassword.getText()).length() == 0) {
                    String oldPassError = changePasswordFragment.getString(R.string.enteroldPass);
                    ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilOldPassword.setError(oldPassError);
                    passwordValid = false;
                } else if (String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etNewPassword.getText()).length() == 0) {
                    String newPassError = changePasswordFragment.getString(R.string.enter_your_password);
                    ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilNewPassword.setError(newPassError);
                    passwordValid = false;
                } else if (String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etConfirmPassword.getText()).length() == 0) {
                    String rePassError = changePasswordFragment.getString(R.string.re_enter_password);
                    ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilConfirmPassword.setError(rePassError);
                    passwordValid = false;
                } else if (!kotlin.jvm.internal.Intrinsics.areEqual(String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etNewPassword.getText()), String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etConfirmPassword.getText()))) {
                    String mismatchError = changePasswordFragment.getString(R.string.did_not_match);
                    ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilConfirmPassword.setError(mismatchError);
                    passwordValid = false;
                } else if (String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etNewPassword.getText()).length() >= 8) {
                    passwordValid = true;
                } else {
                    // The 8 is passed as a format argument, so the message string itself carries
                    // the placeholder for the minimum length.
                    String lengthError = changePasswordFragment.requireContext().getString(R.string.invalid_password_length, 8);
                    ((ChangePasswordBinding) changePasswordFragment.getBinding()).tilNewPassword.setError(lengthError);
                    passwordValid = false;
                }
                if (passwordValid) {
                    LoginData loginData = changePasswordFragment.getLoginData();
                    // Without login data there is no token to send, so a valid form is dropped
                    // silently.
                    if (loginData == null) {
                        return;
                    }
                    View passwordProgressBar = ((ChangePasswordBinding) changePasswordFragment.getBinding()).progressBar;
                    // Shown before the request starts; hiding it again is left to whoever observes
                    // the view model's result.
                    passwordProgressBar.setVisibility(0);
                    ProfileViewModel profileViewModel = (ProfileViewModel) changePasswordFragment.getViewModel();
                    DefaultData defaultData = changePasswordFragment.getDefaultData();
                    // The endpoint comes from server-supplied configuration; each link in the
                    // chain may be null, and checkNotNull below throws a NullPointerException if
                    // any is.
                    ApiVersionInfo passwordApiInfo = defaultData.getApi_version_info();
                    String changePasswordUrl = null;
                    if (passwordApiInfo != null) {
                        ApiAmsWcPostUserProfileChangePassword api_ams_wc_post_user_profile_change_password = passwordApiInfo.getApi_ams_wc_post_user_profile_change_password();
                        if (api_ams_wc_post_user_profile_change_password != null) {
                            changePasswordUrl = api_ams_wc_post_user_profile_change_password.getApiUrl();
                        }
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNull(changePasswordUrl);
                    // Builds the authorization value as token type, a space, then the access
                    // token, e.g. "Bearer" and "abc123" give "Bearer abc123".
                    String passwordTokenType = loginData.getToken_type();
                    StringBuilder passwordTokenBuilder = new StringBuilder();
                    passwordTokenBuilder.append(passwordTokenType);
                    passwordTokenBuilder.append(' ');
                    passwordTokenBuilder.append(loginData.getAccess_token());
                    String passwordToken = passwordTokenBuilder.toString();
                    // The server receives all three fields, including the confirmation, even
                    // though the match was already checked locally.
                    HashMap<String, String> passwordMap = new HashMap<>();
                    passwordMap.put("old_password", String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etOldPassword.getText()));
                    passwordMap.put("new_password", String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etNewPassword.getText()));
                    passwordMap.put("confirm_password", String.valueOf(((ChangePasswordBinding) changePasswordFragment.getBinding()).etConfirmPassword.getText()));
                    // Copied into a variable assigned only once so the lambda below can capture
                    // it.
                    String passwordUrl = changePasswordUrl;
                    // Launched in the view model's scope so the request outlives this click and is
                    // cancelled when the view model is cleared, not when the view is destroyed.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(profileViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ProfileChangePasswordCoroutineKt.changePassword(profileViewModel, passwordUrl, passwordToken, passwordMap, continuation));
                }
                return;
            case 9:
                // Toggles the create-account checkbox drawn as an image: plays the tap animation,
                // flips updateAccountChecked and swaps between the unchecked and tick drawables.
                CheckoutFieldsFragment checkoutFieldsFragment = (CheckoutFieldsFragment) target;
                ImageView checkboxIcon = ((FragmentCheckoutFieldEditorBinding) checkoutFieldsFragment.getBinding()).ivCreateAccount;
                Context checkoutContext = checkoutFieldsFragment.requireContext();
                checkboxIcon.startAnimation(AnimationUtils.loadAnimation(checkoutContext, R.anim.view_tap));
                // The flag, not the drawable, is the source of truth; the image is only redrawn to
                // match it.
                if (checkoutFieldsFragment.updateAccountChecked) {
                    checkoutFieldsFragment.updateAccountChecked = false;
                    ((FragmentCheckoutFieldEditorBinding) checkoutFieldsFragment.getBinding()).ivCreateAccount.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(checkoutFieldsFragment.requireContext(), R.drawable.unchecked));
                    return;
                }
                checkoutFieldsFragment.updateAccountChecked = true;
                ((FragmentCheckoutFieldEditorBinding) checkoutFieldsFragment.getBinding()).ivCreateAccount.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(checkoutFieldsFragment.requireContext(), R.drawable.ic_tick));
                return;
            case 10:
                // Closes the dialog this listener was attached to.
                AlertDialog alertDialog = (AlertDialog) target;
                alertDialog.dismiss();
                return;
            case 11:
                // Switches the blog list to list layout, saves the choice under blogViewType and
                // rebuilds the recycler view so the change shows at once.
                BlogListFragment blogListFragment = (BlogListFragment) target;
                blogListFragment.viewType = "list";
                Context blogContext = blogListFragment.requireContext();
                String blogViewType = blogListFragment.viewType;
                SharedPreferences.Editor blogEditor = blogContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
                blogEditor.putString("blogViewType", blogViewType);
                // apply writes to disk in the background; the in-memory preference value is
                // updated immediately, so a read right after sees "list".
                blogEditor.apply();
                blogListFragment.setupRecyclerView();
                return;
            case 12:
                // Same list-layout switch as the kind 11 branch, but rebuilds via setupList on the
                // second blog screen type.
                BlogListFragment2 blogListFragment2 = (BlogListFragment2) target;
                blogListFragment2.viewType = "list";
                Context blogContext2 = blogListFragment2.requireContext();
                String blogViewType2 = blogListFragment2.viewType;
                // All three blog screens share one blogViewType key, so choosing list on one
                // affects the next load of the others.
                SharedPreferences.Editor blogEditor2 = blogContext2.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
                blogEditor2.putString("blogViewType", blogViewType2);
                blogEditor2.apply();
                blogListFragment2.setupList();
                return;
            case 13:
                // Validates the edit-profile form and sends first and last name to the server when
                // both are present.
                EditProfileFragment editProfileFragment = (EditProfileFragment) target;
                ((EditProfileBinding) editProfileFragment.getBinding()).etFirstName.setError("");
                ((EditProfileBinding) editProfileFragment.getBinding()).etLastName.setError("");
                // A null text is treated like an empty one; only an empty first name reports on
                // the first-name field, and the last name is checked only after the first passes.
                CharSequence firstNameText = ((EditProfileBinding) editProfileFragment.getBinding()).etFirstName.getText();
                boolean profileValid;
                if (firstNameText == null || firstNameText.length() == 0) {
                    String firstNameError = editProfileFragment.getString(R.string.first_name);
                    ((EditProfileBinding) editProfileFragment.getBinding()).etFirstName.setError(firstNameError);
                    profileValid = false;
                } else {
                    CharSequence lastNameText = ((EditProfileBinding) editProfileFragment.getBinding()).etLastName.getText();
                    if (!(lastNameText == null || lastNameText.length() == 0)) {
                        profileValid = true;
                    } else {
                        String lastNameError = editProfileFragment.getString(R.string.last_name);
                        ((EditProfileBinding) editProfileFragment.getBinding()).etLastName.setError(lastNameError);
                        profileValid = false;
                    }
                }
                if (profileValid) {
                    View profileProgressBar = ((EditProfileBinding) editProfileFragment.getBinding()).progressBar;
                    // The progress bar is made visible before the login check, so a missing login
                    // leaves it showing.
                    profileProgressBar.setVisibility(0);
                    LoginData profileLoginData = editProfileFragment.getLoginData();
                    if (profileLoginData == null) {
                        return;
                    }
                    ProfileViewModel editProfileViewModel = (ProfileViewModel) editProfileFragment.getViewModel();
                    DefaultData profileDefaultData = editProfileFragment.defaultData;
                    // This branch reads the get-user-profile endpoint, not a separate edit
                    // endpoint, for the update call.
                    ApiVersionInfo profileApiInfo = profileDefaultData.getApi_version_info();
                    String profileUrl = null;
                    if (profileApiInfo != null) {
                        ApiAmsWcGetUserProfile api_ams_wc_get_user_profile = profileApiInfo.getApi_ams_wc_get_user_profile();
                        if (api_ams_wc_get_user_profile != null) {
                            profileUrl = api_ams_wc_get_user_profile.getApiUrl();
                        }
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNull(profileUrl);
                    String profileTokenType = profileLoginData.getToken_type();
                    StringBuilder profileTokenBuilder = new StringBuilder();
                    profileTokenBuilder.append(profileTokenType);
                    profileTokenBuilder.append(' ');
                    profileTokenBuilder.append(profileLoginData.getAccess_token());
                    String profileToken = profileTokenBuilder.toString();
                    // Typed as Object values so the coroutine can accept mixed value types, though
                    // only strings are put here.
                    HashMap<String, Object> profileMap = new HashMap<>();
                    profileMap.put("first_name", String.valueOf(((EditProfileBinding) editProfileFragment.getBinding()).etFirstName.getText()));
                    profileMap.put("last_name", String.valueOf(((EditProfileBinding) editProfileFragment.getBinding()).etLastName.getText()));
                    String editProfileUrl = profileUrl;
                    // Launched in the view model's scope like the password change; the outcome is
                    // delivered through the view model, not to this listener.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(editProfileViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ProfileEditCoroutineKt.editProfile(editProfileViewModel, editProfileUrl, profileToken, profileMap, continuation));
                }
                return;
            case 14:
                // Starts the app's first data load: saves credentials, shows the progress bar,
                // then fetches default data online or falls back to the cached copy.
                GettingStartedFragment gettingStartedFragment = (GettingStartedFragment) target;
                Context startContext = gettingStartedFragment.requireContext();
                String appName = gettingStartedFragment.getString(R.string.app_name);
                // The application name string is saved together with the two values passed
                // alongside it.
                PriceFormatter.saveCredentials(startContext, k2_2.y, k2_2.z_3, appName);
                View startProgressBar = ((DefaultDataBinding) gettingStartedFragment.getBinding()).progressBar;
                startProgressBar.setVisibility(0);
                Context networkContext = gettingStartedFragment.requireContext();
                // With a network, the fetch is started first and the observer attached after; the
                // observer still receives a value posted in between, since LiveData replays its
                // latest value to a new observer.
                if (PriceFormatter.isNetworkAvailable(networkContext)) {
                    AppConfigViewModel appConfigViewModel = (AppConfigViewModel) gettingStartedFragment.getViewModel();
                    // The request URL is formed by appending "/api/default" to the base string.
                    String defaultDataUrl = u2_2.w.concat("/api/default");
                    SplashDefaultDataV2LoaderKt.getDefaultDataV2(appConfigViewModel, defaultDataUrl);
                    ((AppConfigViewModel) gettingStartedFragment.getViewModel()).getDefaultDataState().observe(gettingStartedFragment.getViewLifecycleOwner(), new DefaultDataObserver(gettingStartedFragment));
                    return;
                }
                // Offline: fall back to the cached default data
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = new PreferenceCache();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNull(PreferenceCache.instance);
                Context cacheContext = gettingStartedFragment.requireContext();
                // The cached default data goes through the same handler that the online observer
                // feeds.
                gettingStartedFragment.handleDefaultData(PreferenceCache.getDefaultData(cacheContext));
                return;
            case 15:
                // Opens the product categories screen, passing the all-categories endpoint with an
                // empty category query parameter and a fixed English title.
                HomeFragment homeFragment = (HomeFragment) target;
                ProductCategoryFragment productCategoryFragment = new ProductCategoryFragment();
                Bundle categoryBundle = new Bundle();
                StringBuilder categoryUrlBuilder = new StringBuilder();
                DefaultData homeDefaultData = homeFragment.defaultData;
                ApiVersionInfo categoryApiInfo = homeDefaultData.getApi_version_info();
                String categoriesUrl = null;
                if (categoryApiInfo != null) {
                    ApiAmsWcGetAllCategories api_ams_wc_get_all_categories = categoryApiInfo.getApi_ams_wc_get_all_categories();
                    if (api_ams_wc_get_all_categories != null) {
                        categoriesUrl = api_ams_wc_get_all_categories.getApiUrl();
                    }
                }
                categoryUrlBuilder.append(categoriesUrl);
                categoryUrlBuilder.append("?category=");
                categoryBundle.putString("category_url", categoryUrlBuilder.toString());
                categoryBundle.putString("category_title", "Product Categories");
                productCategoryFragment.setArguments(categoryBundle);
                homeFragment.navigateTo(productCategoryFragment);
                return;
            case 16:
                // Same list-layout switch as the other blog screens, for the third blog list type.
                BlogListFragment3 blogListFragment3 = (BlogListFragment3) target;
                blogListFragment3.viewType = "list";
                Context blogContext3 = blogListFragment3.requireContext();
                String blogViewType3 = blogListFragment3.viewType;
                SharedPreferences.Editor blogEditor3 = blogContext3.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
                blogEditor3.putString("blogViewType", blogViewType3);
                blogEditor3.apply();
                blogListFragment3.setupRecyclerView();
                return;
            case 17:
                // Applies the chosen product filters: appends one query parameter per filter group
                // to sortKey, publishes the result to the shared view model, then closes the
                // filter screen with a back press.
                ProductFilterFragment productFilterFragment = (ProductFilterFragment) target;
                // Append each selected filter as a comma-separated query parameter
                for (Map.Entry<String, List<Integer>> filterEntry : productFilterFragment.getFilterViewModel().selectedFilterIds.entrySet()) {
                    // The group key goes into the parameter name unescaped; the ids become the
                    // comma-separated value.
                    String key = filterEntry.getKey();
                    List<Integer> filterIds = filterEntry.getValue();
                    // Removes the brackets and spaces from the list's text form, e.g. key "color"
                    // with ids [3, 7] gives "[3, 7]", then "3,7", and appends
                    // "&filter[color]=3,7".
                    productFilterFragment.sortKey = productFilterFragment.sortKey + "&filter[" + key + "]=" + kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(filterIds.toString(), "[", "", false), "]", "", false), " ", "", false);
                }
                FilterSortViewModel viewModel = productFilterFragment.getFilterViewModel();
                String filterUrl = productFilterFragment.sortKey;
                // setValue must run on the main thread; click callbacks do, so observers on the
                // product list receive the new query synchronously.
                viewModel.sortOrder.setValue(filterUrl);
                ComponentActivity activity = productFilterFragment.getActivity();
                // Without an activity, for example after detachment, the filters are still
                // published but the screen stays open.
                if (activity == null) {
                    return;
                }
                OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                if (onBackPressedDispatcher == null) {
                    return;
                }
                // Simulates the system back action, so any registered back callbacks run before
                // the fragment is popped.
                onBackPressedDispatcher.onBackPressed();
                return;
            case 18:
                // Validates the points entered for redemption and either shows one error or
                // requests the effective discount and locks the input.
                RedeemRewardsFragment redeemRewardsFragment = (RedeemRewardsFragment) target;
                View rewardsProgressBar = ((RedeemRewardsBinding) redeemRewardsFragment.getBinding()).progressBar;
                // The progress bar is shown before validation; the error and discount paths are
                // expected to hide it again.
                rewardsProgressBar.setVisibility(0);
                String pointsText = String.valueOf(((RedeemRewardsBinding) redeemRewardsFragment.getBinding()).etCoupon.getText());
                // isDigitsOnly is true for an empty string, so empty input passes here and is
                // caught by the length check below.
                if (TextUtils.isDigitsOnly(pointsText)) {
                    if (!(pointsText.length() == 0)) {
                        try {
                            // Checks run in order: above availablePoints, exactly "0", below the
                            // minimum, else accept. With 500 available and a minimum of 100: "600"
                            // hits the limit, "0" asks for points, "50" fails the minimum and
                            // "200" is accepted.
                            if (Integer.parseInt(pointsText) > redeemRewardsFragment.availablePoints) {
                                String limitMessage = redeemRewardsFragment.getResources().getString(R.string.cantEnter) + ' ' + redeemRewardsFragment.availablePoints;
                                RewardsData rewardsData = redeemRewardsFragment.rewardsData;
                                // When the store defines a cart maximum discount, the limit
                                // message quotes that maximum converted to points instead of the
                                // raw available points.
                                String wc_points_rewards_cart_max_discount = rewardsData == null ? null : rewardsData.getWc_points_rewards_cart_max_discount();
                                if (!(wc_points_rewards_cart_max_discount == null)) {
                                    float maxDiscount = Float.parseFloat(wc_points_rewards_cart_max_discount);
                                    // Rounds the discount to two decimals using Locale.ENGLISH so
                                    // the result always uses a dot and parses back as a float,
                                    // e.g. "4.999" becomes "5.00" and then 5.0.
                                    String formattedDiscount = String.format(Locale.ENGLISH, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(maxDiscount)}, 1));
                                    float roundedDiscount = Float.parseFloat(formattedDiscount);
                                    RewardsData currentRewardsData = redeemRewardsFragment.rewardsData;
                                    String redeem_points_ratio = currentRewardsData == null ? null : currentRewardsData.getWc_points_rewards_redeem_points_ratio();
                                    limitMessage = redeemRewardsFragment.getResources().getString(R.string.cantEnter) + ' ' + RedeemRewardsFragment.formatAmountAsPoints(roundedDiscount, redeem_points_ratio);
                                }
                                redeemRewardsFragment.showCouponError(limitMessage);
                            } else if (kotlin.jvm.internal.Intrinsics.areEqual(pointsText, "0")) {
                                redeemRewardsFragment.showCouponError("Please enter your reward points");
                            } else if (Double.parseDouble(pointsText) < redeemRewardsFragment.minimumRedeemPoints) {
                                redeemRewardsFragment.showCouponError("You haven't met the minimum points to redeem");
                            } else {
                                // Disabling the field stops the amount from changing while the
                                // discount request is in flight.
                                redeemRewardsFragment.fetchEffectiveDiscount();
                                ((RedeemRewardsBinding) redeemRewardsFragment.getBinding()).etCoupon.setEnabled(false);
                            }
                            return;
                        } catch (NumberFormatException e) {
                            redeemRewardsFragment.showCouponError("Please enter a smaller number");
                            return;
                        }
                    }
                    redeemRewardsFragment.showCouponError("Please enter your reward points");
                    return;
                }
                redeemRewardsFragment.showCouponError("Please enter digits");
                return;
            default:
                // Handles the shipping-details save button, reached for every kind not listed
                // above: validates the form, decides where the shipping address comes from, then
                // either saves it locally for the cart or sends it to the server.
                ShippingDetailsFragment shippingDetailsFragment = (ShippingDetailsFragment) target;
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilFirstName.setError("");
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilLastName.setError("");
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilCountry.setError("");
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilAddressOne.setError("");
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilCity.setError("");
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilState.setError("");
                ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilPostal.setError("");
                // Errors are cleared on all seven layouts first so messages from an earlier
                // attempt do not linger.
                View shippingForm = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).clShippingFormParent;
                // The form is only validated while it is shown
                boolean shippingValid = true;
                // A hidden form is skipped entirely, leaving the result valid; the address then
                // comes from saved billing data below.
                if (shippingForm.getVisibility() == 0) {
                    CharSequence firstNameValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etFirstName.getText();
                    if (firstNameValue == null || firstNameValue.length() == 0) {
                        String firstNameMessage = shippingDetailsFragment.getString(R.string.first_name);
                        ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilFirstName.setError(firstNameMessage);
                        shippingValid = false;
                    }
                    // Each later check runs only while everything before it passed, so at most one
                    // field shows an error, in order: first name, last name, country, address line
                    // one, city, state, postcode.
                    if (shippingValid) {
                        CharSequence lastNameValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etLastName.getText();
                        if (lastNameValue == null || lastNameValue.length() == 0) {
                            String lastNameMessage = shippingDetailsFragment.getString(R.string.last_name);
                            ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilLastName.setError(lastNameMessage);
                            shippingValid = false;
                        }
                    }
                    if (shippingValid) {
                        // Country and state are read from text views, not edit texts, since they
                        // hold names picked from a list.
                        CharSequence countryValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tvCountry.getText();
                        if (countryValue == null || countryValue.length() == 0) {
                            String countryMessage = shippingDetailsFragment.getString(R.string.shipping_country);
                            ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilCountry.setError(countryMessage);
                            shippingValid = false;
                        }
                    }
                    if (shippingValid) {
                        CharSequence addressValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etAddressOne.getText();
                        if (addressValue == null || addressValue.length() == 0) {
                            String addressMessage = shippingDetailsFragment.getString(R.string.enter_shipping_address);
                            ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilAddressOne.setError(addressMessage);
                            shippingValid = false;
                        }
                    }
                    if (shippingValid) {
                        CharSequence cityValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etCity.getText();
                        if (cityValue == null || cityValue.length() == 0) {
                            String cityMessage = shippingDetailsFragment.getString(R.string.shipping_city);
                            ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilCity.setError(cityMessage);
                            shippingValid = false;
                        }
                    }
                    if (shippingValid) {
                        CharSequence stateValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tvState.getText();
                        if (stateValue == null || stateValue.length() == 0) {
                            String stateMessage = shippingDetailsFragment.getString(R.string.shipping_state);
                            ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilState.setError(stateMessage);
                            shippingValid = false;
                        }
                    }
                    if (shippingValid) {
                        CharSequence postcodeValue = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etPostal.getText();
                        if (postcodeValue == null || postcodeValue.length() == 0) {
                            String postcodeMessage = shippingDetailsFragment.getString(R.string.billing_zipcode);
                            ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tilPostal.setError(postcodeMessage);
                            shippingValid = false;
                        }
                    }
                }
                if (shippingValid) {
                    // Three sources, in order of priority: the form when shipping to a different
                    // address, saved local billing data for guests or cart checkout, otherwise the
                    // billing part of the cached user profile.
                    if (shippingDetailsFragment.isShipDifferent) {
                        // Resolve the entered country and state names to their codes
                        String countryCode = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tvCountry.getText().toString();
                        List<CountryDataItem> mainCountries = shippingDetailsFragment.mainCountriesList;
                        ArrayList<CountryDataItem> matchingCountries = new ArrayList<>();
                        for (CountryDataItem country : mainCountries) {
                            // Names match ignoring case, so "germany" matches "Germany"; among
                            // duplicates the first wins.
                            if (kotlin.text.StringsKt.equals(country.getName(), countryCode, true)) {
                                matchingCountries.add(country);
                            }
                        }
                        // Left as the typed state name when the country or the state is not found,
                        // so the address may carry a name where a code is expected.
                        String stateCode = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).tvState.getText().toString();
                        if (!matchingCountries.isEmpty()) {
                            CountryDataItem countryDataItem = (CountryDataItem) kotlin.collections.CollectionsKt.first(matchingCountries);
                            countryCode = countryDataItem.getCode();
                            List<State> states = countryDataItem.getStates();
                            ArrayList<State> matchingStates = new ArrayList<>();
                            for (State state : states) {
                                if (kotlin.text.StringsKt.equals(state.getName(), stateCode, true)) {
                                    matchingStates.add(state);
                                }
                            }
                            // Example: country "India" with state "Kerala" resolves to the codes
                            // stored for them; an unknown state keeps its name unchanged.
                            if (!matchingStates.isEmpty()) {
                                stateCode = ((State) kotlin.collections.CollectionsKt.first(matchingStates)).getCode();
                            }
                        }
                        // Optional fields such as company and address line two are sent as
                        // entered, with empty text becoming an empty string.
                        shippingDetailsFragment.shipping = new Shipping(
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etFirstName.getText()),
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etLastName.getText()),
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etCompany.getText()),
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etAddressOne.getText()),
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etAddressTwo.getText()),
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etCity.getText()),
                                stateCode,
                                String.valueOf(((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).etPostal.getText()),
                                countryCode);
                    } else if (shippingDetailsFragment.loginData == null || shippingDetailsFragment.fromCart) {
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = new PreferenceCache();
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNull(PreferenceCache.instance);
                        Context billingContext = shippingDetailsFragment.requireContext();
                        Billing savedBilling = PreferenceCache.getLocalBillingData(billingContext);
                        if (savedBilling != null) {
                            shippingDetailsFragment.shipping = new Shipping(savedBilling.getFirst_name(), savedBilling.getLast_name(), savedBilling.getCompany(), savedBilling.getAddress_1(), savedBilling.getAddress_2(), savedBilling.getCity(), savedBilling.getState(), savedBilling.getPostcode(), savedBilling.getCountry());
                        }
                    } else {
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = new PreferenceCache();
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNull(PreferenceCache.instance);
                        Context profileContext = shippingDetailsFragment.requireContext();
                        // A missing profile or a profile without billing leaves shipping
                        // unchanged, which may still be null.
                        UserProfileData userProfile = PreferenceCache.getUserProfileData(profileContext);
                        Billing billing = userProfile != null ? userProfile.getBilling() : null;
                        if (billing != null) {
                            shippingDetailsFragment.shipping = new Shipping(billing.getFirst_name(), billing.getLast_name(), billing.getCompany(), billing.getAddress_1(), billing.getAddress_2(), billing.getCity(), billing.getState(), billing.getPostcode(), billing.getCountry());
                        }
                    }
                    // A null shipping here means no source produced an address, which leads to the
                    // error message at the end.
                    if (shippingDetailsFragment.shipping != null) {
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("shipping details are --------------- ");
                        Shipping shipping = shippingDetailsFragment.shipping;
                        logBuilder.append(shipping);
                        String logText = logBuilder.toString();
                        app.utils.DebugLog.log(ShippingDetailsFragment.class.getName(), logText);
                        // Cart flow: store the address on the device, then return to a new address
                        // screen carrying the cart flag, with no server call.
                        if (shippingDetailsFragment.fromCart) {
                            if (PreferenceCache.instance == null) {
                                PreferenceCache.instance = new PreferenceCache();
                            }
                            kotlin.jvm.internal.Intrinsics.checkNotNull(PreferenceCache.instance);
                            Context saveContext = shippingDetailsFragment.requireContext();
                            Shipping cartShipping = shippingDetailsFragment.shipping;
                            PreferenceCache.saveLocalShippingData(saveContext, cartShipping);
                            AddressFragment nextAddressFragment = new AddressFragment();
                            Bundle cartBundle = new Bundle();
                            cartBundle.putBoolean("from_cart_screen", shippingDetailsFragment.fromCart);
                            nextAddressFragment.setArguments(cartBundle);
                            shippingDetailsFragment.navigateTo(nextAddressFragment);
                            return;
                        }
                        LoginData shippingLoginData = shippingDetailsFragment.loginData;
                        // Outside the cart flow a login is needed to update the profile; without
                        // one the click ends quietly.
                        if (shippingLoginData == null) {
                            return;
                        }
                        View shippingProgressBar = ((ShippingDetailsBinding) shippingDetailsFragment.getBinding()).progressBar;
                        shippingProgressBar.setVisibility(0);
                        ShippingViewModel shippingViewModel = (ShippingViewModel) shippingDetailsFragment.getViewModel();
                        DefaultData shippingDefaultData = shippingDetailsFragment.defaultData;
                        ApiVersionInfo shippingApiInfo = shippingDefaultData.getApi_version_info();
                        String shippingUrl = null;
                        if (shippingApiInfo != null) {
                            // The shipping update goes to the same user-profile endpoint as the
                            // profile edit, with only the shipping object in the body.
                            ApiAmsWcGetUserProfile shippingProfileApi = shippingApiInfo.getApi_ams_wc_get_user_profile();
                            if (shippingProfileApi != null) {
                                shippingUrl = shippingProfileApi.getApiUrl();
                            }
                        }
                        // Throws NullPointerException if the configuration has no profile
                        // endpoint, after the progress bar is already shown.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(shippingUrl);
                        String shippingTokenType = shippingLoginData.getToken_type();
                        StringBuilder shippingTokenBuilder = new StringBuilder();
                        shippingTokenBuilder.append(shippingTokenType);
                        shippingTokenBuilder.append(' ');
                        shippingTokenBuilder.append(shippingLoginData.getAccess_token());
                        String shippingToken = shippingTokenBuilder.toString();
                        HashMap<String, Object> shippingMap = new HashMap<>();
                        Shipping updatedShipping = shippingDetailsFragment.shipping;
                        shippingMap.put("shipping", updatedShipping);
                        // Unlike the profile and password branches, this call goes straight to the
                        // view model, which runs the request itself.
                        shippingViewModel.updateShippingDetails(shippingUrl, shippingToken, shippingMap);
                        return;
                    }
                    // Reached only when no source produced a shipping address.
                    String errorMessage = shippingDetailsFragment.getString(R.string.some_error_occured);
                    k2_2.z0(shippingDetailsFragment, errorMessage);
                    return;
                }
                return;
        }
    }
}
