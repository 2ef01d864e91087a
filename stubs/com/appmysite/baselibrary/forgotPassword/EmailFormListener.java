// Replaces the maker's base library: the requests AMSForgotPasswordView makes of its screen.
package com.appmysite.baselibrary.forgotPassword;

public interface EmailFormListener {
    /** A well-formed e-mail address was submitted. */
    void submitEmail(String email);

    void onBackPressed();
}
