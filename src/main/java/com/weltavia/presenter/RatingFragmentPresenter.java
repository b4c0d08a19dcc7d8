/*
 * Loads the reviews of the fixed merchant Constants.MERCHANT_ID and submits a new rating for
 * RatingFragment. callPresenter runs getRating and callPresenter2 runs saveRating. Results are
 * stored in data and data2 and forwarded by publish and publish2 to setAdapter and setAdapter2.
 * Loading the list sends no user token, while a submission sends the client_token from
 * preferences. callPresenter creates no PrefrencesStorege, so saveRating must be reached only
 * through callPresenter2, which builds one first.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.review.Review;
import com.weltavia.modal.pojo.review.SubmitReview;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.RatingFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the restaurant's reviews and submits a new one.
 */
public class RatingFragmentPresenter {
    /**
     * The review list request, kept so the fragment can cancel it in onStop. It is created before
     * the connection check, so it is never null once callPresenter has run.
     */
    public Call<Review> call;
    private RatingFragment context;
    private ConnectionDetector connectionDetector;
    private PrefrencesStorege prefrencesStorege;
    /**
     * Last loaded review list, replaced by each successful response that has a body.
     */
    private Review data;
    private SubmitReview data2;

    private void getRating() {
        // When offline, this request is created but never enqueued, so no callback will run for
        // it.
        call = RestClient.get().getRating(Constants.MERCHANT_ID);
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            call.enqueue(new Callback<Review>() {
                @Override
                public void onResponse(Call<Review> call, Response<Review> response) {
                    if (response.isSuccessful()) {
                        Review basePojo = response.body();
                        if (basePojo != null) {
                            data = basePojo;
                            // publish reads context at callback time, so after another
                            // callPresenter the list goes to the newest fragment.
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Review> call, Throwable t) {
                    // A call cancelled after being enqueued also lands in onFailure. isCanceled
                    // picks it out, so the user gets a cancellation notice rather than the generic
                    // error.
                    if (call.isCanceled()) {
                        Toast.makeText(context.getActivity(), "Request Cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    public void callPresenter(RatingFragment context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        getRating();
    }

    public void publish(RatingFragment view) {
        if (view != null && data != null) {
            view.setAdapter(data);
        }
    }

    /**
     * The rating is sent as the float it arrives as, for example 3.5 stays 3.5; no range check
     * happens here.
     */
    private void saveRating(float rating, String review) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            // A local variable that shadows the public call field, so this submission cannot be
            // cancelled through it.
            Call<SubmitReview> call = RestClient.get().saveRating(prefrencesStorege.getStringData("client_token"), Constants.MERCHANT_ID, rating, review);
            call.enqueue(new Callback<SubmitReview>() {
                @Override
                public void onResponse(Call<SubmitReview> call, Response<SubmitReview> response) {
                    if (response.isSuccessful()) {
                        SubmitReview basePojo = response.body();
                        if (basePojo != null) {
                            data2 = basePojo;
                            publish2(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<SubmitReview> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * Sets up the preferences store that saveRating reads the client_token from; without it
     * saveRating could not build its request.
     */
    public void callPresenter2(RatingFragment context, float rating, String review) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege = new PrefrencesStorege(context.getActivity());
        saveRating(rating, review);
    }

    /**
     * Does nothing until a submit response with a body has been stored.
     */
    public void publish2(RatingFragment view) {
        if (view != null && data2 != null) {
            view.setAdapter2(data2);
        }
    }
}
