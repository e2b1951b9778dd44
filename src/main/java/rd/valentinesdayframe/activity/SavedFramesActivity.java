/*
 * Reads the save folder, sorts its entries by modification time, newest first, and hands them to
 * SavedFramesAdapter as one SavedFrame per path in a vertical list.
 */
package rd.valentinesdayframe.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.adapter.SavedFramesAdapter;
import rd.valentinesdayframe.helper.GlobalClass;
import rd.valentinesdayframe.model.SavedFrame;

/**
 * Lists the saved pictures, newest first, each to share or delete.
 */
public class SavedFramesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_frames);

        List<SavedFrame> frames = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + GlobalClass.saveFolder).listFiles();
        // The folder does not exist before the first save.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Swapping the arguments sorts in descending order; Long.compare avoids the
                    // overflow a subtraction of two longs could give.
                    return Long.compare(second.lastModified(), first.lastModified());
                }
            });
            for (File file : files) {
                frames.add(new SavedFrame(file.getPath()));
            }
        }

        RecyclerView savedFramesList = (RecyclerView) findViewById(R.id.savedFramesList);
        savedFramesList.setLayoutManager(new LinearLayoutManager(this));
        // An empty list, as before the first save, still sets up the adapter.
        savedFramesList.setAdapter(new SavedFramesAdapter(this, frames));
    }
}
