/*
 * Keeps ArrayList<Value> for Gson; addRecentlyViewedProduct parses the stored list with it.
 */
package app.network.api

import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.asyncDashboard.Value

import java.util.ArrayList

class RecentProductsType : TypeToken<ArrayList<Value>>()
