/*
 * Immutable record of one product: titles, description, key, hash, price with currency symbol,
 * category data, and flags for activity, overlays and AR content. toString prints every field.
 */
package app.ads;

public final class ProductDetails
{
    public final String title;
    public final String hash;
    public final String description;
    public final String descriptionTitle;
    public final String key;
    public final String categoryTitle;
    public final float price;
    public final String currencySymbol;
    public final boolean active;
    public final boolean category;
    public final String categoryHash;
    public final boolean overlaysAvailable;
    public final boolean arObject;
    public final boolean arAssets;

    @Override
    public String toString()
    {
        // Prints one field per line under "m"-prefixed labels, each line after the first indented
        // by eight spaces; null strings print as "null", and price uses float formatting, e.g.
        // 9.99.
        return "mTitle = " + this.title + '\n' +
                "        mHash = " + this.hash + '\n' +
                "        mDescription = " + this.description + '\n' +
                "        mDescriptionTitle = " + this.descriptionTitle + '\n' +
                "        mKey = " + this.key + '\n' +
                "        mCategoryTitle = " + this.categoryTitle + '\n' +
                "        mPrice = " + this.price + '\n' +
                "        mCurrencySymbol = " + this.currencySymbol + '\n' +
                "        mIsActive = " + this.active + '\n' +
                "        mIsCategory = " + this.category + '\n' +
                "        mCategoryHash = " + this.categoryHash + '\n' +
                "        mOverlaysAvailable = " + this.overlaysAvailable + '\n' +
                "        mArObject = " + this.arObject + '\n' +
                "        mArAssets = " + this.arAssets;
    }

    /**
     * Argument order differs from field order: key comes before description, categoryTitle and
     * categoryHash come before price, and the five booleans come last. Most arguments are Strings,
     * so a swapped pair still compiles.
     */
    public ProductDetails(String title, String hash, String key, String description, String descriptionTitle, String categoryTitle, String categoryHash, float price, String currencySymbol, boolean active, boolean category, boolean overlaysAvailable, boolean arObject, boolean arAssets)
    {
        super();
        this.title = title;
        this.hash = hash;
        this.description = description;
        this.descriptionTitle = descriptionTitle;
        this.key = key;
        this.categoryTitle = categoryTitle;
        this.price = price;
        this.currencySymbol = currencySymbol;
        this.active = active;
        this.category = category;
        this.categoryHash = categoryHash;
        this.overlaysAvailable = overlaysAvailable;
        this.arObject = arObject;
        this.arAssets = arAssets;
    }
}
