/*
 * Orders pairs by their Double second element, lowest first; equal values compare as zero.
 */
package com.ixbevia.saintlocator.ui.viewmodel

private class NearbySaintsComparator<T> : Comparator<Pair<T, Double>> {
    override fun compare(a: Pair<T, Double>, b: Pair<T, Double>): Int = compareValues(a.second, b.second)
}
