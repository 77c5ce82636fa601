/*
 * Wraps a Retrofit callback together with the page it was sent for and a supplier of the page now
 * wanted. On both success and failure it compares the two when the reply arrives, forwards the
 * reply only on a match, and otherwise drops it without notice.
 */
package network;

import java.util.function.IntSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands a page's reply on only while that page is still the one the list asks for, so a reply
 * that a refresh or search has since replaced does not land in the cleared list. The refresh's
 * own reply clears loading and the spinner.
 */
public final class CurrentPageCallback<T> implements Callback<T> {
    public final Callback<T> callback;
    public final int requestedPage;
    public final IntSupplier currentPage;

    public CurrentPageCallback(Callback<T> callback, int requestedPage, IntSupplier currentPage) {
        this.callback = callback;
        this.requestedPage = requestedPage;
        this.currentPage = currentPage;
    }

    @Override
    public void success(T data, Response response) {
        // Example: page 3 is requested, then the supplier starts returning 1; when page 3's reply
        // arrives, 3 ≠ 1, so the wrapped callback never hears of it.
        if (requestedPage == currentPage.getAsInt()) callback.success(data, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (requestedPage == currentPage.getAsInt()) callback.failure(error);
    }
}
