/*
 * Loads a signed-in client's order list, and the details of one order, for the OrderHistory
 * fragment. Both requests authenticate with the "client_token" string read from PrefrencesStorege,
 * so they depend on a login having stored it. callPresenter starts the list request for the fixed
 * Constants.MERCHANT_ID, and callPresenter2 starts the detail request for a given order id. Each
 * request caches its reply in its own field and hands it on through publish or publish2. Only the
 * list request is kept in the public call field, where outside code can cancel it.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.orderhistory.OrderHistoryPojo;
import com.weltavia.modal.pojo.orderhistorydetails.OrderHistoryDetailPojo;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.OrderHistory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryFragmentPresenter {
    private OrderHistory context;
    private ConnectionDetector connectionDetector;
    private OrderHistoryPojo data;
    public Call<OrderHistoryPojo> call;
    private OrderHistoryDetailPojo detailData;
    private PrefrencesStorege prefrencesStorege;

    private void getOrderHistory(String merchantid) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);


            // The request is assigned to the field before enqueue, so an outside cancel reaches
            // the request that is actually running; a later callPresenter replaces it.
            call = RestClient.get().getOrderHistory(prefrencesStorege.getStringData("client_token"),merchantid);
            call.enqueue(new Callback<OrderHistoryPojo>() {
                @Override
                public void onResponse(Call<OrderHistoryPojo> call, Response<OrderHistoryPojo> response) {

                    if (response.isSuccessful()) {
                        OrderHistoryPojo basePojo = response.body();
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<OrderHistoryPojo> call, Throwable t) {
                    // Every failure of the list request, cancellation included, shows the same
                    // generic message.
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }
    /**
     * Builds a fresh connection checker and preference store because either entry point may be the
     * first one used, and both requests need them.
     */
    public void callPresenter(OrderHistory context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege=new PrefrencesStorege(context.getActivity());
        getOrderHistory(Constants.MERCHANT_ID);
    }


    public void publish(OrderHistory view) {
        if (view != null && data != null) {
            view.setAdapter(data);
        }

    }
    /**
     * Needs context, connectionDetector and prefrencesStorege to be set, which callPresenter2 does
     * just before calling it.
     */
    private void getOrderHistoryDetails(String order_id) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            // This request is held only in a local variable, unlike the list request, so the
            // presenter exposes nothing that could cancel it.
            Call<OrderHistoryDetailPojo> call = RestClient.get().getOrderHistoryDetails(prefrencesStorege.getStringData("client_token"),order_id);
            call.enqueue(new Callback<OrderHistoryDetailPojo>() {
                @Override
                public void onResponse(Call<OrderHistoryDetailPojo> call, Response<OrderHistoryDetailPojo> response) {

                    if (response.isSuccessful()) {
                        OrderHistoryDetailPojo basePojo = response.body();
                        if (basePojo != null) {
                            detailData = basePojo;
                            publish2(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<OrderHistoryDetailPojo> call, Throwable t) {
                    // isCanceled lets a cancelled detail request show "Request Cancelled" instead
                    // of the generic error.
                    if(call.isCanceled())
                    {
                        Toast.makeText(context.getActivity(), "Request Cancelled", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();

                    }

                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }
    public void callPresenter2(OrderHistory context,String order_id) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege=new PrefrencesStorege(context.getActivity());
        getOrderHistoryDetails(order_id);
    }


    /**
     * Does nothing while the view is null or before a detail reply has been cached; the list
     * result in data is left untouched.
     */
    public void publish2(OrderHistory view) {
        if (view != null && detailData != null) {
            view.setAdapter2(detailData);
        }

    }
}
