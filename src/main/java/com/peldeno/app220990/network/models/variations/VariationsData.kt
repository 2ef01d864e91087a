/*
 * The variations response: a list of dashboard Value entries with its own class name.
 */
package com.peldeno.app220990.network.models.variations

import com.peldeno.app220990.network.models.asyncDashboard.Value

class VariationsData : ArrayList<Value>()
