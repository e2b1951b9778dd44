/*
 * Binds one sticker asset per row: each bind opens the named file from the stickers asset folder,
 * decodes a bitmap sized for 100x100, shows it in the row's ImageView and closes the stream.
 */
package rd.valentinesdayframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.helper.GlobalClass;
import rd.valentinesdayframe.util.ThumbnailDecoder;

/**
 * Lists the sticker assets as 100x100 thumbnails.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context context;
    private ArrayList<String> stickerNames;

    /**
     * The list is kept as passed, so its size is read afresh at each getItemCount.
     */
    public StickerAdapter(Context context, ArrayList<String> stickerNames) {
        this.context = context;
        this.stickerNames = stickerNames;
    }

    @Override
    public int getItemCount() {
        return stickerNames.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageview_comman, parent, false);
        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        InputStream assetFile = null;
        try {
            assetFile = context.getAssets().open("stickers/" + stickerNames.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.thumbnail.setImageBitmap(ThumbnailDecoder.decodeSampledBitmap(assetFile, 100, 100));
        // Each bind opens its own stream, so rebinding a recycled row reads the asset again.
        GlobalClass.closeStream(assetFile);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }
}
