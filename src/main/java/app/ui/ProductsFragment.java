package app.ui;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ProductsBackCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.PresentationActivity;

import app.ads.ProductDetails;
import app.appointment.ui.DetailsAdapter;
import androidx.viewbinding.ViewBindings;
import app.callbacks.ProductClickCallback;
import app.callbacks.ProductsLoadedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Fragment for the "Products" section. It lets the user view product information and move through
 * the breadcrumb of the product categories.
 */
public class ProductsFragment extends Fragment
{
    /**
     * Default index for "switch" in ProductsClickListener
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * List containing the details of the products in the currently visible category.
     */
    public ArrayList productList;

    /**
     * Cache of product lists
     */
    public HashMap productCache;

    /**
     * Stack with the breadcrumb that allows the user to see and choose between product categories
     */
    public Stack breadcrumbStack;

    /**
     * Adapter for products displayed
     */
    public DetailsAdapter productAdapter;

    /**
     * Activity that has the fragment
     */
    public PresentationActivity presentationActivity;

    /**
     * The application
     */
    public BelvodorOS app;

    /**
     * The shortcut button to the category containing all categories
     */
    public AppCompatButton allProductsButton;

    /**
     * List containing the details of the products available in the appointment.
     */
    public List initialProducts;

    /** Handler on the main thread */
    public Handler uiHandler;

    /**
     * Listener for clicks on the "products" recycler view
     */
    public ProductClickCallback productsListener;

    /**
     * Shown while a product list is asked from the server; the answer hides it
     * (ProductsLoadedCallback).
     */
    public View loadingView;

    @Override
    public final void onAttach(@NonNull final Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host must be a PresentationActivity. Its goBack() is used by the back button at the
        // root category.
        presentationActivity = (PresentationActivity) getActivity();

        app = (BelvodorOS) (presentationActivity.getApplication());
        // Bound to the main looper, so posted work runs on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());

        // initialise breadcrumb stack with "All products" as default first element
        breadcrumbStack = new Stack<ProductDetails>();
        // The "All products" root sits at the bottom of the stack. ProductsClickListener goes back
        // in the activity rather than popping it when it is the only element left.
        breadcrumbStack.add(new ProductDetails(app.getString(R.string.all_products), "", null
                , "", "", null, null, 0f, "\u20ac", true
                , true, false, false, false));

        // initialise list of displayed products
        productList = new ArrayList<ProductDetails>();
        // Starts empty for each fragment instance.
        productCache = new HashMap<>();

        // get initially available products
        initialProducts = app.preferences.content.productList;

        // handle the back button while the fragment is active
        getActivity().getOnBackPressedDispatcher().addCallback(this, new ProductsBackCallback(1, this, true));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        View view;

        view = inflater.inflate(R.layout.fragment_viewpager_products, null, false);

        // look up the views of the layout, remembering the last one looked up
        int missingId = R.id.allProductsButton;
        AppCompatButton productsButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.allProductsButton);
        if (productsButton != null)
        {
            missingId = R.id.backButton;
            // Typed as View because only its click listener is set.
            View backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
            if (backButton != null)
            {
                missingId = R.id.productRecyclerView;
                RecyclerView productRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.productRecyclerView);
                if (productRecyclerView != null)
                {
                    missingId = R.id.textView7;
                    // textView7 is only checked to exist; nothing else here uses it.
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.textView7) != null)
                    {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        loadingView = ViewBindings.findChildViewById(view, R.id.loadingView);

                        // set click listeners
                        backButton.setOnClickListener(new ProductsClickListener(this, ProductsFragment.DEFAULT_INDEX));
                        allProductsButton = productsButton;
                        productsButton.setOnClickListener(new ProductsClickListener(this, ProductsFragment.DEFAULT_INDEX + 1));

                        // The shortcut is shown only when more than one product came with the
                        // appointment; with 0 or 1 products it is gone.
                        allProductsButton.setVisibility(initialProducts.size() > 1 ? View.VISIBLE : View.GONE);

                        // initialise product recycler view
                        RecyclerView.LayoutManager categoryLayoutManager;

                        categoryLayoutManager = new LinearLayoutManager(getContext());
                        productRecyclerView.setLayoutManager(categoryLayoutManager);
                        productRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()
                                , ((LinearLayoutManager) categoryLayoutManager).getOrientation()));

                        // initialise List, listener and adapter objects
                        productsListener = new ProductClickCallback(1, this);
                        // productList is the list passed to this adapter, and the branches below
                        // refill that same object rather than replacing the field.
                        productAdapter = new DetailsAdapter(productList, productsListener, 5);
                        productRecyclerView.setAdapter(productAdapter);

                        // load products into recycler view
                        if (initialProducts.size() <= 1)
                        {
                            final ProductsLoadedCallback productAction;

                            // With 0 or 1 initial products, the list is left empty here and
                            // loading is left to fetchProducts with a null product.
                            productAction = new ProductsLoadedCallback(1, this);
                            if (loadingView != null)
                            {
                                loadingView.setVisibility(View.VISIBLE);
                            }

                            // with at most one product available, fetch the products
                            app.rtcManager.sendProductsRequest(null, productAction);
                        }
                        else
                        {
                            // Cleared first because productList outlives the view, so a recreated
                            // view would otherwise append the initial products a second time.
                            productList.clear();
                            productList.addAll(initialProducts);
                            // The whole data set is replaced, hence the suppressed
                            // NotifyDataSetChanged warning.
                            productAdapter.notifyDataSetChanged();
                        }

                        return layout;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of the
        // first missing view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
