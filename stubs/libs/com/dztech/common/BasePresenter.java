// Stands in for the maker's library class com.dztech.common.BasePresenter (not served), written from its callers.
package com.dztech.common;

/** Marks the presenter side of a view/presenter contract. */
public interface BasePresenter {
}
