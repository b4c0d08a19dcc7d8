/*
 * Fetches the option data of one menu item and hands it to ProductOptionFragment. callPresenter
 * stores the fragment and builds the ConnectionDetector that getProductOptions needs, so it must
 * run first. The request runs asynchronously. Its callback saves a non-null body in data and calls
 * publish, which passes the body to setAdapters once both view and data are present. The callback
 * reads the context field when it runs, so calling callPresenter again with another fragment
 * before a reply sends that reply to the newer fragment.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.Menu.ProductOption.ProductOptionMain;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.fragment.ProductOptionFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one item's sizes and add-on groups for the product option overlay.
 */
public class ProductOptionFragmentPresenter {
    private ProductOptionFragment context;
    private ConnectionDetector connectionDetector;
    private ProductOptionMain data;

    /**
     * Offline, nothing is sent and only a message is shown; data keeps whatever an earlier
     * response stored.
     */
    private void getProductOptions(String merchantid, String catid, String itemid) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            // Same as CategoryMenuPresenter: the menu flow sends the app key as the client token.
            Call<ProductOptionMain> call = RestClient.get().getProductOptionList(Constants.API_KEY, merchantid, catid, itemid);
            call.enqueue(new Callback<ProductOptionMain>() {
                @Override
                public void onResponse(Call<ProductOptionMain> call, Response<ProductOptionMain> response) {
                    if (response.isSuccessful()) {
                        ProductOptionMain basePojo = response.body();
                        // A successful status with an empty body leaves data unchanged and
                        // publishes nothing.
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    // The dialog is dismissed after both the success and the error branch, and
                    // onFailure dismisses it too, so no path of the callback leaves it on screen.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ProductOptionMain> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    public void callPresenter(ProductOptionFragment context, String merchantid, String catid, String itemid) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        getProductOptions(merchantid, catid, itemid);
    }

    /**
     * Can be called again to re-send the last stored data; before the first response with a body
     * it does nothing.
     */
    public void publish(ProductOptionFragment view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }
}
