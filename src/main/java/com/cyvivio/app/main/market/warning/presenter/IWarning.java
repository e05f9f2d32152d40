package com.cyvivio.app.main.market.warning.presenter;

/**
 * What the warning pages hear from WarningPresenter.
 */
public interface IWarning {

    /** The answer to one warning request (save or delete). */
    interface IResult {
        /**
         * @param code 0 for success, otherwise the server's (or the network's) error code
         * @param msg  the server's message; may be null
         */
        void onResponse(int code, String msg);
    }
}
