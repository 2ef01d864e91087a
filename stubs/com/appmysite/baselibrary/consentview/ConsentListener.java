// Replaces the maker's base library: the answers AMSConsentView reports.
package com.appmysite.baselibrary.consentview;

public interface ConsentListener {
    void onConsentAccepted();

    void onConsentDeclined();
}
