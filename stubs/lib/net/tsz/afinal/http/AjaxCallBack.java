/*
 * Stand-in for the afinal library's AjaxCallBack, which no registry serves: the callback that
 * FinalHttp answers, with only the two members that the app overrides.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	/** The request answered 2xx; t is the body. */
	public void onSuccess(T t) {
	}

	/** The request failed: errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
