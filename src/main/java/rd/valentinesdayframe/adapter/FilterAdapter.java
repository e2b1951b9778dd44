/*
 * Shows one preview tile per image filter in a RecyclerView. The constructor decodes a single
 * drawable and scales it to a 300×300 thumbnail. initFilters fixes the parallel name and key
 * lists, whose order sets each tile's position. On every bind the position's key is looked up,
 * FilterState.reset runs, and applyFilter renders the thumbnail through a new GPUImage with that
 * key's filter, keeping the result in currentBitmap, which each bind overwrites.
 */
package rd.valentinesdayframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.filter.state.FilterState;
import rd.valentinesdayframe.gpuimage.DilationFilter;
import rd.valentinesdayframe.gpuimage.EmbossFilter;
import rd.valentinesdayframe.gpuimage.GPUImage;
import rd.valentinesdayframe.gpuimage.GaussianBlurFilter;
import rd.valentinesdayframe.gpuimage.GrayscaleFilter;
import rd.valentinesdayframe.gpuimage.InvertFilter;
import rd.valentinesdayframe.gpuimage.OpacityFilter;
import rd.valentinesdayframe.gpuimage.PixelationFilter;
import rd.valentinesdayframe.gpuimage.PosterizeFilter;
import rd.valentinesdayframe.gpuimage.RgbFilter;
import rd.valentinesdayframe.gpuimage.SaturationFilter;
import rd.valentinesdayframe.gpuimage.SepiaFilter;
import rd.valentinesdayframe.gpuimage.SharpenFilter;
import rd.valentinesdayframe.gpuimage.SketchFilter;
import rd.valentinesdayframe.gpuimage.SobelEdgeDetectionFilter;
import rd.valentinesdayframe.gpuimage.ToonFilter;
import rd.valentinesdayframe.gpuimage.VignetteFilter;
import rd.valentinesdayframe.gpuimage.WeakPixelInclusionFilter;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Holds the full-size decoded drawable until the first filter runs, then the latest filtered
     * result.
     */
    Bitmap currentBitmap;

    /**
     * The shared source for every filter; each case reads this, never currentBitmap, so effects
     * never stack.
     */
    Bitmap thumbnail = null;
    private Context context;
    private FilterNames filterList;

    /**
     * initFilters must run before any count or key lookup, and the thumbnail depends on the
     * decoded bitmap, so these lines keep their order.
     */
    public FilterAdapter(Context context) {
        this.context = context;
        initFilters();
        currentBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.me);
        thumbnail = scaleBitmap(currentBitmap, 300, 300);
    }

    /**
     * Each case builds a fresh GPUImage over the thumbnail, sets one configured filter and stores
     * the result in currentBitmap before returning it.
     */
    private Bitmap applyFilter(String key) {
        // A null key returns the last result, or the unfiltered full-size image if nothing has
        // been rendered yet.
        if (key == null) {
            return currentBitmap;
        }
        switch (key) {
            case "SKETCH": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new SketchFilter());
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "INVERT": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new InvertFilter());
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "VIGNETTE": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                // new PointF() is (0, 0), which is passed as the vignette center alongside a zero
                // color array.
                PointF centerPoint = new PointF();
                mGPUImage.setFilter(new VignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.5f, 0.99f));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "DILATION": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new DilationFilter(50));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "PIXELATION": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new PixelationFilter(10f));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "WEAKPIXELINCLUSION": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                WeakPixelInclusionFilter filter = new WeakPixelInclusionFilter();
                mGPUImage.setFilter(filter);
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "SOBELEDGEDETECTION": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                SobelEdgeDetectionFilter filter = new SobelEdgeDetectionFilter();
                filter.setLineSize(2f);
                mGPUImage.setFilter(filter);
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "RGB": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new RgbFilter(2, 2, 0));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "SHARPEN": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new SharpenFilter(100));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "GRAYSCALE": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new GrayscaleFilter());
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "EMBOSS": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new EmbossFilter(4f));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "TOON": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new ToonFilter());
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "GAUSSIANBLUR": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new GaussianBlurFilter(5f));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "POSTERIZE": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new PosterizeFilter(2));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "SEPIA": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new SepiaFilter());
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "SATURATION": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new SaturationFilter(3f));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }
            case "OPACITY": {
                GPUImage mGPUImage = new GPUImage(context);
                mGPUImage.setImage(thumbnail);
                mGPUImage.setFilter(new OpacityFilter(0.3f));
                currentBitmap = mGPUImage.getFilteredBitmap();
                break;
            }

        }
        // A key with no case falls through the switch and returns whatever currentBitmap already
        // holds.
        return currentBitmap;
    }

    /**
     * Order here is display order: position 0 is Sketch, 13 Sepia, 14 Opacity, 15 Posterize and 16
     * Saturation. Keys must match the case labels in applyFilter exactly, or the tile shows the
     * previous bitmap.
     */
    private void initFilters() {
        filterList = new FilterNames();
        filterList.add("Sketch", "SKETCH");
        filterList.add("Invert", "INVERT");
        filterList.add("Vignette", "VIGNETTE");
        filterList.add("Dilation", "DILATION");
        filterList.add("Pixelation", "PIXELATION");
        filterList.add("Weakpixelinclusion", "WEAKPIXELINCLUSION");
        filterList.add("Sobeledgedetection", "SOBELEDGEDETECTION");
        filterList.add("Rgb", "RGB");
        filterList.add("Sharpen", "SHARPEN");
        filterList.add("Grayscale", "GRAYSCALE");
        filterList.add("Emboss", "EMBOSS");
        filterList.add("Toon", "TOON");
        filterList.add("Gaussianblur", "GAUSSIANBLUR");
        filterList.add("Sepia", "SEPIA");
        filterList.add("Opacity", "OPACITY");
        filterList.add("Posterize", "POSTERIZE");
        filterList.add("Saturation", "SATURATION");
    }

    @Override
    public int getItemCount() {
        // add grows names and keys together, so either list gives the same count, 17 here.
        return filterList.names.size();
    }

    /**
     * Stretches to exactly the requested size without keeping the aspect ratio: 1200×900 to
     * 300×300 scales by 0.25 and 0.333. The float cast keeps the ratios from truncating to 0.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(((float) newWidth / width), ((float) newHeight / height));
        // recreate the new Bitmap
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), matrix, false);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        bindFilterHolder(holder, position);
    }

    /**
     * Filtering runs synchronously inside the bind, once per bind, so scrolling back to a row
     * renders it again.
     */
    public void bindFilterHolder(FilterViewHolder holder, int position) {
        String key = getFilterKey(position);
        FilterState.reset();
        holder.imageView.setImageBitmap(applyFilter(key));
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to getItemCount() - 1.
     */
    public String getFilterKey(int position) {
        return filterList.keys.get(position);
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params without adding
        // it; RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageview_comman, parent, false);
        return new FilterViewHolder(layoutView);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * Looks up the image view once per holder, so binds skip findViewById.
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }

    /**
     * Two parallel lists in which index i of names labels index i of keys; add appends to both so
     * the indexes stay aligned.
     */
    private static class FilterNames {
        public List<String> names = new LinkedList<>();
        public List<String> keys = new LinkedList<>();

        /**
         * Add a filter to this filter list.
         *
         * @param name The filter name as it should be displayed when shown.
         * @param key  The filter key for later reference.
         */
        public void add(final String name, final String key) {
            names.add(name);
            keys.add(key);
        }
    }
}
