// Replaces the maker's base library: the requests AMSLoginView makes of its screen.
package com.appmysite.baselibrary.login;

public interface LoginListener {
    /** Asks whether an account exists for the e-mail; the screen answers with showUserNotFound. */
    void verifyUser(String email);

    void loginWithCredentials(String username, String password);

    void registerUser(String email, String password);

    /** The "forgot password" link. */
    void openRegisterScreen();

    void openTermsScreen();

    void performFacebookLogin();

    void performGoogleLogin();

    /** Continue without signing in. */
    void navigateAfterLogin();
}
