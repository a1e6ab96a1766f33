/*
 * Lets the user pick a product by browsing nested categories, starting from a root "all products"
 * entry at the bottom of navigationStack. onCreate inflates and checks two views, then sets up a
 * divided list whose DetailsAdapter shows the products list and reports taps to
 * productSelectionListener. It then requests all products from the RTC manager, with
 * ProductLoadCallback receiving the reply. Back navigation pops the stack and reopens the previous
 * category through the selection listener, and closes the screen from the root. A lost connection
 * on resume also closes the screen.
 */
package com.belvodor.vypiios.activities;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.ads.ProductDetails;
import app.appointment.ui.DetailsAdapter;
import callbacks.ProductLoadCallback;
import callbacks.ProductSelectionListener;
import app.media.OverlayDialogs;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.d_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import binding.CompanyAdapter;

/**
 * Product picker screen that navigates categories with a stack and closes itself when the RTC
 * connection is down on resume.
 */
public class ChooseProductActivity extends AppCompatActivity {
  public BelvodorOS app;
  public CompanyAdapter binding;

  public DetailsAdapter productAdapter;
  /**
   * The same list object is handed to productAdapter in onCreate.
   */
  public ArrayList products;
  public HashMap productMap;
  /**
   * Holds the category path being browsed; a size of 1 means only the root entry is present.
   */
  public Stack navigationStack;
  public ProductSelectionListener productSelectionListener;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initialize global objects
    app = (BelvodorOS) getApplication();

    // the root entry standing for all products
    navigationStack = new Stack();
    // The root entry's first argument is the all-products string; it stands for the top of the
    // category tree.
    navigationStack.add(new ProductDetails(
        app.getString(R.string.all_products),
        "",
        null,
        "",
        "",
        null,
        null,
        0.0F,
        "€",
        true,
        true,
        false,
        false,
        false
    ));

    // initialize instances
    products = new ArrayList();
    productMap = new HashMap();

    // inflate and look up the required views
    View view = getLayoutInflater().inflate(R.layout.activity_choose_product, null, false);
    CompanyAdapter inflated = null;
    // Records the ID being looked up, so the exception below names the first absent view.
    int missingId;
    // Labeled block: a missing button or list breaks out, which leaves inflated null.
    lookup:
    {
      missingId = R.id.noProductButton;
      AppCompatButton noProductButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.noProductButton);
      if (noProductButton == null) break lookup;
      missingId = R.id.productRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.productRecyclerView);
      if (recyclerView == null) break lookup;

      inflated = new CompanyAdapter((ConstraintLayout) view, noProductButton, recyclerView, 5, 0);
    }
    if (inflated == null) {
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    binding = inflated;
    // The root is cast because the binding type exposes it as a less specific type.
    setContentView((ConstraintLayout) binding.root);

    // set up the tool bar (contains the back navigation button)
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    // set the title
    setTitle(R.string.choose_product);

    // set up the list
    final RecyclerView productRecyclerView = (RecyclerView) binding.productRecyclerView;
    final LinearLayoutManager productLayoutManager = new LinearLayoutManager(this);
    // LinearLayoutManager defaults to vertical, and the divider below reads that same orientation.
    productRecyclerView.setLayoutManager(productLayoutManager);

    // add decoration to separate entries
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
        this,
        productLayoutManager.getOrientation()
    );
    // Draws separators between rows in the manager's orientation.
    productRecyclerView.addItemDecoration(dividerItemDecoration);

    // add listener for tapping the noProductButton
    ((AppCompatButton) binding.noProductButton).setOnClickListener(new d_2(4, this));

    // set up the adapter
    productSelectionListener = new ProductSelectionListener(
        0,
        this
    );
    // The adapter shares the products list and forwards selections to the listener created just
    // above.
    productAdapter = new DetailsAdapter(products, productSelectionListener, 5);
    productRecyclerView.setAdapter(productAdapter);

    // request all products
    app.rtcManager.sendProductsRequest(
            null,
            new ProductLoadCallback(
                    0,
                    this
            )
    );
  }

  /**
   * Dismisses the overlay dialogs tied to this activity.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();

    OverlayDialogs.dismissForActivity(this);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {

    // At the root, the screen closes. Otherwise two pops are made: for example, [root, A, B] pops
    // B and then A, leaving [root], and A is passed to openCategory.
    if (navigationStack.size() == 1) {
        // is the last screen
        finish();
    } else {
      // remove the top element, which is the current screen
      navigationStack.pop();

      // we need to decrease the stack if we are to produce the previous layer again
      productSelectionListener.openCategory((ProductDetails) navigationStack.pop());
    }

    // Runs after either branch, so the up arrow is still passed to the superclass.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // No listener is registered here, so a disconnect only finishes the screen.
    if (!app.rtcManager.isConnected()) {
      // finish this activity on a disconnect
      finish();
    }
  }
}
