// Stands in for the maker's library class com.dztech.common.BaseView (not served), written from its callers.
package com.dztech.common;

/** The view side of a view/presenter contract; it is handed its presenter. */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
