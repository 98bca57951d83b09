// Replacement for the afinal library (not served): told, on the main thread, how a FinalHttp request goes.
// Each method does nothing here; subclasses override the ones they need.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** Progress: bytes expected in all (-1 when the server does not say) and bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status for an answer that is not a success, 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
