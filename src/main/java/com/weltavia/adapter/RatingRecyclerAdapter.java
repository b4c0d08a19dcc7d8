/*
 * Shows customer reviews from a Review response. setData replaces the list with a fixed-size view
 * of the response array, and the caller then refreshes. onBindViewHolder reads the entry at the
 * given position and fills the four views of a rating_row layout, which are looked up once per
 * holder.
 */
package com.weltavia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.review.Details;
import com.weltavia.modal.pojo.review.Review;
import com.weltavia.views.fragment.RatingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per review: reviewer, stars, text and date.
 */
public class RatingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RatingFragment context;
    private List<Details> reviews = new ArrayList<>();

    public RatingRecyclerAdapter(RatingFragment context) {
        this.context = context;
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setData(Review data) {
        // Fixed-size list backed by the response array; details must not be null.
        reviews = Arrays.asList(data.getDetails());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_row, parent, false);
        return new RatingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RatingViewHolder h = (RatingViewHolder) holder;
        Details review = reviews.get(position);
        h.reviewer.setText(review.getClient_name());
        // The rating arrives as a string and is parsed: "4.5" gives four and a half stars. A
        // non-numeric string makes Float.parseFloat throw NumberFormatException.
        h.review_rating.setRating(Float.parseFloat(review.getRating()));
        h.review_text.setText(review.getReview());
        h.review_date.setText(review.getDate_created());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    class RatingViewHolder extends RecyclerView.ViewHolder {
        private TextView reviewer, review_text, review_date;
        private RatingBar review_rating;

        public RatingViewHolder(View itemView) {
            super(itemView);
            // The views are found once when the holder is created and reused on every bind.
            reviewer = (TextView) itemView.findViewById(R.id.reviewer);
            review_rating = (RatingBar) itemView.findViewById(R.id.review_rating);
            review_text = (TextView) itemView.findViewById(R.id.review_text);
            review_date = (TextView) itemView.findViewById(R.id.review_date);
        }
    }
}
