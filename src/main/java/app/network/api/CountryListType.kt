/*
 * Keeps ArrayList<CountryDataItem> for Gson when all or billing countries are read back.
 */
package app.network.api

import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.countries.CountryDataItem

import java.util.ArrayList

class CountryListType : TypeToken<ArrayList<CountryDataItem>>()
