/*
 * Loads the items of one menu category for either a MenuFragment or a CategoryMenu activity and
 * hands them to that view's setAdapters. Each callPresenter overload records its host and a
 * ConnectionDetector, then starts the same request; activity() supplies the Activity for dialogs
 * and toasts. A reply is published unless disabled_ordering is "2" or the message reports no food
 * items, and in those cases the screen is closed with a message.
 */
package com.weltavia.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.Menu.RestroCategoryMenu;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.CategoryMenu;
import com.weltavia.views.fragment.MenuFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryMenuPresenter {
    private MenuFragment context;
    private CategoryMenu categoryMenu;

    private ConnectionDetector connectionDetector;

    private RestroCategoryMenu data;

    private void getMenuList(String merchantid, String catid) {

        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog d = Dialogs.showLoading(activity());
            d.setCanceledOnTouchOutside(false);

            Call<RestroCategoryMenu> call = RestClient.get().getCategoryMenuList(Constants.API_KEY, merchantid,
                    catid);

            call.enqueue(new Callback<RestroCategoryMenu>() {
                @Override
                public void onResponse(Call<RestroCategoryMenu> call, Response<RestroCategoryMenu> response) {

                    if (response.isSuccessful()) {
                        RestroCategoryMenu basePojo = response.body();
                        if (basePojo != null) {
                            // Only the value "2" blocks the menu, and it is checked before the
                            // message, so a disabled merchant closes the screen even when items
                            // came back.
                            if (basePojo.getDetails().getDisabled_ordering().equals("2")) {
                                Dialogs.showMessageWithFinish(activity(), "Online ordering is disabled for some time.Try again later");
                            } else if(basePojo.getMsg().equals("No food item found")){
                                Dialogs.showMessageWithFinish(activity(), "No Food Items Found.");
                            }
                            else {
                                data = basePojo;
                                // Both publish overloads run, and each skips a null view, so only
                                // hosts recorded on this presenter receive the data.
                                publish(context);
                                publish(categoryMenu);
                            }

                        } else {
                            Toast.makeText(activity(), "No found", Toast.LENGTH_LONG)
                                    .show();
                        }
                        d.dismiss();
                    } else {
                        ResponseBody errorBody = response.errorBody();

                        Dialogs.showMessage(activity(), errorBody);
                    }
                    d.dismiss();
                }

                @Override
                public void onFailure(Call<RestroCategoryMenu> call, Throwable t) {
                    Toast.makeText(activity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG)
                            .show();

                    d.dismiss();
                }
            });
        } else {
            Dialogs.showMessage(activity(), Constants.CHECK_CONNECTION_FALSE);

        }
    }

    public void callPresenter(MenuFragment context, String merchantid, String catid) {

        this.context = context;
        // activity() reads the field just assigned, so the assignment must come first; otherwise
        // it would fall back to categoryMenu.
        connectionDetector = new ConnectionDetector(activity());
        getMenuList(merchantid, catid);
    }

    /** The same load for the single-category screen. */
    public void callPresenter(CategoryMenu categoryMenu, String merchantid, String catid) {
        this.categoryMenu = categoryMenu;
        connectionDetector = new ConnectionDetector(categoryMenu);
        getMenuList(merchantid, catid);
    }

    /**
     * Prefers the fragment's activity whenever a fragment was recorded, even if a CategoryMenu was
     * recorded too; otherwise returns the CategoryMenu itself, which is null if neither overload
     * has run.
     */
    private Activity activity() {
        return context != null ? context.getActivity() : categoryMenu;
    }

    public void publish(MenuFragment view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }

    public void publish(CategoryMenu view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }
}
