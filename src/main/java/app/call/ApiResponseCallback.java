/*
 * Turns socket.io acknowledgement arguments into typed callbacks for three reply shapes, chosen by
 * the kind fixed at construction. Kind 0 reads a status code and a login body and builds Account2
 * objects, kind 1 builds a ProductDetails list, and any other kind only checks a success flag.
 * Each path ends in exactly one hook call, either a result hook or onError. Subclasses override
 * only the hooks they need; the dispatch in call is final.
 */
package app.call;

import java.util.ArrayList;
import java.util.List;

import app.ads.Account2;
import app.ads.ProductDetails;
import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses socket answers for logins, product lists and plain success replies.
 */
public abstract class ApiResponseCallback implements Ack {
    /**
     * Selects the parsing branch in call: 0 for a login reply, 1 for a product list, and any other
     * value for a plain success reply.
     */
    public final int kind;

    public ApiResponseCallback(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(final Object... args) {
        // Route incoming response data to the type-specific handler.
        switch (this.kind) {
            // -----------------------------------------------------------------------------------
            // Case 0: Handle login response (status code + JSON body)
            // -----------------------------------------------------------------------------------
            case 0: {
                try {
                    // A login reply carries two arguments: the status code first and the JSON body
                    // second. Only the exact string "201" counts as success.
                    final String code = args[0].toString();
                    if (code.equals("201")) {
                        final JSONObject data = new JSONObject(args[1].toString());
                        final ArrayList accounts = new ArrayList();
                        final String host = data.isNull("host") ? ServerHost.of("https://www.media-host.example") : ("https://" + data.getString("host"));
                        final JSONArray accountsArr = data.getJSONArray("accounts");
                        for (int i = 0; i < accountsArr.length(); ++i) {
                            final JSONObject accountObj = accountsArr.getJSONObject(i);
                            // The base URL is written into each account object before Account2
                            // reads it, so every account in one reply shares the same base URL.
                            accountObj.put("baseUrl", host);
                            accounts.add(new Account2(accountObj));
                        }
                        // Only a single account gets the token, through onAccountSelected. With
                        // two or more accounts, onAccountsList receives the list without the
                        // token, and an empty array is reported as an error.
                        if (accounts.size() == 1) {
                            final Account2 account = (Account2)accounts.get(0);
                            this.onAccountSelected(account, data.getString("token"));
                        }
                        else if (accounts.size() > 1) {
                            this.onAccountsList(accounts);
                        }
                        else {
                            this.onError("No accounts");
                        }
                    }
                    else {
                        // For any non-201 status, the raw code string itself is passed to onError,
                        // for example "401".
                        final String status = code;
                        this.onError(status);
                    }
                }
                catch (final JSONException e) {
                    // Any JSONException thrown by parsing or by an account lookup ends here, so no
                    // result hook runs even if some accounts were already built.
                    final StringBuilder sb = new StringBuilder();
                    this.onError(sb.append("Could not parse JSON (").append(e.getMessage()).append(")").toString());
                }
                break;
            }
            case 1: {
                try {
                    // Here the JSON body is the first argument, unlike the login reply. A missing
                    // or false "success" sends the server's "error" text to onError, and that text
                    // is empty when the field is absent.
                    final JSONObject json = new JSONObject(args[0].toString());
                    if (json.optBoolean("success", false)) {
                        final ArrayList products = new ArrayList();
                        final JSONArray productsArr = json.getJSONArray("products");
                        for (int i = 0; i < productsArr.length(); ++i) {
                            final JSONObject productObj = productsArr.getJSONObject(i);
                            // Only title and hash are required; if either is missing in any item,
                            // the whole list is dropped and onError runs. Other fields fall back
                            // to optString's empty string or false, and price defaults to 0.0 and
                            // is narrowed to float.
                            products.add(new ProductDetails(productObj.getString("title"), productObj.getString("hash"), productObj.optString("key"), productObj.optString("description"), productObj.optString("descriptionTitle"), productObj.optString("categoryTitle"), productObj.optString("categoryHash"), (float)productObj.optDouble("price", 0.0), productObj.optString("priceCurrency"), productObj.optBoolean("isActive"), productObj.optBoolean("isCategory"), productObj.optBoolean("overlaysAvailable"), productObj.optBoolean("arObject"), productObj.optBoolean("arAssets")));
                        }
                        final int productDetails = json.optInt("productDetails", 1);
                        this.onProductsLoaded(products);
                    }
                    else {
                        final String error = json.optString("error");
                        this.onError(error);
                    }
                }
                catch (final JSONException e2) {
                    final StringBuilder sb2 = new StringBuilder();
                    this.onError(sb2.append("Could not parse JSON: ").append(e2.getMessage()).toString());
                }
                break;
            }
            default: {
                try {
                    // Any kind other than 0 or 1 lands here and reports only success or failure,
                    // with no payload.
                    final JSONObject json2 = new JSONObject(args[0].toString());
                    if (json2.optBoolean("success", false)) {
                        this.onSuccess();
                    }
                    else {
                        final String error2 = json2.optString("error");
                        this.onError(error2);
                    }
                }
                catch (final JSONException e3) {
                    // Unlike the other two branches, the parser's message is not included here.
                    this.onError("Could not parse JSON");
                }
                break;
            }
        }
    }

    /**
     * onAccountSelected, onProductsLoaded, onSuccess, onError and onAccountsList do nothing unless
     * overridden, so unhandled outcomes are silently ignored.
     */
    public void onAccountSelected(final Account2 account, final String token) {
    }

    /**
     * Receives the ProductDetails objects in the same order as the server's products array.
     */
    public void onProductsLoaded(final ArrayList products) {
    }

    public void onSuccess() {
    }

    public void onError(final String errorMessage) {
    }

    /**
     * Receives the Account2 objects in server order when there is more than one.
     */
    public void onAccountsList(final List accounts) {
    }
}
