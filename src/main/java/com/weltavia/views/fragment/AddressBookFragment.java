/*
 * Shows the stored addresses in a RecyclerView, plus a form in a ScrollView for adding or editing
 * one; visibility toggles switch between the two. add_address_flag records the form mode and id
 * holds the record being edited. saveaddress sends "add" or "update" to AddressBookPresenter
 * depending on that mode, and deleterecord sends id. The list result is handled by setAdapter, the
 * save result by setAdapter2 and the delete result by setAdapter3; a successful save or delete
 * reloads the list and returns to list view. onStop cancels the presenter's pending call, and
 * onResume makes back close the form before it removes the fragment.
 */
package com.weltavia.views.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.adapter.AddressBookAdapter;
import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.modal.pojo.addressBookDialog.Details;
import com.weltavia.modal.pojo.addressbook.AddressBook;
import com.weltavia.presenter.AddressBookPresenter;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;

public class AddressBookFragment extends Fragment implements View.OnClickListener
{
    private TextView textView,backbutton,addaddress,deleterecord;
    private ScrollView scrolllayout;
    private RecyclerView addressbook_recyclerview;
    private AddressBookAdapter addressBookAdapter;
    private AddressBookPresenter addressBookPresenter;
    private Button saveaddress;
    private EditText street,city,state,pincode,apartment;
    /**
     * Mode of the screen: 0 shows the list, 1 is the add form and 2 is the edit form; saveaddress
     * sends nothing while it is 0.
     */
    int add_address_flag=0;
    /**
     * Holds the id of the address last opened for editing; opening the add form clears it.
     */
    String id="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root layout parameters from the XML are ignored.
        View view=inflater.inflate(R.layout.addressbookfragment, null);

        textView=(TextView) view.findViewById(R.id.textView);
        backbutton=(TextView) view.findViewById(R.id.backbutton);
        deleterecord=(TextView) view.findViewById(R.id.deleterecord);
        deleterecord.setOnClickListener(this);

        saveaddress=(Button)view.findViewById(R.id.saveaddress);
        saveaddress.setOnClickListener(this);
        backbutton.setOnClickListener(this);
        addaddress=(TextView)view.findViewById(R.id.addaddress);
        street=(EditText)view.findViewById(R.id.street);
        state=(EditText)view.findViewById(R.id.state);
        city=(EditText)view.findViewById(R.id.city);
        pincode=(EditText)view.findViewById(R.id.pincode);
        apartment=(EditText)view.findViewById(R.id.apartment);
        addaddress.setOnClickListener(this);
        scrolllayout=(ScrollView) view.findViewById(R.id.saveaddress_layout);
        addressbook_recyclerview=(RecyclerView) view.findViewById(R.id.addressbook_recyclerview);

        // Removes this fragment and then pops the whole back stack, since a null name with
        // POP_BACK_STACK_INCLUSIVE pops every entry.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().remove(AddressBookFragment.this).commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // The adapter is given this fragment. onClick handles an R.id.address view tagged with
        // Details under R.string.keyaddressid by opening that record in the edit form.
        addressBookAdapter=new AddressBookAdapter(this);
        LinearLayoutManager ll=new LinearLayoutManager(getActivity());
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        addressbook_recyclerview.setLayoutManager(ll);
        addressbook_recyclerview.setHasFixedSize(true);
        addressbook_recyclerview.setAdapter(addressBookAdapter);

        addressBookPresenter=new AddressBookPresenter();
        // The first list load is requested each time the view is created.
        addressBookPresenter.callPresenter(this);


        return view;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels the request held in the presenter's call field when the fragment stops; only
        // that one object is cancelled.
        addressBookPresenter.call.cancel();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The root view must hold focus for its key listener to get the back key; the listener is
        // set again on every resume.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
            if( keyCode == KeyEvent.KEYCODE_BACK )
            {
               // Only the release of back is handled and consumed; the press falls through to
               // return false.
               if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    // While the form is open, back returns to the list and resets the mode to 0.
                    // Otherwise this fragment is removed through the activity's fragment manager,
                    // without popping the "addressbook" back-stack entry added by DrawerFragment.
                    if (scrolllayout.getVisibility() == View.VISIBLE)
                    {
                        scrolllayout.setVisibility(View.GONE);
                        add_address_flag = 0;
                        addressbook_recyclerview.setVisibility(View.VISIBLE);
                        backbutton.setVisibility(View.GONE);
                        addaddress.setVisibility(View.VISIBLE);
                    } else
                    {
                        getActivity().getFragmentManager().beginTransaction().remove(AddressBookFragment.this).commit();
                    }
                    return true;
                 }
             }
                return false;
            }
        });
    }

    public void setAdapter(AddressBookDialog data)
    {
        // Code "5" is treated as an expired session. The client token is cleared, a message is
        // shown, and LoginFragment with next_step "home" replaces the container without being
        // added to the back stack.
        if(data.getCode().equals("5"))
        {
            PrefrencesStorege prefrencesStorege=new PrefrencesStorege(getActivity());
            prefrencesStorege.saveStringData("client_token","");

            Dialogs.showMessage(getActivity(), "Session Expired.\nPlease login again");
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment loginFragment = new LoginFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("next_step", "home");
            loginFragment.setArguments(bundle1);
            fragmentTransaction.replace(R.id.fragment_container, loginFragment);
            fragmentTransaction.commit();
        }else
        {
            // "no results" also empties the list, so the last deleted address goes from it.
            if(data.getMsg().equals("no results"))
                Dialogs.showMessage(getActivity(),"No address stored\nAdd your address by clicking on plus button.");
            // Every code other than "5" reaches the adapter, whatever its message.
            addressBookAdapter.setData(data);
            addressBookAdapter.notifyDataSetChanged();
        }
    }

    public void setAdapter2(AddressBook data)
    {
        // On code "1", mode 2 reports an update and any other mode reports an insert. Both reload
        // the list, hide the form and reset the mode to 0. Any other code shows the server message
        // and leaves the form open with its text.
        if(data.getCode().equals("1"))
        {
			if(add_address_flag==2)
            {
				Dialogs.showMessage(getActivity(), "Updated Successfully");
                addressBookPresenter.callPresenter(this);
                scrolllayout.setVisibility(View.GONE);
                addressbook_recyclerview.setVisibility(View.VISIBLE);
                backbutton.setVisibility(View.GONE);
                addaddress.setVisibility(View.VISIBLE);
                add_address_flag = 0;
            }else
			{
				Dialogs.showMessage(getActivity(), "Inserted Successfully");
                addressBookPresenter.callPresenter(this);
                scrolllayout.setVisibility(View.GONE);
                addressbook_recyclerview.setVisibility(View.VISIBLE);
                backbutton.setVisibility(View.GONE);
                addaddress.setVisibility(View.VISIBLE);
                add_address_flag = 0;
            }
        }
        else
            Dialogs.showMessage(getActivity(), data.getMsg());
    }

    public void setAdapter3(AddressBook data)
    {
        // A successful delete reloads the list and returns to list view just as a save does; a
        // failure only shows the message.
        if(data.getCode().equals("1"))
        {
            Dialogs.showMessage(getActivity(), "Record Deleted");
            addressBookPresenter.callPresenter(this);
            scrolllayout.setVisibility(View.GONE);
            addressbook_recyclerview.setVisibility(View.VISIBLE);
            backbutton.setVisibility(View.GONE);
            addaddress.setVisibility(View.VISIBLE);
            add_address_flag = 0;

        } else
            Dialogs.showMessage(getActivity(),data.getMsg());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.addaddress:

                scrolllayout.setVisibility(View.VISIBLE);
                addressbook_recyclerview.setVisibility(View.GONE);
                backbutton.setVisibility(View.VISIBLE);
                addaddress.setVisibility(View.GONE);
                // The delete control is hidden in add mode because there is no stored record to
                // delete.
                deleterecord.setVisibility(View.GONE);
                add_address_flag = 1;
                // The form starts empty, with no id left from an earlier edit.
                street.setText("");
                city.setText("");
                pincode.setText("");
                state.setText("");
                apartment.setText("");
                // With id cleared here, an "add" request always carries an empty id.
                id = "";
                break;

            case R.id.backbutton:
                scrolllayout.setVisibility(View.GONE);
                addressbook_recyclerview.setVisibility(View.VISIBLE);
                backbutton.setVisibility(View.GONE);
                addaddress.setVisibility(View.VISIBLE);
                add_address_flag = 0;
                break;

            case R.id.deleterecord:
                // Sends the current id, which is set only when a record is opened for editing.
                addressBookPresenter.callPresenter3(this,id);
                break;

            case R.id.saveaddress:
                // Mode 2 sends "update" and mode 1 sends "add". Both pass 1 as the sixth argument
                // along with id, which is empty in add mode; mode 0 sends nothing.
                if (add_address_flag == 2) {
                    addressBookPresenter.callPresenter2(this, street.getText().toString(), city.getText().toString(), state.getText().toString(), pincode.getText().toString(), apartment.getText().toString(), 1, id, "update");
                }else if(add_address_flag==1)
                    addressBookPresenter.callPresenter2(this,street.getText().toString(),city.getText().toString(),state.getText().toString(),pincode.getText().toString(),apartment.getText().toString(),1,id,"add");
                    break;

            case R.id.address:

                // Opens the tagged record in edit mode. Unlike ShippingActivity, state is filled
                // here too, and the numeric id is kept as a string for later update and delete
                // calls.
                Details data = (Details) v.getTag(R.string.keyaddressid);
                scrolllayout.setVisibility(View.VISIBLE);
                addressbook_recyclerview.setVisibility(View.GONE);
                backbutton.setVisibility(View.VISIBLE);
                addaddress.setVisibility(View.GONE);
                deleterecord.setVisibility(View.VISIBLE);
                add_address_flag=2;
                street.setText(data.getStreet());
                city.setText(data.getCity());
                pincode.setText(data.getZipcode());
                state.setText(data.getState());
                apartment.setText(data.getLocation_name());
                id=String.valueOf(data.getId());

                break;


        }
    }


}
