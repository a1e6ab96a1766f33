package app.ads;

import java.util.ArrayList;

/**
 * Content loaded for the running presentation: the poll results seen so far and the products
 * last listed. Readers lock the instance.
 */
public final class AppointmentContent
{
    public ArrayList pollCache;
    public ArrayList productList;

    public AppointmentContent()
    {
        super();
        this.pollCache = new ArrayList();
        this.productList = new ArrayList();
    }

    public final synchronized void clear()
    {
        this.pollCache = new ArrayList();
        this.productList = new ArrayList();
    }
}
