/*
 * Loads the menu categories of one restaurant for RestaurantCategoryActivity. callPresenter stores
 * the activity and a ConnectionDetector, and then getCategoryList sends the request. The activity
 * itself serves as the Context for the dialog, messages and toasts. When a body arrives, the
 * callback copies the category array into items, keeps the full response in data, and publish
 * hands both to setAdapters.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.MenuCategory.Menu_category;
import com.weltavia.modal.pojo.MenuCategory.RestroMenu;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.RestaurantCategoryActivity;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the menu categories of a restaurant and passes them to the activity as a list together
 * with the whole response.
 */
public class RestaurantCategoryActivity_Presenter {
    private RestaurantCategoryActivity context;
    private ConnectionDetector connectionDetector;
    private RestroMenu data;
    private ArrayList<Menu_category> items;

    /**
     * Offline, no request is sent and items and data keep their earlier values.
     */
    private void getCategoryList(String merchantid) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);

            // Like the menu request of CategoryMenuPresenter, the menu flow sends the app key as
            // the client token, so it works without a login.
            Call<RestroMenu> call = RestClient.get().getCategoryList(Constants.API_KEY, merchantid);
            call.enqueue(new Callback<RestroMenu>() {
                @Override
                public void onResponse(Call<RestroMenu> call, Response<RestroMenu> response) {
                    if (response.isSuccessful()) {
                        RestroMenu basePojo = response.body();
                        if (basePojo != null) {
                            // Arrays.asList only wraps the array in a fixed-size list, so it is
                            // copied into an ArrayList that can grow or shrink; for example, an
                            // array of 3 categories gives a 3-element list.
                            items = new ArrayList<>(Arrays.asList(basePojo.getDetails().getMenu_category()));
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context, errorBody);
                    }
                    // Dismissed after both the success and the error branch, as onFailure also
                    // does.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<RestroMenu> call, Throwable t) {
                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }

    public void callPresenter(RestaurantCategoryActivity context, String merchantid) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        getCategoryList(merchantid);
    }

    /**
     * Checks only data, because items is always assigned right before data in onResponse, so both
     * are present together.
     */
    public void publish(RestaurantCategoryActivity view) {
        if (view != null && data != null) {
            view.setAdapters(items, data);
        }
    }
}
