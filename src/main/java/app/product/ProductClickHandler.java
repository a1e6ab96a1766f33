package app.product;

import app.ads.ProductDetails;

/**
 * Told when a product row of a product list (DetailsAdapter mode 5) is tapped.
 */
public interface ProductClickHandler {
    void onProductClick(ProductDetails product);
}
