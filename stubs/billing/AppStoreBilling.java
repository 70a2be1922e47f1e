// Stand-in for the app store's billing (not part of the app): no payment service is here, so every purchase answers unpaid; only a test's own call to setPaid(true) makes it answer paid.
package billing;

import android.app.Activity;

public class AppStoreBilling {

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    /** The product and price of the last purchase started. */
    public static String lastProduct, lastPrice;
    private static boolean paid;

    /** Tests only: whether the purchases that follow answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Starts the purchase of a product at a price; the listener hears whether it was paid. */
    public static void purchase(Activity activity, String product, String price, PurchaseListener listener) {
        lastProduct = product;
        lastPrice = price;
        listener.onPurchaseResult(paid);
    }
}
