package com.cyvivio.app.main.market.entity

/**
 * One column of a sortable quote-table header as SortHeadExt keeps it per table (JSON in
 * SharedPreferences "sp_sort_head"): the column title and the sort type the column sorts by.
 */
class SortHeadItem(var title: String? = null, var sortType: Int = 0)
