package transsion.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import pl.droidsonroids.gif.GifImageView;

import transsion.sdk.R;

/**
 * Image view whose height can follow its width, using a ratio read from the scale attribute.
 */
public class ScaleImage extends GifImageView {
    float scaleRatio  = 0;
    public ScaleImage(Context context) {
        this(context, null);
    }

    public ScaleImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleImage);
        String scale = array.getString(R.styleable.ScaleImage_scale);
        if (scale != null) {
            // The attribute reads "width*height", and the ratio is height over width, so "16*9"
            // gives 0.5625.
            String[] strings = scale.split("\\*");
            try {
                scaleRatio = Float.parseFloat(strings[1]) / Float.parseFloat(strings[0]);
            } catch (Exception e) {}

        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a wrap_content height is replaced. A 1080 px width at 0.5625 measures exactly 607
        // px. With no scale, or one that fails to parse, the ratio stays 0 and the view measures
        // as a plain image.
        if (scaleRatio > 0 && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * scaleRatio), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
