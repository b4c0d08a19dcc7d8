/*
 * Shows a product's size choices and add-on options in two vertical lists and turns the user's
 * picks into a JSON cart entry appended to the shared CartManager.cartarray. onCreateView reads
 * the merchant, category and item ids from the arguments and hands them, with this fragment, to
 * ProductOptionFragmentPresenter. The public setAdapters methods fill the lists and store the
 * price, add-on and option lists that onClick reads. The add-to-cart tap builds one of two entry
 * shapes, depending on whether the details report add-on items. It then removes this fragment,
 * clears the back stack, bumps CartManager.cartcounter and refreshes the activity's counter.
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
import android.widget.Button;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.adapter.OptionAdapter;
import com.weltavia.adapter.SizeOptionAdapter;
import com.weltavia.modal.pojo.Menu.ProductOption.Addon_item;
import com.weltavia.modal.pojo.Menu.ProductOption.Prices;
import com.weltavia.modal.pojo.Menu.ProductOption.ProductOptionMain;
import com.weltavia.modal.pojo.Menu.ProductOption.Sub_item;
import com.weltavia.presenter.ProductOptionFragmentPresenter;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOptionFragment extends Fragment implements View.OnClickListener {
    private TextView textView;
    private RecyclerView size_option,option;
    private SizeOptionAdapter sizeOptionAdapter;
    private OptionAdapter optionAdapter;
    private ProductOptionFragmentPresenter presenter;
    private String merchant_id,cat_id,itemid;
    /**
     * Add-on groups passed in by setAdapters2; onClick takes the subcategory id and name from the
     * checked ones.
     */
    private List<Addon_item> item = new ArrayList<>();
    /**
     * Size and price rows of the current product; onClick picks the price from whichever row is
     * checked at tap time.
     */
    private List<Prices> mainitem_price = new ArrayList<>();
    /**
     * Options supplied by setAdapters3; in the add-on branch each checked one becomes an element
     * of the sub_item array.
     */
    private List<Sub_item> option_item = new ArrayList<>();
    private Button productoption_addtocart;
    /**
     * Replaced by setAdapters; onClick reads getDetails() from it to choose the cart-entry shape
     * and, without add-ons, to get the item id.
     */
    private ProductOptionMain productOptionMain = new ProductOptionMain();
    /**
     * Kept as fields rather than locals, so they hold whatever an earlier tap set whenever no
     * add-on group is checked now.
     */
    private String sub_cat_id,sub_cat_name;
    public ProductOptionFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters declared on the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.productoptionfragment, null);
        // The arguments Bundle must carry "mid", "catid" and "itemid" before the view is created;
        // without arguments getArguments() returns null and this line throws.
        merchant_id = getArguments().getString("mid");
        cat_id = getArguments().getString("catid");
        itemid = getArguments().getString("itemid");
        productoption_addtocart = (Button) view.findViewById(R.id.productoption_addtocart);
        productoption_addtocart.setOnClickListener(this);
        textView = (TextView) view.findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter,R.animator.exit);
                // Removes this fragment with the enter/exit animators; popBackStack with a null
                // name and POP_BACK_STACK_INCLUSIVE then pops every back-stack entry.
                fragmentTransaction.remove(ProductOptionFragment.this).commit();

                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        size_option = (RecyclerView) view.findViewById(R.id.size_option);
        option = (RecyclerView) view.findViewById(R.id.option);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        size_option.setLayoutManager(llm);
        // setHasFixedSize(true) tells RecyclerView that adapter changes won't alter the list's own
        // size, so it can skip re-measuring; each list needs its own LinearLayoutManager because
        // one manager can serve only one RecyclerView.
        size_option.setHasFixedSize(true);

        LinearLayoutManager llm2 = new LinearLayoutManager(getActivity());
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        option.setLayoutManager(llm2);
        option.setHasFixedSize(true);

        sizeOptionAdapter = new SizeOptionAdapter(getActivity());
        size_option.setAdapter(sizeOptionAdapter);

        optionAdapter = new OptionAdapter(getActivity());
        option.setAdapter(optionAdapter);

        // Created only after both adapters exist, because setAdapters and setAdapters2 write
        // straight into them.
        presenter = new ProductOptionFragmentPresenter();
        presenter.callPresenter(this,merchant_id,cat_id,itemid);
        return view;
    }


    public void setAdapters(ProductOptionMain items){
        sizeOptionAdapter.setData(items);
        // Arrays.asList gives a fixed-size list backed by the details' price array, so checked
        // flags later set on those same Prices objects are what onClick sees.
        mainitem_price =  Arrays.asList(items.getDetails().getPrices());
        productOptionMain = items;
        sizeOptionAdapter.notifyDataSetChanged();

    }


    public void setAdapters2(Sub_item[] items,List<Addon_item> item,String multiOptionVal){
        // Replaces the add-on group list wholesale; the Sub_item array goes only to the adapter,
        // while the checked options used for the cart arrive separately through setAdapters3.
        this.item = item;
        optionAdapter.setData(items,multiOptionVal);
        optionAdapter.notifyDataSetChanged();
    }


    public void setAdapters3(List<Sub_item> option_item){
        this.option_item = option_item;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.productoption_addtocart:
                // With add-ons, price carries the group name and sub_item is built from the
                // checked options; without add-ons, price is bare and sub_item is taken from
                // CartManager.
                if(productOptionMain.getDetails().getAddon_item_exists()){
                        String price = "";
                        JSONObject cartobject = new JSONObject();
                        JSONArray sub_item = new JSONArray();
                        // Each checked group overwrites the previous one, so the last checked
                        // group in list order wins.
                        for(int i=0;i<item.size();i++){
                            if(item.get(i).getChecked()){
                                sub_cat_name = item.get(i).getSubcat_name();
                                sub_cat_id = item.get(i).getSubcat_id();
                            }
                        }

                        // Same last-wins rule for the price; with no row checked, price stays ""
                        // and the entry's price becomes "|" plus the group name.
                        for (int i = 0; i < mainitem_price.size(); i++) {
                            if (mainitem_price.get(i).getChecked()) {
                                price = mainitem_price.get(i).getPrice();
                            }
                            System.out.println("zzzzzzz "+mainitem_price.get(i).getChecked());
                        }
                        try {
                            cartobject.put("item_id",itemid);
                            cartobject.put("qty", "1");
                            // Price and group name are joined by a pipe, e.g. price "5.00" and
                            // group "Sauces" give "5.00|Sauces".
                            cartobject.put("price",price+"|"+sub_cat_name);
                            cartobject.put("order_notes", "");
                            cartobject.put("discount","0");
                            cartobject.put("ingredients", CartManager.ingredients);
                            cartobject.put("cooking_ref", CartManager.cooking_ref);
                            for(int j=0;j<option_item.size();j++){
                                if(option_item.get(j).getChecked()){
                                    JSONObject subcat_object = new JSONObject();
                                    subcat_object.put("subcat_id",sub_cat_id);
                                    // Each value is id, price and name joined by pipes, e.g. id
                                    // "12", price "1.50" and name "Cheese" give "12|1.50|Cheese";
                                    // every element gets the same subcat_id, taken from the last
                                    // checked group.
                                    subcat_object.put("value",option_item.get(j).getSub_item_id()+"|"+option_item.get(j).getPrice()+"|"+option_item.get(j).getSub_item_name());
                                    subcat_object.put("qty","1");
                                    sub_item.put(subcat_object);
                                }
                            }
                            cartobject.put("sub_item", sub_item);
                            // The entry reaches the shared static array only if every put above
                            // succeeded; a JSONException skips it, while the steps after the catch
                            // still run.
                            CartManager.cartarray.put(cartobject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);
                        fragmentTransaction.remove(ProductOptionFragment.this).commit();

                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        // The counter is kept separately from cartarray; the cast requires the
                        // hosting activity to be a BaseActivity.
                        CartManager.cartcounter = CartManager.cartcounter + 1;
                        ((BaseActivity)getActivity()).setCounter();
                        Dialogs.showMessage(getActivity(),"Item Added To Cart.");
                }else{
                    // This local itemid shadows the field, so the id sent comes from the details
                    // and stays "" unless some price row is checked.
                    String price="",itemid="";
                    JSONObject cartobject = new JSONObject();
                    for (int i = 0; i < mainitem_price.size(); i++) {
                        if (mainitem_price.get(i).getChecked()) {
                            price = mainitem_price.get(i).getPrice();
                            itemid = productOptionMain.getDetails().getItem_id();
                        }
                    }
                    try {
                        cartobject.put("item_id", itemid);
                        // Here qty and discount are JSON numbers, whereas the add-on branch stores
                        // them as the strings "1" and "0".
                        cartobject.put("qty", 1);
                        cartobject.put("price", price);
                        cartobject.put("order_notes", "");
                        cartobject.put("discount", 0);
                        // sub_item is the shared CartManager.sub_item as it stands at tap time,
                        // not something built on this screen.
                        cartobject.put("sub_item", CartManager.sub_item);
                        cartobject.put("ingredients", CartManager.ingredients);
                        cartobject.put("cooking_ref", CartManager.cooking_ref);
                        CartManager.cartarray.put(cartobject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter,R.animator.exit);
                    fragmentTransaction.remove(this).commit();

                    getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    CartManager.cartcounter = CartManager.cartcounter+1;
                    ((BaseActivity)getActivity()).setCounter();
                    Dialogs.showMessage(getActivity(),"Item Added To Cart.");
                }


                break;
        }
    }
}
