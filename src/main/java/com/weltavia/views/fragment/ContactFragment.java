/*
 * Shows the contact list in a RecyclerView whose adapter starts empty. onCreateView starts
 * ContactUsPresenter, which fills the adapter later through setAdapters. The close label removes
 * the fragment and clears the back stack, and onStop cancels the presenter's request.
 */
package com.weltavia.views.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.adapter.ContactUsRecyclerAdapter;
import com.weltavia.modal.pojo.contactus.ContactUs;
import com.weltavia.presenter.ContactUsPresenter;

/**
 * Lists the restaurant's contact details, loaded by ContactUsPresenter as soon as the view exists.
 */
public class ContactFragment extends Fragment {
    private TextView close;
    private RecyclerView contact_recyclerview;
    private ContactUsRecyclerAdapter contactUsRecyclerAdapter;
    private ContactUsPresenter contactUsPresenter;

    public ContactFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contactfragment, null);
        close = (TextView) view.findViewById(R.id.textView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal is committed first. Popping with a null name and
                // POP_BACK_STACK_INCLUSIVE then empties the whole back stack.
                getFragmentManager().beginTransaction().remove(ContactFragment.this).commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        contact_recyclerview = (RecyclerView) view.findViewById(R.id.contact_recyclerview);
        // The adapter gets the activity, because its call buttons cast the context to Activity.
        contactUsRecyclerAdapter = new ContactUsRecyclerAdapter(getActivity());
        LinearLayoutManager ll = new LinearLayoutManager(getActivity());
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        contact_recyclerview.setLayoutManager(ll);
        // The list's own size does not change with its content, so RecyclerView can skip
        // re-measuring itself on updates.
        contact_recyclerview.setHasFixedSize(true);
        contact_recyclerview.setAdapter(contactUsRecyclerAdapter);

        // Created after the adapter is attached, so a reply arriving through setAdapters always
        // has an adapter to fill.
        contactUsPresenter = new ContactUsPresenter();
        contactUsPresenter.callPresenter(this);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the presenter's pending request whenever the fragment stops.
        this.contactUsPresenter.call.cancel();
    }

    /**
     * Called with the presenter's reply. notifyDataSetChanged redraws every row, because the whole
     * data set is replaced.
     */
    public void setAdapters(ContactUs data) {
        contactUsRecyclerAdapter.setData(data);
        contactUsRecyclerAdapter.notifyDataSetChanged();
    }
}
