/*
 * Home screen activity: it sets up the toolbar and drawer, a header image pager, and buttons for
 * calling, ordering, login and signup. In onCreate it posts a FindRestaurantActivity_Presenter
 * call, and setAdapters later fills the restaurant fields and stores the merchant id that the
 * order button and PaymentOption read. Login and signup open as platform fragments in
 * fragment_container, which onBackPressed removes before the activity itself is left. Every
 * onResume empties the shared CartManager state, so coming back here starts a new cart.
 */
package com.weltavia.views.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.weltavia.R;
import com.weltavia.adapter.SlidingImage_Adapter;
import com.weltavia.modal.pojo.restarurantlist.Data;
import com.weltavia.presenter.FindRestaurantActivity_Presenter;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.DrawerFragment;
import com.weltavia.views.fragment.LoginFragment;
import com.weltavia.views.fragment.SignupFragment;

import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView offer;
    /**
     * Phone number for the dial button; it stays "" until setAdapters runs, so an early tap opens
     * the dialer with no number.
     */
    String tel = "";
    private TextView min_order;
    private ImageView call_image;
    private FindRestaurantActivity_Presenter presenter;
    /**
     * The header image pager; it is reassigned in every init().
     */
    private ViewPager mPager;
    /**
     * Header images; with one entry the pager shows a single page.
     */
    private static final Integer[] IMAGES = {R.drawable.i1};
    private ArrayList<Integer> ImagesList = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    private DrawerFragment fragment;
    private Toolbar appbar;
    private TextView preorder;
    private TextView delivery_distance;
    private PrefrencesStorege prefrencesStorage;
    private Button login;
    private Button signup;
    private Button findrestro;
    /**
     * Merchant id passed on to RestaurantCategoryActivity; it is "" until setAdapters has run.
     */
    String restaurant_id = "";
    /**
     * Kept so onActivityResult can forward results to it; null until the login button is first
     * tapped.
     */
    Fragment loginFragment;
    Fragment signupfrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent i = getIntent();
        // A launch carrying a "notification" extra shows that text in a dialog before the rest of
        // the setup.
        if (i != null) {
            String notification = i.getStringExtra("notification");
            if (notification != null) {
                Dialogs.showMessage(MainActivity.this, i.getStringExtra("notification"));
            }
        }
        preorder = (TextView) findViewById(R.id.preorder);
        delivery_distance = (TextView) findViewById(R.id.delivery_distance);
        min_order = (TextView) findViewById(R.id.min_order);
        offer = (TextView) findViewById(R.id.offer);
        call_image = (ImageView) findViewById(R.id.call_image);
        call_image.setOnClickListener(this);


        prefrencesStorage = new PrefrencesStorege(MainActivity.this);

        login = (Button) findViewById(R.id.login_button);
        signup = (Button) findViewById(R.id.signup_button);
        findrestro = (Button) findViewById(R.id.order_now);

        login.setOnClickListener(this);
        signup.setOnClickListener(this);
        findrestro.setOnClickListener(this);
        appbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appbar);
        appbar.setTitleTextColor(Color.BLACK);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer comes from the support fragment manager, while login and signup use the
        // platform manager; onBackPressed checks only the platform one.
        fragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
        fragment.setUp(mDrawerLayout, appbar);
        init();
        // Posting to preorder's queue defers the presenter call until after onCreate has returned
        // and the view is attached.
        preorder.post(new Runnable() {
            @Override
            public void run() {
                presenter = new FindRestaurantActivity_Presenter();
                presenter.callPresenter(MainActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets every shared cart field, so returning here from any later screen, including the
        // receipt's back press, discards the previous cart, address, date, time and transaction
        // type.
        CartManager.cartarray = new JSONArray();
        CartManager.sub_item = new JSONArray();
        CartManager.cooking_ref = new JSONArray();
        CartManager.ingredients = new JSONArray();
        CartManager.cartcounter = 0;
        CartManager.search_address = "";
        CartManager.delivery_date = "";
        CartManager.delivery_time = "";
        CartManager.transaction_type = "";
    }

    /**
     * Only the first element of items is read; the body runs on the UI thread through
     * runOnUiThread, so it can be called from a background thread. The text views, the stored ids
     * and the offer banner are all set from that element.
     */
    public void setAdapters(final ArrayList<Data> items) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrefrencesStorege prefrencesStorage = new PrefrencesStorege(MainActivity.this);
                        // The merchantId preference is what PaymentOption later reads to load
                        // payment options and place the order.
                        prefrencesStorage.saveStringData("merchantId", "" + items.get(0).getMerchant_id());
                        prefrencesStorage.saveStringData("merchan tName", "" + items.get(0).getRestaurant_name());

                        restaurant_id = items.get(0).getMerchant_id();
                        tel = items.get(0).getPhone_number();

                        preorder.setText(items.get(0).getIs_open());
                        delivery_distance.setText("Delivery Time:  " + items.get(0).getDelivery_est());
                        min_order.setText("Min Delivery: " + items.get(0).getMinimum_order());
                        // The offer line stays hidden unless the first restaurant has at least one
                        // offer; only offers[0] is shown, e.g. "Hurry!! 10% off Today.".
                        if (items.get(0).getOffers().length > 0) {
                            offer.setVisibility(View.VISIBLE);
                            offer.setText("Hurry!! " + items.get(0).getOffers()[0] + " Today.");
                        }
                    }
                });
            }
        });
        thread.start();
    }


    @Override
    public void onBackPressed() {

        // A login or signup fragment in the container takes the back press: it is removed and the
        // whole back stack is popped in one step, instead of finishing the activity.
        if (getFragmentManager().findFragmentById(R.id.fragment_container) != null) {

            if (getFragmentManager().findFragmentById(R.id.fragment_container).isVisible()) {
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.fragment_container)).commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.post(new Runnable() {
            @Override
            public void run() {
                // Appends IMAGES to ImagesList; init runs once from onCreate, so the list holds
                // exactly the IMAGES entries.
                for (int i = 0; i < IMAGES.length; i++)
                    ImagesList.add(IMAGES[i]);
                CirclePageIndicator indicator = (CirclePageIndicator)
                        findViewById(R.id.indicator);
                // Adapter and indicator are set inside the posted runnable, after the pager is
                // attached.
                mPager.setAdapter(new SlidingImage_Adapter(MainActivity.this, ImagesList));
                indicator.setViewPager(mPager);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The transaction and its enter/exit animations are prepared on every click but committed
        // only in the login and signup cases.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);

        switch (v.getId()) {
            case R.id.call_image:
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed,
                // so no call permission is needed.
                Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));

                startActivity(callintent);
                break;
            case R.id.order_now:
                Intent i = new Intent(MainActivity.this, RestaurantCategoryActivity.class);
                i.putExtra("restaurant_id", "" + restaurant_id);
                startActivity(i);
                break;
            case R.id.login_button:
                // next_step "home" is handed to the fragment; replace swaps out any fragment
                // already in the container, and the back-stack entry lets onBackPressed pop it.
                loginFragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString("next_step", "home");
                loginFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container, loginFragment, "LL");
                fragmentTransaction.addToBackStack("login");
                fragmentTransaction.commit();
                break;
            case R.id.signup_button:
                signupfrag = new SignupFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("next_step", "home");
                signupfrag.setArguments(bundle1);
                fragmentTransaction.replace(R.id.fragment_container, signupfrag);
                fragmentTransaction.addToBackStack("signup");
                fragmentTransaction.commit();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the login fragment, and only once one has been created; a signup
        // fragment never receives them.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
