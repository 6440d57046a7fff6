/*
 * Renders one filter preview thumbnail as a Kotlin coroutine body and hands it to Coil for
 * display. invoke builds a fresh job through create and runs invokeSuspend at once. That call
 * makes a width by height bitmap in one of three ways, picked by position. Position 0 draws a
 * bundled image over the background colour. Other positions run a filter over MainView's shared
 * first and second bitmaps, reading the shared intensity, contrast and brightness. The bitmap goes
 * into an ImageRequest sent to the shared FilterAdapter.imageLoader. Its target puts the result on
 * the ImageView only if the adapter's viewEntries still pair that view with this position, so a
 * view rebound to another filter keeps its newer image.
 */
package app.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import intrinsics.Checks;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.Target;
import kotlin.ResultKt;

/**
 * A two-argument suspend lambda that carries everything one thumbnail needs, so each instance is
 * tied to one view and one filter position.
 */
@DebugMetadata(c = "com.calroren.diana4.FilterAdapter$onBindViewHolder$3", f = "FilterAdapter.kt", l = {}, m = "invokeSuspend")
public final class FilterBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the context for the request builder, the resources for decoding and filtering, and
    // the viewEntries list checked when the result arrives.
    public final FilterAdapter adapter;
    // Used twice: it picks the filter in the switch, and it is the key matched against each
    // entry's filter before the image is applied.
    public final int position;
    // Size of the produced bitmap in pixels; with height it is passed to every filter, and
    // Bitmap.createBitmap throws for a zero or negative size.
    public final int width;
    public final int height;
    // The view that receives the image; it is also compared with each entry's image to tell
    // whether the view still shows this filter.
    public final ImageView imageView;
    // Set on the view only after a successful delivery, together with clipping, so an unused
    // result never changes the view's shape.
    public final RoundOutlineProvider outlineProvider;

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; invoke always passes Unit, so on
        // that path this goes through.
        ResultKt.throwOnFailure(result);
        // The builder is made before the switch, but its data is set only once the bitmap exists,
        // after the switch.
        ImageRequest.Builder builder = new ImageRequest.Builder(adapter.context);
        Bitmap bitmap;
        // The position selects the filter. 0 draws a bundled image, 2 to 35 each call their own
        // filter (named, or applyFilterN), and 1 or anything above 35 falls to the default filter.
        switch (position) {
            case 0:
                {
                    // This case never reads MainView's first or second bitmap, so it works even
                    // when neither has been set yet.
                    Resources resources = adapter.resources;
                    int width = this.width;
                    int height = this.height;
                    int mode = FiltersKt.mode;
                    Paint paint = new Paint();
                    // A new ARGB_8888 canvas of exactly the requested size, filled with the
                    // background colour and then the image.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The resource is decoded on each call and stretched to width by height,
                    // ignoring its aspect ratio. The false flag turns off filtering, so scaling
                    // picks nearest pixels instead of blending them.
                    Bitmap scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources,
                            R.drawable.diana_filter_ai), width, height, false);
                    // The colour is laid down first, and the scaled image fully covers the canvas
                    // from (0, 0), so the background shows only through transparent pixels of the
                    // image.
                    canvas.drawColor(MainView.backgroundColor);
                    canvas.drawBitmap(scaled, 0.0F, 0.0F, paint);
                    break;
                }
            case 2:
                {
                    // Cases 2 to 35 follow one pattern: firstBitmap is the main input,
                    // secondBitmap the blend input, then adapter.resources, the three shared
                    // settings and this job's size. Both bitmaps are checked before use, so they
                    // must be set before any preview except position 0 is built. The settings are
                    // static MainView fields read when the job runs, not when it was created. A
                    // thumbnail therefore shows the values current at that moment.
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // For example, with intensity 0.8, contrast 1.0 and brightness 0.0 on a 120 by
                    // 160 job, applyFilter2 gets exactly those three floats followed by 120 and
                    // 160.
                    bitmap = FiltersKt.applyFilter2(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 3:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyHipster(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 4:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyHeartbeats(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 5:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter5(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 6:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applySilverSepia(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 7:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applySilhouette(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 8:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // Same argument order as the cases around it; only the filter function
                    // differs.
                    bitmap = FiltersKt.applyZombie(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 9:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter9(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 10:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFoliage(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 11:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyPop(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 12:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyColorWash(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 13:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter13(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 14:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // As in the neighbouring cases, the result is assigned to bitmap, and the
                    // break leads straight to building the request.
                    bitmap = FiltersKt.applyNeonExtraterrestrial(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 15:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyWish(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 16:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter16(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 17:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter17(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 18:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter18(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 19:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applySeapunk(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 20:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // Each filter function returns the bitmap that is delivered; nothing here
                    // resizes or copies it afterwards.
                    bitmap = FiltersKt.applyRockstar(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 21:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyRave(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 22:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyBlues(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 23:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFlare(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 24:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyLights(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 25:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyIsland(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 26:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // The shared settings are passed as plain floats, so a change to MainView
                    // after this point does not affect this job's bitmap.
                    bitmap = FiltersKt.applyDuotone(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 27:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFire(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 28:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyRusty(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 29:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyHawaii(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 30:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyBlack(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 31:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyFilter31(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 32:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applySavanna(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 33:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // Unlike the other cases, this one copies the shared values into locals before
                    // the call.
                    Resources resources = adapter.resources;
                    float intensity = MainView.intensity;
                    float contrast = MainView.contrast;
                    float brightness = MainView.brightness;
                    // applySoftMultiply (Ghost) takes no brightness argument, unlike cases 2 to 35 around it.
                    bitmap = FiltersKt.applySoftMultiply(mainBitmap, blendBitmap, resources, intensity, contrast, this.width, this.height);
                    break;
                }
            case 34:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyDream(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            case 35:
                {
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    bitmap = FiltersKt.applyGlitter(mainBitmap, blendBitmap, adapter.resources, MainView.intensity, MainView.contrast, MainView.brightness, this.width, this.height);
                    break;
                }
            default:
                {
                    // Reached for position 1, for any position above 35 and for negative
                    // positions. Both shared bitmaps must still be set.
                    Bitmap mainBitmap = MainView.firstBitmap;
                    Checks.checkNotNull(mainBitmap);
                    Bitmap blendBitmap = MainView.secondBitmap;
                    Checks.checkNotNull(blendBitmap);
                    // This filter takes neither resources nor brightness, so a brightness change
                    // does not alter these thumbnails.
                    bitmap = FiltersKt.applyDefaultFilter(mainBitmap, blendBitmap, MainView.intensity, MainView.contrast, this.width, this.height);
                    break;
                }
        }
        // The data is the finished Bitmap, so the loader fetches nothing; it only wraps the bitmap
        // as a Drawable and delivers it to the target below.
        builder.data(bitmap);
        // The anonymous target keeps a reference to this job, and through it to the adapter and
        // the view, until the request finishes.
        builder.target(new Target() {
            @Override
            public void onSuccess(Drawable result) {
                // only apply the result if the view is still bound to this filter
                Iterator<FilterCancellation> iterator = FilterBitmapJob.this.adapter.viewEntries.iterator();
                // Counts how far into viewEntries the match lies; only whether it ends as -1 is
                // used afterwards.
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        // The list was exhausted without a match, including the case of an empty
                        // list, so the result will be dropped.
                        index = -1;
                        break;
                    }
                    FilterCancellation entry = iterator.next();
                    // Both must hold: the same view object and the same filter number. For
                    // example, a view started for filter 7 and rebound to filter 12 gets no match
                    // for 7 unless the list still pairs that view with 7. The late result is then
                    // discarded.
                    if (Checks.areEqual(entry.image, FilterBitmapJob.this.imageView) && entry.filter == FilterBitmapJob.this.position) {
                        break;
                    }
                    index++;
                }
                if (index != -1) {
                    // The drawable is set before the outline and clipping, and all four steps
                    // happen only on a match.
                    FilterBitmapJob.this.imageView.setImageDrawable(result);
                    ImageView imageView = FilterBitmapJob.this.imageView;
                    imageView.setOutlineProvider(FilterBitmapJob.this.outlineProvider);
                    ImageView imageView2 = FilterBitmapJob.this.imageView;
                    // Without clipping to the outline, the provider only shapes shadows and the
                    // thumbnail's corners stay square.
                    imageView2.setClipToOutline(true);
                    ImageView imageView3 = FilterBitmapJob.this.imageView;
                    // Makes the view fully opaque once its image is in place.
                    imageView3.setAlpha(1.0F);
                }
            }

            // Nothing changes when the request starts, so the view keeps its current image until
            // success.
            @Override
            public void onStart(Drawable drawable) {}

            // On failure the view is left as it is; no placeholder or alpha change is applied.
            @Override
            public void onError(Drawable drawable) {}
        });
        ImageRequest request = builder.build();
        // A single loader shared by all jobs through a static field; it must be set before any
        // preview is requested.
        ImageLoader imageLoader = FilterAdapter.imageLoader;
        Checks.checkNotNull(imageLoader);
        // enqueue returns without waiting, so the match check above runs later, at delivery time,
        // not here.
        imageLoader.enqueue(request);
        return Unit.INSTANCE;
    }

    // The arity 2 given to the superclass matches Function2; every captured value is stored so
    // that create can copy it.
    public FilterBitmapJob(FilterAdapter adapter, int position, int width, int height, ImageView imageView, RoundOutlineProvider outlineProvider, Continuation completion) {
        super(2, completion);
        this.adapter = adapter;
        this.position = position;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.outlineProvider = outlineProvider;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The value argument is ignored; the copy keeps the same adapter, position, size, view and
        // outline provider, with only the completion changed.
        return (Continuation<Unit>) (Continuation) new FilterBitmapJob(adapter, position, width, height, imageView, outlineProvider, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A fresh copy is used each time, so the job that is running holds its own completion.
        FilterBitmapJob job = (FilterBitmapJob) (Object) create(value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends here, so all the filtering and the enqueue happen inside
        // this call. Unit is returned whatever invokeSuspend gives back.
        job.invokeSuspend(unit);
        return unit;
    }
}
