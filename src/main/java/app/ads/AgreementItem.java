package app.ads;

/**
 * An agreement form the presenter can send to the customer, from the agreements list. A priced
 * one asks the presenter for a price before it is sent.
 */
public final class AgreementItem
{
    public final String title;
    public final String agreementHash;
    public final boolean priced;

    public AgreementItem(String title, String agreementHash, boolean priced)
    {
        super();
        this.title = title;
        this.agreementHash = agreementHash;
        this.priced = priced;
    }
}
