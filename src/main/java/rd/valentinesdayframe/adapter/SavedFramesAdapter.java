/*
 * Lists saved frame image files as cards with share and delete buttons. Each bind loads the file
 * through Picasso and wires both buttons to that row's frame. Delete removes the file from storage
 * and the entry from the list, while share hands the file to a chooser of other apps. The frames
 * list is shared with the caller and changed in place by delete.
 */
package rd.valentinesdayframe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.activity.MainActivity;
import rd.valentinesdayframe.model.SavedFrame;
import rd.valentinesdayframe.helper.GlobalClass;

public class SavedFramesAdapter extends RecyclerView.Adapter<SavedFramesAdapter.SavedFrameViewHolder> {
    private Context context;
    private List<SavedFrame> frames;

    public SavedFramesAdapter(Context context, List<SavedFrame> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public SavedFrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSavedHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SavedFrameViewHolder holder, int position) {
        bindSavedHolder(holder, position);
    }

    public void bindSavedHolder(final SavedFrameViewHolder holder, final int position) {
        final SavedFrame frame = frames.get(position);
        // Listeners and views are re-set on every bind because a recycled holder would otherwise
        // keep the previous frame, or the views that its delete hid.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.shareButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        // The listener captures frame rather than position, so the click still targets the right
        // entry after rows shift.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete image from storage and update view accordingly
                holder.imageView.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                new File(frame.getPath()).delete();
                // The entry leaves the list, so the rows after it move up and the count drops.
                frames.remove(frame);
                // Rebinds every row, which also restores visibility if the holder hidden above is
                // reused.
                notifyDataSetChanged();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFrame(frame);
            }
        });

        // Loads from the local file, showing the placeholder while it decodes.
        Picasso.with(context)
                .load(new File(frame.getPath()))
                .placeholder(R.drawable.placeholder)
                .into(holder.imageView);
    }

    public void shareFrame(SavedFrame frame) {
        // Share frame using another app.
        Intent i = new Intent(Intent.ACTION_SEND);
        // The extra text is the share prefix followed by this app's package name from
        // MainActivity.
        i.putExtra(Intent.EXTRA_TEXT, GlobalClass.shareTextPrefix + MainActivity.packageName);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(frame.getPath())));
        // createChooser shows the app picker every time, titled "Share Image File".
        context.startActivity(Intent.createChooser(i, "Share Image File"));
    }

    public SavedFrameViewHolder createSavedHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_frames_list_card, parent, false);
        return new SavedFrameViewHolder(layoutView);
    }

    public class SavedFrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageButton shareButton;
        public ImageButton deleteButton;

        public SavedFrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.savedImage);
            shareButton = (ImageButton) itemView.findViewById(R.id.shareFremes);
            deleteButton = (ImageButton) itemView.findViewById(R.id.deleteFremes);
        }
    }
}
