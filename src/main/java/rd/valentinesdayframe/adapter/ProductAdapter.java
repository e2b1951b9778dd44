/*
 * Binds a list of AppInfo items to cards that show each title and a thumbnail image fetched by
 * Picasso. The list is held by reference, so changes to it appear only after the caller notifies
 * the adapter.
 */
package rd.valentinesdayframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.model.AppInfo;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private Context context;
    private List<AppInfo> products;

    public ProductAdapter(Context context, List<AppInfo> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindProductHolder(holder, position);
    }

    public void bindProductHolder(ProductViewHolder holder, int position) {
        // Picasso shows the placeholder until the thumbnail loads. Calling into() on a recycled
        // view replaces any earlier request for that view, so fast scrolling does not leave a
        // stale image.
        final AppInfo product = products.get(position);
        holder.titleView.setText(product.getTitle());
        Picasso.with(context)
                .load(product.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .into(holder.thumbnailView);
    }

    public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_card, parent, false);
        return new ProductViewHolder(layoutView);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbnailView;

        /**
         * Looks up both views once per holder, so each bind only sets content.
         */
        public ProductViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }
}
