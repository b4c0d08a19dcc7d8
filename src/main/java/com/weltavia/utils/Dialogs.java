package com.weltavia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.weltavia.R;
import com.weltavia.adapter.AddressDialogRecyclerView;
import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.presenter.LoginFragmentPresenter;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.activity.ShippingActivity;
import com.weltavia.views.fragment.LoginFragment;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's dialogs, all built in code.
 */
public class Dialogs {

    /**
     * Returned already showing; the caller dismisses it when its request ends.
     */
    public static ProgressDialog showLoading(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        return progressDialog;
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the server's error text: the "msg" of a JSON reply, else the body as it came.
     */
    public static void showMessage(Context context, ResponseBody errorBody) {
        String text;
        try {
            // string() reads and closes the body, so it can be read only once. A failed read shows
            // the generic message.
            text = errorBody.string();
        } catch (IOException e) {
            text = Constants.SOMETHING_WRONG;
        }
        try {
            // optString falls back to the whole text when "msg" is missing. Example: {"msg":"Down
            // for maintenance"} shows Down for maintenance, while {"code":"3"} shows the JSON
            // itself.
            text = new JSONObject(text).optString("msg", text);
        } catch (JSONException e) {
            // Not JSON: the text is shown as it came.
        }
        showMessage(context, text);
    }

    /**
     * OK closes the dialog and then finishes the activity. It cannot be cancelled, so OK is the
     * only way out.
     */
    public static void showMessageWithFinish(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * "Update" opens this app's store page and closes the activity. A forced update cannot be
     * cancelled and its other button, "Exit", closes the activity too. Otherwise "Later" (or
     * cancelling) goes on to MainActivity, as Splash does for a current version with no login
     * recorded.
     */
    public static void showMessageOutOfDate(final Activity activity, String message, boolean force) {
        // Back can close only an optional update, and that cancel is what leads on to
        // MainActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store page for this app's own package name, then finishes
                        // whether or not the user updates.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        activity.finish();
                    }
                });
        if (force) {
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        } else {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(), not dismiss(): only cancel fires the OnCancelListener below, so
                    // Later and Back both go on to MainActivity.
                    dialog.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                    activity.finish();
                }
            });
        }
        builder.show();
    }

    /**
     * Lists the saved addresses. A tapped row is handled by ShippingActivity.onClick (case
     * R.id.address fills the form) and then the dialog closes.
     */
    public static void showAddressBookDialog(final ShippingActivity activity, AddressBookDialog data) {
        // create() instead of show(), so the row listeners below can refer to the dialog and
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Select Address")
                .setNegativeButton("Cancel", null)
                .create();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        AddressDialogRecyclerView adapter = new AddressDialogRecyclerView(activity) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Set after super, so this listener replaces whatever listener super gave the row.
                super.onBindViewHolder(holder, position);
                // The row's listener is ShippingActivity; it is wrapped so the dialog closes
                // once the activity has taken the address.
                holder.itemView.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity reads the tapped view before the dialog goes away.
                        activity.onClick(v);
                        dialog.dismiss();
                    }
                });
            }
        };
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The list is set before show, so it is in place when the dialog first appears.
        dialog.setView(recyclerView);
        dialog.show();
    }

    /**
     * For a Facebook account that shares no email: asks for one, then signs up the way
     * LoginFragment does when the email is known.
     */
    public static void showDialogForEmail(final Activity activity, final LoginFragment fragment, final String fbName, final String fbId, final String nextStep) {
        final EditText email = new EditText(activity);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle("Please enter your email id")
                .setView(email)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same split as LoginFragment: the first two words are first and last name.
                        String[] splitName = fbName.split(" ");
                        String lastName = splitName.length > 1 ? splitName[1] : "";
                        // The email goes as typed, with fbId and nextStep passed through, so the
                        // reply routes like LoginFragment's own Facebook signup.
                        new LoginFragmentPresenter().callPresenter2(fragment, splitName[0], lastName, email.getText().toString(), fbId, nextStep);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Asks for the account's email and sends the forgot-password request; the reply reaches
     * LoginFragment.setAdapters3.
     */
    public static void showDialogForForgot(final Activity activity, final LoginFragment fragment) {
        final EditText email = new EditText(activity);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle("Forgot Password")
                .setView(email)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reply goes to the fragment passed in, not to the activity.
                        new LoginFragmentPresenter().callPresenter3(fragment, email.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
