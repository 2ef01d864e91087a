/*
 * Names an ArrayList of DashboardDataItem as its own concrete class.
 */
package com.peldeno.app220990.network.models.asyncDashboard

class DashboardData : ArrayList<DashboardDataItem>()
