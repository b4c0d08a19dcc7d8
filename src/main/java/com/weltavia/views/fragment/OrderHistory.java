/*
 * Lists the signed-in user's past orders and, when one is tapped, swaps the list for a detail
 * panel. onCreateView wires the views and asks OrderHistoryFragmentPresenter for the list.
 * setAdapter fills the list or handles an expired session or an empty history, and setAdapter2
 * fills the detail panel. A single onClick serves the close button, the back button and row
 * layouts whose tag holds the order id, and the adapter is built with this fragment. The
 * presenter's call is cancelled in onStop.
 */
package com.weltavia.views.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.adapter.OrderHistoryAdapter;
import com.weltavia.modal.pojo.orderhistory.OrderHistoryPojo;
import com.weltavia.modal.pojo.orderhistorydetails.OrderHistoryDetailPojo;
import com.weltavia.presenter.OrderHistoryFragmentPresenter;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;

public class OrderHistory extends Fragment implements View.OnClickListener {

    private TextView close;
    private RecyclerView orderhistroryrecyclerview;
    private OrderHistoryAdapter orderHistoryAdapter;
    private OrderHistoryFragmentPresenter orderHistoryFragmentPresenter;
    /**
     * Detail panel, made visible by setAdapter2 and hidden again by the back button.
     */
    private LinearLayout llout;
    private TextView total, item, dateoforder, trans_type, paymentmode, orderid;
    private TextView backbutton;
    private TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderhistoryfragment, null);
        close = (TextView) view.findViewById(R.id.textView);
        llout = (LinearLayout) view.findViewById(R.id.llout);
        total = (TextView) view.findViewById(R.id.total);
        item = (TextView) view.findViewById(R.id.items);
        dateoforder = (TextView) view.findViewById(R.id.dateoforder);
        trans_type = (TextView) view.findViewById(R.id.trans_type);
        paymentmode = (TextView) view.findViewById(R.id.paymentmode);
        orderid = (TextView) view.findViewById(R.id.orderid);
        status = (TextView) view.findViewById(R.id.status);

        backbutton = (TextView) view.findViewById(R.id.backbutton);
        backbutton.setOnClickListener(this);

        close.setOnClickListener(this);
        orderhistroryrecyclerview = (RecyclerView) view.findViewById(R.id.orderhistory_recyclerview);
        orderHistoryAdapter = new OrderHistoryAdapter(this);
        LinearLayoutManager ll = new LinearLayoutManager(getActivity());
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        orderhistroryrecyclerview.setLayoutManager(ll);
        orderhistroryrecyclerview.setHasFixedSize(true);
        orderhistroryrecyclerview.setAdapter(orderHistoryAdapter);
        orderHistoryFragmentPresenter = new OrderHistoryFragmentPresenter();
        orderHistoryFragmentPresenter.callPresenter(this);
        return view;
    }

    public void setAdapter(OrderHistoryPojo items) {

        // Code "5" clears the stored client_token, shows a session-expired message and puts a
        // LoginFragment with next_step "home" in the container, without a back stack entry. A
        // successful login there then takes the home branch to MainActivity.
        if (items.getCode().equals("5")) {
            PrefrencesStorege prefrencesStorege = new PrefrencesStorege(getActivity());
            prefrencesStorege.saveStringData("client_token", "");
            Dialogs.showMessage(getActivity(), "Session Expired.\nPlease login again");
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            LoginFragment loginFragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putString("next_step", "home");
            loginFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_container, loginFragment);
            fragmentTransaction.commit();
        } else if (items.getMsg().equals("you don't have any orders yet")) {
            Dialogs.showMessage(getActivity(), "No Order yet.");
        } else {
            orderHistoryAdapter.setData(items);
            orderHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the request held in the presenter's call field whenever the fragment stops.
        orderHistoryFragmentPresenter.call.cancel();
    }

    public void setAdapter2(OrderHistoryDetailPojo items) {
        // Shows the detail panel and back button and hides the list; the back button in onClick
        // reverses these three changes.
        llout.setVisibility(View.VISIBLE);
        backbutton.setVisibility(View.VISIBLE);
        orderhistroryrecyclerview.setVisibility(View.GONE);
        total.setText("Total: " + items.getDetails().getTotal());
        orderid.setText("Order id: " + items.getDetails().getOrder_id());
        // Status and date come from the first history_data entry, so that array needs at least one
        // element, and the payment type is shown upper-cased.
        status.setText("Status :" + items.getDetails().getHistory_data()[0].getStatus());
        dateoforder.setText("Date: " + items.getDetails().getHistory_data()[0].getDate_created());
        trans_type.setText("Transaction :" + items.getDetails().getOrder_from().getTrans_type());
        paymentmode.setText("Payment :" + items.getDetails().getOrder_from().getPayment_type().toUpperCase());
        // Item names are joined one per line, each followed by a newline, so two items give
        // "Soup\nRice\n".
        String itemNames = "";
        for (int i = 0; i < items.getDetails().getItem().length; i++) {
            itemNames += items.getDetails().getItem()[i].getItem_name() + "\n";
        }
        item.setText(itemNames);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView:
                // Close removes this fragment and then pops every back stack entry.
                getFragmentManager().beginTransaction().remove(this).commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;

            case R.id.layout:
                // Rows with id layout carry their order id as a tag under R.string.key, and that
                // id is sent to callPresenter2 to fetch the details.
                String orderid = view.getTag(R.string.key).toString();
                orderHistoryFragmentPresenter.callPresenter2(this, orderid);
                break;

            case R.id.backbutton:
                // Back restores the list; backbutton becomes INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                llout.setVisibility(View.GONE);
                backbutton.setVisibility(View.INVISIBLE);
                orderhistroryrecyclerview.setVisibility(View.VISIBLE);
                break;
        }
    }
}
