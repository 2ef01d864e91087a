// Replaces the maker's base library: where AMSConsentView places its form.
package com.appmysite.baselibrary.consentview

enum class ConsentTextAlignment { TOP, CENTER, BOTTOM }
