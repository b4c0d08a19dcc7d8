/*
 * Shows one category's menu items in a vertical list under a banner image, for the merchant and
 * category ids passed in through newInstance. Loaded menus are kept in the static CartManager.map
 * keyed by the fragment's position. A fragment recreated for a stored position reuses that
 * RestroCategoryMenu instead of asking CategoryMenuPresenter again. setAdapters loads the banner,
 * fills the cache on first arrival and refreshes the list adapter.
 */
package com.weltavia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.weltavia.R;
import com.weltavia.adapter.MenuListAdapter;
import com.weltavia.modal.pojo.Menu.RestroCategoryMenu;
import com.weltavia.presenter.CategoryMenuPresenter;
import com.weltavia.utils.CartManager;

public class MenuFragment extends Fragment implements View.OnClickListener {

    private RecyclerView categorymenu_recyclerview;

    private MenuListAdapter menuListAdapter;

    private CategoryMenuPresenter presenter;
    private String merchant_id;
    private String cat_id;
    private ImageView menubanner;

    public MenuFragment() {
    }

    /**
     * onCreateView reads mid, catid and fragposition from these arguments, and the position also
     * serves as the cache key.
     */
    public static MenuFragment newInstance(String mid, String catid, int fragmentPosition) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString("mid", mid);
        args.putString("catid", catid);
        args.putInt("fragposition", fragmentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    private int fragment_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_category_menu, container, false);

        Bundle bundle = getArguments();
        merchant_id = bundle.getString("mid");
        cat_id = bundle.getString("catid");
        fragment_position = bundle.getInt("fragposition");

        categorymenu_recyclerview = (RecyclerView) v.findViewById(R.id.categorymenu_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        categorymenu_recyclerview.setLayoutManager(llm);
        categorymenu_recyclerview.setHasFixedSize(true);
        menuListAdapter = new MenuListAdapter(getActivity());
        categorymenu_recyclerview.setAdapter(menuListAdapter);
        menubanner = (ImageView) v.findViewById(R.id.menubanner);

        // The cache is keyed by position alone, so two fragments given the same position get the
        // same menu whatever their merchant or category ids.
        if (!CartManager.map.containsKey(fragment_position)) {
            presenter = new CategoryMenuPresenter();
            presenter.callPresenter(this, merchant_id, cat_id);
        } else {
            setAdapters(CartManager.map.get(fragment_position));
        }
        return v;
    }

    public void setAdapters(RestroCategoryMenu items) {
        // The banner URL is image_path + "/" + the category photo, and default_food shows while
        // loading and when loading fails.
        Picasso.with(getActivity())
                .load(items.getDetails().getImage_path() + "/" + items.getDetails().getCategory_info().getPhoto())
                .placeholder(R.drawable.default_food)
                .error(R.drawable.default_food)
                .into(menubanner);
        // The first menu stored for a position stays; later calls fill the adapter but never
        // overwrite the cached entry.
        if (!CartManager.map.containsKey(fragment_position)) {
            CartManager.map.put(fragment_position, items);
        }
        menuListAdapter.setData(items);
        menuListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
