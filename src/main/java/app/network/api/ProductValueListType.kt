/*
 * Keeps ArrayList<Value> for Gson; getRecentlyViewedProducts parses the stored products with it.
 */
package app.network.api

import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.asyncDashboard.Value

import java.util.ArrayList

class ProductValueListType : TypeToken<ArrayList<Value>>()
