package app.ads;

/**
 * An agreement a customer filled in and signed, sent by the server for review
 * ("agreementReview"). Product, company and VAT fields may be null; the signature is SVG text,
 * empty when there is none.
 */
public final class Agreement
{
    public final String title;
    public final String productName;
    public final String productKey;
    public final Double price;
    public final boolean commercial;
    public final String companyName;
    public final String vatNumber;
    public final String firstName;
    public final String lastName;
    public final String mail;
    public final String addressLine1;
    public final String addressLine2;
    public final String addressLine3;
    public final String postalCode;
    public final String city;
    public final String signatureSvg;

    public Agreement(String title, String productName, String productKey, Double price, boolean commercial, String companyName, String vatNumber, String firstName, String lastName, String mail, String addressLine1, String addressLine2, String addressLine3, String postalCode, String city, String signatureSvg)
    {
        super();
        this.title = title;
        this.productName = productName;
        this.productKey = productKey;
        this.price = price;
        this.commercial = commercial;
        this.companyName = companyName;
        this.vatNumber = vatNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mail = mail;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.addressLine3 = addressLine3;
        this.postalCode = postalCode;
        this.city = city;
        this.signatureSvg = signatureSvg;
    }
}
