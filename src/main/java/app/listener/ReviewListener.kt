package app.listener

/** Told whether the orders list is empty. */
interface ReviewListener {
    fun showNoOrders(show: Boolean)
}
