/*
 * Runs the photo editing screen for the images in MyApplication's selected list, showing one image
 * at a time in flMainFrame. There the image can be filtered, covered with a semi-transparent
 * overlay drawable, and decorated with asset stickers or with text stickers from AddTextActivity.
 * Tapping another image in rv_Filter, or pressing done, first renders the whole frame to a cropped
 * JPEG under the app's public Image folder. It then repoints the ImageData at lastPos to that
 * file, so edits travel with the shared list. Four tab buttons switch which bottom panel is
 * visible. done() either returns RESULT_OK to a caller that came from preview or saves and opens
 * PreviewActivity.
 */
package com.si_13.malayalamvideostatus.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.si_13.malayalamvideostatus.MultiTouch.MultiTouchListener;
import com.si_13.malayalamvideostatus.MultiTouch.ScaleNumber;
import com.si_13.malayalamvideostatus.MyApplication;
import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.adapter.FilterImageAdapter;
import com.si_13.malayalamvideostatus.adapter.OverlayListAdapter;
import com.si_13.malayalamvideostatus.adapter.StickerListAdapter;
import com.si_13.malayalamvideostatus.adapter.ThumbnailsAdapter;
import com.si_13.malayalamvideostatus.mask.MyAppComponentmodel;
import com.si_13.malayalamvideostatus.mask.MyAppStickerView;
import com.si_13.malayalamvideostatus.model.ImageData;
import com.si_13.malayalamvideostatus.utils.CustomTextView;
import com.si_13.malayalamvideostatus.utils.loadintertialads;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ThumbnailsAdapter reports filter picks to onFilterSelected, each MyAppStickerView reports
 * touches to onTouchDown, onTouchUp and onEdit, and OverlayListAdapter reports overlay picks to
 * onOverlaySelected.
 */
public class ImageFilterActivity extends AppCompatActivity implements ThumbnailsAdapter.ThumbnailsAdapterListener, MyAppStickerView.TouchEventListener, OverlayListAdapter.CallBackData {
    LinearLayout btn_filter, btn_overlay, btn_sticker, btn_addtext;
    RecyclerView overlayrecycler;
    ImageView imageoverlay;
    TextView txtremoveoverlay;
    RelativeLayout seekbaropacitylayout;
    SeekBar overlayseekbar;
    /**
     * The sticker view most recently touched or reported through onEdit; a touch on a different
     * sticker first hides every border before this changes.
     */
    public View tempstickerview;
    public FrameLayout flMainFrame;
    public ImageView img_Load_old, img_Load_blur;
    public ImageView img_Load;
    private RecyclerView rv_Filter;
    /**
     * Read from the launching intent's "isFromPreview" extra; when true, done() only returns
     * RESULT_OK instead of saving and opening PreviewActivity.
     */
    public boolean isFromPreview = false;
    private RecyclerView thumbnails;
    public ThumbnailsAdapter thumbnailsAdapter;
    private ArrayList<ImageData> arrayList = new ArrayList<>();
    public List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    /**
     * lastPos is the index in application.selectedImages whose slot a save overwrites, i.e. the
     * image now in the frame; it starts at 0 to match the first image that bindView loads.
     */
    public int lastPos = 0;
    /**
     * Index in arrayList whose file onFilterSelected reads for its EXIF angle; the image-click
     * handler sets it to the tapped position.
     */
    public int pos = 0;
    public boolean isChange = false;
    /**
     * Half-resolution decode of the current image's file; onFilterSelected copies it so every
     * filter starts from these unfiltered pixels.
     */
    private Bitmap mBitmap;
    private FilterImageAdapter selectedImageAdapter;
    private Bitmap filteredImage;
    private MyApplication application;

    private FilterImageAdapter.CatAdapterbigCallback adapterbigCallback;
    RecyclerView stickerloverecycler;

    static {
        // The photo-filter library does its pixel work in native code, so its library is loaded
        // once when the class initialises, before any Filter is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    public float x, y;


    /**
     * ButterKnife fills this only when ButterKnife.bind(this) runs in onCreate, which has to
     * follow setContentView.
     */
    @BindView(R.id.tvText)
    CustomTextView tvText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);

        // Looked up before bindView and BindStickerLove because they attach its click listener and
        // its adapter.
        stickerloverecycler = (RecyclerView) findViewById(R.id.stickerloverecycler);
        stickerloverecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        ButterKnife.bind(this);
        // Static handle to the most recently created instance, overwritten on every onCreate.
        instance = this;
        application = MyApplication.getInstance();
        isFromPreview = getIntent().getBooleanExtra("isFromPreview", false);

        // Raised on the shared application object for the whole editing session and lowered again
        // in done().
        application.isEditModeEnable = true;

        // Must be assigned before bindView, which loads entry 0 of this list.
        arrayList = application.getSelectedImages();

        bindView();
        BindStickerLove();
        // The tab colours can only be set after bindView, because that is where the four button
        // views are looked up.
        btn_filter.setBackgroundColor(ContextCompat.getColor(this, R.color.selectedcolor));
        btn_overlay.setBackgroundColor(ContextCompat.getColor(this, R.color.unselectedcolor));
        btn_sticker.setBackgroundColor(ContextCompat.getColor(this, R.color.unselectedcolor));
        btn_addtext.setBackgroundColor(ContextCompat.getColor(this, R.color.unselectedcolor));
    }

    public static ImageFilterActivity instance;

    /**
     * Looks up every view, shows the first selected image and wires the image-switch, filter
     * thumbnail, overlay, sticker, tab and toolbar handlers.
     */
    public void bindView() {
        flMainFrame = (FrameLayout) findViewById(R.id.flMainFrame);
        img_Load = (ImageView) findViewById(R.id.img_Load);
        img_Load_blur = (ImageView) findViewById(R.id.img_Load_blur);
        img_Load_old = (ImageView) findViewById(R.id.img_Load_old);
        btn_addtext = (LinearLayout) findViewById(R.id.btn_addtext);
        try {
            // Only the first selected image is shown on entry; an empty selection throws here and
            // the catch leaves the views unloaded.
            File file = new File(arrayList.get(0).imagePath);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500 with
            // a quarter of the pixels; filters work on this smaller bitmap, while Glide shows the
            // file itself.
            options.inSampleSize = 2;
            options.inPurgeable = true;

            mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // The authority is the package name plus ".provider"; getUriForFile throws for a file
            // outside the provider's configured paths, which lands in the catch.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            if (uri != null) {
                Glide.with(this).load(uri).into(img_Load);
                // A tiny 18x18 rendering of the same image for img_Load_blur, which keeps almost
                // no detail.
                Glide.with(this).load(uri).override(18, 18).into(img_Load_blur);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        matrix_old = img_Load.getMatrix();
        // MultiTouchListener moves and scales img_Load; the image-click handler puts scale and
        // position back when another image is chosen.
        img_Load.setOnTouchListener(new MultiTouchListener(new ScaleNumber() {
            @Override
            public void scale(float value, float value2) {

            }
        }));

        // Runs when an image in rv_Filter is tapped: it saves the current frame into the slot at
        // lastPos, loads the tapped image with its transforms reset, then clears sticker icons and
        // the overlay.
        adapterbigCallback = new FilterImageAdapter.CatAdapterbigCallback() {
            @Override
            public void onItemClicked(int position) {

                // Sticker borders are turned off first, so the render below is drawn with borders
                // hidden.
                removeImageViewControll();
                isChange = true;
                if (isChange) {

                    pos = position;


                    ImageData imageData = application.selectedImages.get(lastPos);
                    // Renders flMainFrame with everything drawn in it, cropped to its
                    // non-transparent area, as it stands before the switch.
                    Bitmap mResultBitmap = getMainFrameBitmap();
                    // The file name has one-second resolution, so a save that finds the name taken
                    // within the same second adds a number instead of overwriting the other file.
                    File dir = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/Image/");
                    dir.mkdirs();
                    String timeStamp =
                            new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                    File file = new File(dir, "IMG" + timeStamp + ".jpeg");
                    for (int i = 1; file.exists(); i++) file = new File(dir, "IMG" + timeStamp + "_" + i + ".jpeg");
                    String filePath = file.getAbsolutePath();
                    try {

                        OutputStream out = new FileOutputStream(file);
                        try {
                            mResultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // The shared entry is repointed only after the file is written and closed;
                        // if writing throws, the slot keeps its old path.
                        imageData.imagePath = filePath;
                        imageData.imageAlbum = getString(R.string.app_name);
                        application.selectedImages.set(lastPos, imageData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Uri uri = null;
                    try {
                        // Decodes the tapped image at half size into mBitmap for later filters and
                        // builds its URI; a failure leaves uri null, so the main view is not
                        // reloaded.
                        File file2 = new File(arrayList.get(position).imagePath);
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 2;
                        options.inPurgeable = true;

                        mBitmap = BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                        uri = FileProvider.getUriForFile(ImageFilterActivity.this, getPackageName() + ".provider", file2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (uri != null) {
                        try {
                            // Clears any EXIF rotation that onFilterSelected applied to the
                            // previous image before the new one shows.
                            img_Load.setRotation(0);
                            Glide.with(ImageFilterActivity.this).load(uri).into(img_Load);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    float scale = 1;
                    // Scale 1 is clamped into MultiTouchListener's allowed range, so the image
                    // starts at 1 unless the minimum is above that; the position then goes back to
                    // the origin.
                    scale = Math.max(MultiTouchListener.minimumScale, Math.min(MultiTouchListener.maximumScale, scale));
                    img_Load.setScaleX(scale);
                    img_Load.setScaleY(scale);
                    img_Load.setX(0);
                    img_Load.setY(0);

                    Glide.with(ImageFilterActivity.this).load(uri).override(18, 18).into(img_Load_blur);
                    // From here on, saves go to the tapped image's slot.
                    lastPos = position;
                    isChange = false;


                } else {


                    File imgFile = new File(arrayList.get(position).imagePath);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 2;
                    options.inPurgeable = true;


                    mBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    try {
                        Uri uri = FileProvider.getUriForFile(ImageFilterActivity.this, getPackageName() + ".provider", imgFile);
                        if (uri != null) {
                            Glide.with(ImageFilterActivity.this).load(uri).into(img_Load);
                            Glide.with(ImageFilterActivity.this).load(uri).into(img_Load_old);
                            Glide.with(ImageFilterActivity.this).load(uri).into(imageoverlay);
                            Glide.with(ImageFilterActivity.this).load(uri).override(18, 18).into(img_Load_blur);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    lastPos = position;
                }

                // Rebinds every item in rv_Filter so it reflects the updated state.
                selectedImageAdapter.notifyDataSetChanged();

                // Every sticker in the frame gets removeIcon; the sticker views themselves stay in
                // flMainFrame.
                int count = flMainFrame.getChildCount();

                for (int i = 0; i < count; i++) {

                    View childView = flMainFrame.getChildAt(i);

                    if (childView instanceof MyAppStickerView) {

                        ((MyAppStickerView) childView).removeIcon();
                    }

                }

                // The overlay image is cleared so it does not carry onto the next image; the
                // opacity bar keeps its position.
                imageoverlay.setImageDrawable(null);

            }
        };


        selectedImageAdapter = new FilterImageAdapter(ImageFilterActivity.this, adapterbigCallback);
        rv_Filter = (RecyclerView) findViewById(R.id.rv_Filter);
        rv_Filter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_Filter.setItemAnimator(new DefaultItemAnimator());

        rv_Filter.setAdapter(selectedImageAdapter);
        // Filter previews are built from a bundled drawable rather than from the user's photo, so
        // they are prepared once and stay the same when the image changes.
        Bitmap thumbnailSource = BitmapFactory.decodeResource(getResources(), R.drawable.if_filter);

        // Starting value only; onFilterSelected replaces it with a fresh copy of mBitmap on every
        // pick.
        filteredImage = thumbnailSource.copy(Bitmap.Config.ARGB_8888, true);
        prepareThumbnail(thumbnailSource);

        imageoverlay = (ImageView) findViewById(R.id.imageoverlay);

        txtremoveoverlay = (TextView) findViewById(R.id.txtremoveoverlay);

        txtremoveoverlay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the overlay image is cleared; its alpha and the bar keep their
                        // values until the next overlay pick resets them.
                        imageoverlay.setImageBitmap(null);
                    }
                }
        );

        seekbaropacitylayout = (RelativeLayout) findViewById(R.id.seekbaropacitylayout);

        overlayseekbar = (SeekBar) findViewById(R.id.overlayseekbar);

        overlayseekbar.setProgress(100);

        overlayseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean isUser) {
                // Maps progress onto ImageView's 0 to 255 alpha, multiplying before dividing so
                // integer division loses less: progress 50 gives 12750 / 100 = 127, and progress
                // 100 gives 255.
                int cal = progress * 255;
                imageoverlay.setAlpha(cal / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {

            }
        });

        stickerloverecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerloverecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Existing stickers lose their borders so that only the new one, which
                // addStickerToFrame shows with a border, is marked.
                hideStickerBorders();

                // BindStickerLove stores the directory as "love/", so joining it with the file
                // name gives an asset path of the form love/ followed by the file.
                String catname = array_StickerLove.get(position).getDirName();
                String stickername = array_StickerLove.get(position).getFileName();

                addStickerToFrame(position - 1, getBitmapFromAsset(catname + stickername, ImageFilterActivity.this));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        overlayrecycler = (RecyclerView) findViewById(R.id.overlayrecycler);
        // Overlay picks come back through onOverlaySelected as an index into overlayImageArray.
        OverlayListAdapter bAdapter = new OverlayListAdapter(overlayImageArray, ImageFilterActivity.this);
        overlayrecycler.setLayoutManager(
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        overlayrecycler.setAdapter(bAdapter);

        thumbnails = (RecyclerView) findViewById(R.id.thumbnails);

        // A one-row grid laid out horizontally, so the filter thumbnails scroll sideways in a
        // single line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ImageFilterActivity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        // The adapter keeps this same thumbnailItemList object, which prepareThumbnail refills in
        // place; assigning a new list to the field would leave the adapter showing the old one.
        thumbnailsAdapter = new ThumbnailsAdapter(getApplicationContext(), thumbnailItemList, arrayList, this);
        thumbnails.setLayoutManager(gridLayoutManager);
        thumbnails.setItemAnimator(new DefaultItemAnimator());
        thumbnails.setAdapter(thumbnailsAdapter);


        btn_filter = (LinearLayout) findViewById(R.id.btn_filter);
        // Each tab button highlights itself, greys the other three and shows only its own panel.
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_filter.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.selectedcolor));
                btn_overlay.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));
                btn_sticker.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));
                btn_addtext.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));


                thumbnails.setVisibility(View.VISIBLE);
                overlayrecycler.setVisibility(View.GONE);
                seekbaropacitylayout.setVisibility(View.GONE);
                stickerloverecycler.setVisibility(View.GONE);
            }
        });

        btn_overlay = (LinearLayout) findViewById(R.id.btn_overlay);

        btn_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                btn_filter.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));
                btn_overlay.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.selectedcolor));
                btn_sticker.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));
                btn_addtext.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));


                // The overlay tab shows both the overlay list and its opacity bar.
                overlayrecycler.setVisibility(View.VISIBLE);
                seekbaropacitylayout.setVisibility(View.VISIBLE);
                thumbnails.setVisibility(View.GONE);
                stickerloverecycler.setVisibility(View.GONE);

            }
        });


        btn_sticker = (LinearLayout) findViewById(R.id.btn_sticker);

        btn_sticker.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        btn_filter.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));
                        btn_overlay.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));
                        btn_sticker.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.selectedcolor));
                        btn_addtext.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this, R.color.unselectedcolor));


                        stickerloverecycler.setVisibility(View.VISIBLE);
                        overlayrecycler.setVisibility(View.GONE);
                        seekbaropacitylayout.setVisibility(View.GONE);
                        thumbnails.setVisibility(View.GONE);
                    }
                }
        );


        btn_addtext.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btn_filter.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this,
                                R.color.unselectedcolor));
                        btn_overlay.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this,
                                R.color.unselectedcolor));
                        btn_sticker.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this,
                                R.color.unselectedcolor));

                        btn_addtext.setBackgroundColor(ContextCompat.getColor(ImageFilterActivity.this,
                                R.color.selectedcolor));


                        thumbnails.setVisibility(View.GONE);
                        overlayrecycler.setVisibility(View.GONE);
                        seekbaropacitylayout.setVisibility(View.GONE);
                        stickerloverecycler.setVisibility(View.GONE);
                        // Request code 27 is what onActivityResult checks before it adds the
                        // rendered text as a sticker.
                        startActivityForResult(new Intent(getApplicationContext(), AddTextActivity.class), 27);
                    }
                }
        );


        ImageView imgClose = (ImageView) findViewById(R.id.imgBack);
        TextView toolbar_done = (TextView) findViewById(R.id.toolbar_done);

        imgClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Behaves like the system back key, so the activity closes without saving
                        // the current frame.
                        onBackPressed();

                    }
                });

        toolbar_done.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // done() runs from the ad helper's callback rather than directly, so the
                        // save and navigation happen only when that callback fires.
                        loadintertialads.getInstance().displayInterstitial(ImageFilterActivity.this, new loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                done();
                            }
                        });


                    }
                }
        );

    }

    /**
     * Passed to OverlayListAdapter and indexed by onOverlaySelected with the position it reports,
     * so both rely on the same order of these 17 drawables.
     */
    int[] overlayImageArray = {R.drawable.filter1, R.drawable.filter2, R.drawable.filter3
            , R.drawable.filter4, R.drawable.filter5, R.drawable.filter6, R.drawable.filter7
            , R.drawable.filter8, R.drawable.filter9, R.drawable.filter10, R.drawable.filter11
            , R.drawable.filter12, R.drawable.filter13, R.drawable.filter14, R.drawable.filter15,
            R.drawable.filter16, R.drawable.filter17};

    /**
     * Hides sticker borders and lowers edit mode. A caller from preview then gets RESULT_OK
     * without a save. Otherwise, when the shared list has entries, the frame is saved and
     * PreviewActivity opens. With a null or empty list nothing further happens and the screen
     * stays open.
     */
    private void done() {
        removeImageViewControll();
        application.isEditModeEnable = false;
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (application.selectedImages == null || application.selectedImages.size() == 0) {
            } else {
                loadPreview();
            }
        }
    }

    /**
     * Opens an asset by its path relative to the assets root and decodes it; an open failure is
     * only printed, and the stream is closed only if it was opened.
     */
    public static Bitmap getBitmapFromAsset(String strName, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a 140 dp square sticker centred in the frame, with its corner 70 dp left of and above
     * the centre. With a 1080 px wide frame at density 3, POS_X is 540 - 210 = 330 and the width
     * is 420, spanning 330 to 750. The sticker reports touches back to this activity and starts
     * with its border shown.
     */
    public void addStickerToFrame(int pos, Bitmap bitmap) {
        MyAppComponentmodel data = new MyAppComponentmodel();
        int POS_X = (flMainFrame.getWidth() / 2) - dpToPx(ImageFilterActivity.this, 70);
        int POS_Y = (flMainFrame.getHeight() / 2) - dpToPx(ImageFilterActivity.this, 70);
        data.setPOS_X(POS_X);//pixel
        data.setPOS_Y(POS_Y);//pixel
        data.setWIDTH(dpToPx(ImageFilterActivity.this, 140));
        data.setHEIGHT(dpToPx(ImageFilterActivity.this, 140));
        data.setROTATION(0);
        data.setRES_ID(0);
        data.setBITMAP(bitmap);
        data.setCOLORTYPE("white");
        data.setTYPE("STICKER");

        MyAppStickerView stickerview = new MyAppStickerView(this);
        stickerview.setComponentInfo(data);
        flMainFrame.addView(stickerview);
        stickerview.setOnTouchCallbackListener(this);
        stickerview.setBorderVisibility(true);
    }

    /**
     * One entry per file in assets/love, filled by BindStickerLove; click positions from
     * stickerloverecycler index into it.
     */
    ArrayList<Color_Module> array_StickerLove = new ArrayList<>();

    /**
     * Lists assets/love and hands the entries to StickerListAdapter; an I/O failure is printed and
     * leaves the recycler without an adapter.
     */
    private void BindStickerLove() {
        try {

            AssetManager assetManager = getApplicationContext().getResources().getAssets();

            String[] files = assetManager.list("love");

            if (files != null) {
                for (String filename : files) {
                    array_StickerLove.add(new Color_Module("love/", filename));
                }

                stickerloverecycler.setAdapter(new StickerListAdapter(getApplicationContext(), array_StickerLove)); //set the data
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the EXIF orientation tag of the file at imagePath and maps it to degrees: ROTATE_90,
     * ROTATE_180 and ROTATE_270 give 90, 180 and 270. Any other orientation, a missing tag or any
     * exception gives 0. imageUri is used only for a content change notification.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            final File imageFile = new File(imagePath);
            ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * Turns off the border of every MyAppStickerView directly inside flMainFrame and leaves other
     * children alone.
     */
    public void hideStickerBorders() {


        int count = flMainFrame.getChildCount();

        for (int i = 0; i < count; i++) {

            View childView = flMainFrame.getChildAt(i);

            if (childView instanceof MyAppStickerView) {

                MyAppStickerView stickerView = ((MyAppStickerView) childView);
                stickerView.setBorderVisibility(false);
            }

        }
    }

    /**
     * Saves the current frame as a new JPEG, repoints the lastPos slot of
     * application.selectedImages at it, then opens PreviewActivity. A failed save is only printed,
     * and the preview still opens with the slot's previous path.
     */
    private void loadPreview() {
        isChange = true;
        if (isChange) {

            try {


                ImageData imageData = application.selectedImages.get(lastPos);
                Bitmap mResultBitmap = getMainFrameBitmap();
                File dir = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/Image/");
                dir.mkdirs();
                String timeStamp =
                        new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                File file = new File(dir, "IMG" + timeStamp + ".jpeg");
                for (int i = 1; file.exists(); i++) file = new File(dir, "IMG" + timeStamp + "_" + i + ".jpeg");
                String filePath = file.getAbsolutePath();

                OutputStream out = new FileOutputStream(file);
                try {
                    mResultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                imageData.imagePath = filePath;
                imageData.imageAlbum = getString(R.string.app_name);
                application.selectedImages.set(lastPos, imageData);

            } catch (Exception e) {
                e.printStackTrace();
            }


            startActivity(new Intent(this, PreviewActivity.class));
            isChange = false;
        } else {

            startActivity(new Intent(this, PreviewActivity.class));
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    Matrix matrix_old = new Matrix();

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Builds one thumbnail for the unfiltered image plus one per filter in the pack, all on a
     * background thread. ThumbnailsManager keeps a static list, so it is cleared first to keep
     * repeated calls from accumulating items. The adapter's list is refilled and notified on the UI
     * thread, where the adapter reads it.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        Runnable r = new Runnable() {
            public void run() {


                // Every thumbnail shares this 150x150 scaled source, which ignores the drawable's
                // aspect ratio and is scaled without filtering.
                Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 150, 150, false);

                if (thumbImage == null)
                    return;

                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                // The first item carries no filter and stands for the original image.
                thumbnailItem.image = thumbImage;

                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    ThumbnailsManager.addThumb(tI);
                }

                // Each item's filter is run on its thumbnail here, off the UI thread, since this
                // is per-pixel work for every filter in the pack.
                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(getApplicationContext());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling happen together on the UI thread, so the adapter
                        // never reads a half-filled list.
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        thumbnailsAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        new Thread(r).start();
    }

    /**
     * Degrees from the last EXIF lookup in onFilterSelected.
     */
    int rotation = 0;

    @Override
    public void onFilterSelected(Filter filter) {
        // Applies a picked filter. The EXIF angle of the file at pos is read first, and img_Load
        // is rotated by it when that angle is nonzero. The filter's output on a fresh copy of
        // mBitmap is then shown.
        File imageFile = new File(arrayList.get(pos).imagePath);
        Uri imageUri = null;
        try {
            imageUri = FileProvider.getUriForFile(ImageFilterActivity.this, getPackageName() + ".provider", imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int rotate = getCameraPhotoOrientation(ImageFilterActivity.this, imageUri, arrayList.get(pos).imagePath);
        Log.d("Rotate", rotate + "");
        rotation = rotate;
        if (rotate != 0) {

            img_Load.setRotation(rotate);
        }
        // applying the selected filter
        filteredImage = mBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Because a new copy is made for each pick, filters never stack: choosing one after
        // another shows only the last one's effect.
        img_Load.setImageBitmap(filter.processFilter(filteredImage));
        isChange = true;

    }

    /**
     * 27 matches the request code used for AddTextActivity. The rendered text
     * arrives through the static AddTextActivity.mBitmap, not through the intent. It is added as a
     * sticker centred in the frame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 27 && resultCode == RESULT_OK && intent != null) {
            MyAppComponentmodel data = new MyAppComponentmodel();
            int POS_X = (flMainFrame.getWidth() / 2) - dpToPx(ImageFilterActivity.this, 70);
            int POS_Y = (flMainFrame.getHeight() / 2) - dpToPx(ImageFilterActivity.this, 70);
            data.setPOS_X(POS_X);//pixel
            data.setPOS_Y(POS_Y);//pixel
            data.setWIDTH(dpToPx(ImageFilterActivity.this, 140));
            data.setHEIGHT(dpToPx(ImageFilterActivity.this, 140));
            data.setROTATION(0);
            data.setRES_ID(0);
            data.setBITMAP(AddTextActivity.mBitmap);
            data.setCOLORTYPE("white");
            data.setTYPE("STICKER");
            MyAppStickerView stickerview = new MyAppStickerView(this);
            stickerview.setComponentInfo(data);
            flMainFrame.addView(stickerview);
            stickerview.setOnTouchCallbackListener(this);
            stickerview.setBorderVisibility(true);
            isChange = true;

        }
    }

    public static int dpToPx(Context context, int dp) {
        // Uses the system display density and truncates: 70 dp at density 2.75 is 192.5, giving
        // 192 px.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    public void onEdit(View view, String str) {
        // A "gone" report records the reporting sticker as the current one.
        if (str.equals("gone")) {
            if (view != tempstickerview) {
                this.tempstickerview = view;
            }
        } else {
            visibleIs();
        }
    }

    @Override
    public void onTouchDown(View view) {
        // A touch on a sticker other than the current one hides every border and makes it current;
        // repeated touches on the same sticker change nothing here.
        if (view != tempstickerview) {
            removeImageViewControll();
            tempstickerview = view;
        }
    }

    @Override
    public void onTouchUp(View view) {

        visibleIs();

    }

    private void visibleIs() {
        if (tempstickerview instanceof MyAppStickerView) {
            ((MyAppStickerView) tempstickerview).getColorType().equals("white");
        }
    }

    public void removeImageViewControll() {
        // Hides the border on every MyAppStickerView in flMainFrame, as hideStickerBorders does;
        // it runs before each save and when another sticker is touched.
        int count = flMainFrame.getChildCount();

        for (int i = 0; i < count; i++) {

            View childView = flMainFrame.getChildAt(i);

            if (childView instanceof MyAppStickerView) {

                MyAppStickerView stickerView = ((MyAppStickerView) childView);
                stickerView.setBorderVisibility(false);
            }

        }


    }


    private Bitmap getMainFrameBitmap() {
        // Draws flMainFrame into a new ARGB_8888 bitmap of its exact size on a transparent
        // background. Areas with nothing drawn stay at alpha 0 so CropBitmapTransparency can trim
        // them. The frame must be laid out, since a zero width or height makes createBitmap throw.
        flMainFrame.setDrawingCacheEnabled(true);
        flMainFrame.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(flMainFrame.getWidth(), flMainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        flMainFrame.draw(canvas);
        return CropBitmapTransparency(bitmap);
    }

    /**
     * Finds the bounding box of pixels with nonzero alpha and returns that region, or null when no
     * pixel qualifies, since maxX then stays -1, below minX. For a 1080x1920 render whose visible
     * pixels span rows 300 to 1499, the result is 1080x1200 starting at row 300. Every pixel is
     * read with getPixel, so the cost grows with the frame's area.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the packed ARGB int; the mask drops the sign bits that
                // the shift carries in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        return bitmap;
    }


    @Override
    public void onOverlaySelected(int pos) {
        // setProgress(50) fires onProgressChanged, which sets alpha 127, and the next line then
        // sets 120, which is what shows until the bar moves; pos has to fall within the 17 entries
        // of overlayImageArray.
        Bitmap overlay = BitmapFactory.decodeResource(getResources(), overlayImageArray[pos]);
        overlayseekbar.setProgress(50);
        imageoverlay.setAlpha(120);

        imageoverlay.setImageBitmap(overlay);
    }

    @Override
    public void onDelete() {

    }
}
