package app.ui

import android.view.View

/**
 * The sort screen's row clicks: each id stands for one order of the catalogue, applied through
 * [SortFragment.applySortAndClose].
 * 0: rating, 1: price (low to high), 2: menu order, 3: date.
 */
class SortOptionClickListener(private val fragment: SortFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> fragment.applySortAndClose("desc", "rating")
            1 -> fragment.applySortAndClose("asc", "price")
            2 -> fragment.applySortAndClose("asc", "menu_order")
            else -> fragment.applySortAndClose("desc", "date")
        }
    }
}

/** 0: menu order, 1: date, 2: price (high to low), 3: rating. */
class SortArrowClickListener(private val fragment: SortFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> fragment.applySortAndClose("asc", "menu_order")
            1 -> fragment.applySortAndClose("desc", "date")
            2 -> fragment.applySortAndClose("desc", "price")
            else -> fragment.applySortAndClose("desc", "rating")
        }
    }
}

/** 0: price (high to low), 1: popularity, 2: price (low to high), 3: popularity. */
class SortLabelClickListener(private val fragment: SortFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> fragment.applySortAndClose("desc", "price")
            1 -> fragment.applySortAndClose("desc", "popularity")
            2 -> fragment.applySortAndClose("asc", "price")
            else -> fragment.applySortAndClose("desc", "popularity")
        }
    }
}
