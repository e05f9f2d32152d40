package com.cyvivio.app.main.market.util;

/** A view that shows a fresh value of T (a stock's snapshot, say). */
public interface IUpdateView<T> {

    void updateView(T t);
}
