/*
 * Holds the navigation drawer's menu. Each entry replaces the activity's fragment_container with
 * the matching platform fragment, adds it to the back stack under its own name and closes the
 * drawer. Login state is read from the "client_token" preference: an empty value counts as logged
 * out. That state shows or hides the logout row, its divider and the welcome line on create and
 * again on every resume, and it sends the address-book entry to LoginFragment when the user is
 * logged out. setUp must be called with the DrawerLayout before any entry is tapped, since every
 * case in onClick closes the drawer through the field that setUp sets.
 */
package com.weltavia.views.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.weltavia.R;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;

public class DrawerFragment extends Fragment implements View.OnClickListener
{


    private TextView profile,address,settings,reviews,contactus,logout,orderhistory,username;
    private int selectedPos = -1;
    /**
     * Created in setUp and registered as the drawer listener there.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerlayout;
    private FrameLayout drawer_banner;
    private PrefrencesStorege prefrencesStorege;
    private View logout_line;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before LoginManager is used by logout.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.drawer_fragment,container,false);
        profile=(TextView)view.findViewById(R.id.profile);
        address=(TextView)view.findViewById(R.id.address_book);
        settings=(TextView)view.findViewById(R.id.settings);
        reviews=(TextView)view.findViewById(R.id.rating);
        contactus=(TextView)view.findViewById(R.id.contact_us);
        logout=(TextView)view.findViewById(R.id.logout);
        orderhistory=(TextView)view.findViewById(R.id.orderhistory);
        username=(TextView)view.findViewById(R.id.username);
        logout_line=view.findViewById(R.id.logout_line);
        drawer_banner=(FrameLayout)view.findViewById(R.id.drawer_banner);

        prefrencesStorege=new PrefrencesStorege(getActivity());
        // An empty token hides logout, its divider and the username. Otherwise they are shown,
        // with "Welcome " followed by the stored clientName.
        if(prefrencesStorege.getStringData("client_token").equals(""))
        {
            logout.setVisibility(View.GONE);
            logout_line.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
        }else
        {
            logout.setVisibility(View.VISIBLE);
            logout_line.setVisibility(View.VISIBLE);
            username.setVisibility(View.VISIBLE);
            username.setText("Welcome "+prefrencesStorege.getStringData("clientName"));
        }




        profile.setOnClickListener(this);
        address.setOnClickListener(this);
        settings.setOnClickListener(this);
        contactus.setOnClickListener(this);
        reviews.setOnClickListener(this);
        logout.setOnClickListener(this);
        orderhistory.setOnClickListener(this);

        return view;

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Repeats the onCreateView check, so a login or logout made on another screen shows in the
        // drawer when this fragment resumes.
        if(prefrencesStorege.getStringData("client_token").equals(""))
        {
            logout.setVisibility(View.GONE);
            logout_line.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
        }else
        {
            logout.setVisibility(View.VISIBLE);
            logout_line.setVisibility(View.VISIBLE);
            username.setVisibility(View.VISIBLE);
            username.setText("Welcome "+prefrencesStorege.getStringData("clientName"));
        }

    }

    @Override
    public void onClick(View v)
    {
        // Although this fragment is a support Fragment, the destinations are platform fragments,
        // so the activity's platform fragment manager is used. A transaction is begun on every
        // click, even for logout, which commits nothing.
        FragmentManager fragmentManager=getActivity().getFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        switch (v.getId())
        {
            case R.id.profile:

               android.app.Fragment profileFragment=new ProfileFragment();
                fragmentTransaction.replace(R.id.fragment_container,profileFragment);
                fragmentTransaction.addToBackStack("profile");
                fragmentTransaction.commit();
                drawerlayout.closeDrawers();
                break;

            case R.id.address_book:


                // A non-empty token opens the address book. Otherwise LoginFragment is shown with
                // next_step "home" and put on the back stack as "login".
                if (!prefrencesStorege.getStringData("client_token").equals(""))
                {
                    android.app.Fragment addressBookFragment = new AddressBookFragment();
                    fragmentTransaction.replace(R.id.fragment_container, addressBookFragment);
                    fragmentTransaction.addToBackStack("addressbook");
                    fragmentTransaction.commit();
                    drawerlayout.closeDrawers();
                }else
                {
                    android.app.Fragment loginFragment=new LoginFragment();
                    Bundle bundle1=new Bundle();
                    bundle1.putString("next_step","home");
                    loginFragment.setArguments(bundle1);
                    fragmentTransaction.replace(R.id.fragment_container,loginFragment);
                    fragmentTransaction.addToBackStack("login");
                    fragmentTransaction.commit();
                    drawerlayout.closeDrawers();

                }
                break;

            case R.id.settings:
                android.app.Fragment settingfragment=new SettingFragment();
                fragmentTransaction.replace(R.id.fragment_container,settingfragment);
                fragmentTransaction.addToBackStack("setting");
                fragmentTransaction.commit();
                drawerlayout.closeDrawers();
                break;

            case R.id.rating:
                android.app.Fragment ratingfragment=new RatingFragment();
                fragmentTransaction.replace(R.id.fragment_container,ratingfragment);
                fragmentTransaction.addToBackStack("rating");
                fragmentTransaction.commit();
                drawerlayout.closeDrawers();
                break;
            case R.id.orderhistory:
                android.app.Fragment orderhistoryfrag=new OrderHistory();
                fragmentTransaction.replace(R.id.fragment_container,orderhistoryfrag);
                fragmentTransaction.addToBackStack("orderhistory");
                fragmentTransaction.commit();
                drawerlayout.closeDrawers();
                break;
            case R.id.contact_us:
                android.app.Fragment contactFragment=new ContactFragment();
                fragmentTransaction.replace(R.id.fragment_container,contactFragment);
                fragmentTransaction.addToBackStack("contact");
                fragmentTransaction.commit();
                drawerlayout.closeDrawers();
                break;
            case R.id.logout:

                // Clearing the token is what every screen checks for login state. Facebook is also
                // logged out, and the rows are hidden directly because onResume will not run while
                // this fragment stays visible; the current screen is left unchanged.
                prefrencesStorege.saveStringData("client_token","");
                LoginManager.getInstance().logOut();

                logout.setVisibility(View.GONE);
                logout_line.setVisibility(View.GONE);
                username.setVisibility(View.GONE);
                Dialogs.showMessage(getActivity(),"You have successfully logged out");


                drawerlayout.closeDrawers();
                break;
        }

    }



    /**
     * Stores the drawer for onClick and links it to the toolbar through an ActionBarDrawerToggle.
     */
    @SuppressLint("NewApi")
    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar)
    {
        drawerlayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the activity's options menu each time the drawer opens.
                getActivity().invalidateOptionsMenu();
            }

            @SuppressLint("NewApi")
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Registers the toggle so it follows the drawer's open, close and slide events.
        drawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to run after the current layout pass, once the drawer's open or
        // closed state is settled, so the toolbar icon matches it.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
}
