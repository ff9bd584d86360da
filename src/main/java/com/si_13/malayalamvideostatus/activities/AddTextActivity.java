/*
 * Runs a text-styling screen: the user types a line of text, styles it on a CustomTextView
 * preview, and gets it back as a bitmap. The styles are color with alpha, font, outline, shadow,
 * tiled texture, size and letter spacing. Bottom tabs open one slide-up panel at a time. Each
 * panel's list adapter reports a tapped position back through an AdapterCallback, and that
 * position indexes COLORS, fontStyleList or shaderStyleList. The color, border and shadow settings
 * live in fields so the stroke and shadow can be rebuilt whenever the text is re-applied. Done
 * shows an interstitial, then stores a snapshot of the preview in the static mBitmap and finishes
 * with RESULT_OK.
 */
package com.si_13.malayalamvideostatus.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.adapter.HorizontalBorderRecyclerAdapter;
import com.si_13.malayalamvideostatus.adapter.HorizontalRecyclerAdapter;
import com.si_13.malayalamvideostatus.adapter.HorizontalShaderRecyclerAdapter;
import com.si_13.malayalamvideostatus.adapter.HorizontalShadowRecyclerAdapter;
import com.si_13.malayalamvideostatus.adapter.HorizontalcolorRecyclerAdapter;
import com.si_13.malayalamvideostatus.utils.CustomTextView;
import com.si_13.malayalamvideostatus.utils.DottedSeekbar;
import com.si_13.malayalamvideostatus.utils.loadintertialads;
import com.si_13.malayalamvideostatus.utils.loadpopup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Receives the selection callbacks of the five horizontal list adapters, so every adapter is built
 * with this activity as its callback. Each callback gets an adapter position and uses it as an
 * index into the list that adapter was built from.
 */
public class AddTextActivity extends AppCompatActivity
        implements HorizontalcolorRecyclerAdapter.AdapterCallback, HorizontalRecyclerAdapter.AdapterCallback,
        HorizontalBorderRecyclerAdapter.AdapterCallback, HorizontalShadowRecyclerAdapter.AdapterCallback,
        HorizontalShaderRecyclerAdapter.AdapterCallback {

    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @BindView(R.id.ImgColor)
    LinearLayout ImgColor;
    @BindView(R.id.Imgfont)
    LinearLayout Imgfont;
    @BindView(R.id.ImgShadow)
    LinearLayout ImgShadow;
    @BindView(R.id.ImgBorder)
    LinearLayout ImgBorder;
    @BindView(R.id.ImgShader)
    LinearLayout ImgShader;
    @BindView(R.id.ImgDone)
    CardView ImgDone;


    @BindView(R.id.txtText)
    LinearLayout txtText;

    @BindView(R.id.ivTextClose)
    CardView ivTextClose;

    @BindView(R.id.edtname)
    EditText edtname;
    @BindView(R.id.RlShadow)
    RelativeLayout RlShadow;

    @BindView(R.id.Rlfont)
    RelativeLayout Rlfont;
    @BindView(R.id.RlShader)
    RelativeLayout RlShader;
    @BindView(R.id.Rlcolor)
    RelativeLayout Rlcolor;
    @BindView(R.id.RlBorder)
    RelativeLayout RlBorder;
    @BindView(R.id.Scrollview)
    RelativeLayout Scrollview;
    @BindView(R.id.Rvcolorlist)
    RecyclerView Rvcolorlist;
    @BindView(R.id.RvFontlist)
    RecyclerView RvFontlist;
    @BindView(R.id.RvBordercolorlist)
    RecyclerView RvBordercolorlist;
    @BindView(R.id.RvShadowcolorlist)
    RecyclerView RvShadowcolorlist;
    @BindView(R.id.RvShaderlist)
    RecyclerView RvShaderlist;
    @BindView(R.id.text_h)
    CustomTextView show_text;

    @BindView(R.id.imgclose)
    ImageView imgclose;
    @BindView(R.id.imgShadowclose)
    ImageView imgShadowclose;
    @BindView(R.id.imgBordercolorclose)
    ImageView imgBordercolorclose;
    @BindView(R.id.imgShaderclose)
    ImageView imgShaderclose;
    @BindView(R.id.imgcolorclose)
    ImageView imgcolorclose;
    @BindView(R.id.colorSeekbar)
    SeekBar colorSeekbar;
    /**
     * The view with id fontSeekbar is bound here and drives the shadow offset, not the font.
     */
    @BindView(R.id.fontSeekbar)
    DottedSeekbar shadowSeekbar;
    @BindView(R.id.seekbartextsize)
    SeekBar seekbartextsize;
    @BindView(R.id.seekbartextspace)
    SeekBar seekbartextspace;
    @BindView(R.id.borderSeekbar)
    SeekBar borderSeekbar;
    /**
     * Static, so the captured bitmap outlives this activity. The result intent carries no image,
     * so the caller has to read the bitmap from this field after RESULT_OK. It is written only in
     * the done button's interstitial callback.
     */
    public static Bitmap mBitmap;

    /**
     * Looked up with findViewById rather than ButterKnife, after bind has run.
     */
    TextView done;
    public ImageView close;
    int selectedcolor = Color.BLACK;
    /**
     * Shared palette taken from the loadpopup singleton. The color, border and shadow adapters are
     * built from it, so any position they report is a valid index here.
     */
    int COLORS[];
    /**
     * Base text color without alpha. setAlpha always starts from this value, so moving the alpha
     * slider never compounds earlier alpha changes.
     */
    private int color = Color.BLACK;
    private int shadowColor = Color.BLACK;
    private int borderColor = Color.WHITE;
    /**
     * Two gradient stops for the alpha slider's track: the picked color and white. oncolorCallback
     * overwrites index 0.
     */
    private int[] mColors = new int[]{color, Color.WHITE};
    int currentTextColor = Color.WHITE;
    ArrayList<String> fontStyleList = new ArrayList<>();
    ArrayList<Drawable> shaderStyleList = new ArrayList<>();
    /**
     * Outline width; borderSeekbar stores progress / 10 here. ImgDone re-applies it together with
     * borderColor.
     */
    float borderProgress = 1.5f;
    int shadowRadius = 6;
    /**
     * Shadow offsets, set by the shadow slider and re-applied by ImgDone and
     * onshadowColorCallback.
     */
    int x = 0, y = 0;
    /**
     * Last texture applied by onshaderCallback. It stays on the text paint until oncolorCallback
     * clears it.
     */
    Shader shader;


    /**
     * Binds the views, fills the adapters, loads the asset lists and wires every listener. Nothing
     * is styled until the user applies text with ImgDone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        // Must run before any @BindView field is touched below.
        ButterKnife.bind(this);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close button acts like back: it first closes whatever panel is open and
                // finishes only when none is. onKeyDown repeats the same check.
                if (Scrollview.getVisibility() == View.VISIBLE ||
                        RlShader.getVisibility() == View.VISIBLE ||
                        Rlfont.getVisibility() == View.VISIBLE ||
                        RlShadow.getVisibility() == View.VISIBLE ||
                        Rlcolor.getVisibility() == View.VISIBLE ||
                        RlBorder.getVisibility() == View.VISIBLE) {

                    hideview();

                } else {
                    finish();
                }

            }
        });
        // COLORS has to be set before the three color adapters below are built from it.
        COLORS = loadpopup.getInstance().COLORS;


        // The dots sit one below 10, 20 and 30, where the shadow listener below switches between
        // offset segments.
        shadowSeekbar.setDots(new int[]{9, 19, 29});
        shadowSeekbar.setDotsDrawable(R.drawable.seekbar_line);


        Rvcolorlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Rvcolorlist.setHasFixedSize(true);
        Rvcolorlist.setAdapter(new HorizontalcolorRecyclerAdapter(this, COLORS));

        RvFontlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RvFontlist.setHasFixedSize(true);
        // The adapter is built before loadShadersAndFonts fills fontStyleList. Imgfont builds a
        // fresh adapter whenever the font panel opens.
        RvFontlist.setAdapter(new HorizontalRecyclerAdapter(this, fontStyleList, show_text.getText().toString()));

        RvBordercolorlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RvBordercolorlist.setHasFixedSize(true);
        RvBordercolorlist.setAdapter(new HorizontalBorderRecyclerAdapter(this, COLORS));

        RvShadowcolorlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RvShadowcolorlist.setHasFixedSize(true);
        RvShadowcolorlist.setAdapter(new HorizontalShadowRecyclerAdapter(this, COLORS));

        // Fills shaderStyleList before the shader adapter is created on the next lines.
        loadShadersAndFonts();
        RvShaderlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RvShaderlist.setAdapter(new HorizontalShaderRecyclerAdapter(this, shaderStyleList));

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideview();
                // Whitespace-only text counts as empty here because of the trim.
                if (!show_text.getText().toString().trim().equalsIgnoreCase("")) {

                    loadintertialads.getInstance().displayInterstitial(AddTextActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The snapshot is taken only after the interstitial callback fires, so
                            // the preview shows every style applied up to then.
                            show_text.setDrawingCacheEnabled(true);
                            mBitmap = Bitmap.createBitmap(show_text.getDrawingCache());
                            // The result is the same Intent that launched this activity with an
                            // empty Bundle added. The image itself travels through mBitmap.
                            Intent returnIntent = getIntent();
                            returnIntent.putExtras(new Bundle());
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_LONG).show();
                }

            }
        });
        seekbartextspace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed through unchanged, so the slider's maximum limits the
                // spacing.
                show_text.setLetterSpacing(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbartextsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As with spacing, the raw progress becomes the text size, and a progress of 0
                // gives size 0.
                show_text.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        txtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideview();
                // The tab backgrounds mark the current tab: one gets selectedcolor and the others
                // get unselectedcolor. ImgShader's background is not changed by any tab.
                txtText.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.selectedcolor));
                ImgColor.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                Imgfont.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgShadow.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgBorder.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                // Scrollview holds the edtname editor. Opening it never checks show_text, so text
                // can be entered before anything is shown.
                Scrollview.setVisibility(View.VISIBLE);


            }
        });
        show_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideview();
                Scrollview.setVisibility(View.VISIBLE);
            }
        });
        ivTextClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using edtname's window token, then closes the editor without
                // copying the field into show_text.
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtname.getWindowToken(), 0);

                Scrollview.setVisibility(View.GONE);
            }
        });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                Rlfont.startAnimation(slide);

                // The 300 ms delay lets the slidedown animation play before the panel goes GONE.
                // Hiding it at once would stop it drawing mid-animation.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Rlfont.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        imgShadowclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                RlShadow.startAnimation(slide);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RlShadow.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        imgShaderclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                RlShader.startAnimation(slide);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RlShader.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        ImgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideview();
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtname.getWindowToken(), 0);

                // Only an exactly empty field is rejected here, unlike the trimmed check on the
                // done button.
                if (edtname.getText().toString().equals("")) {
                    Toast.makeText(AddTextActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    Scrollview.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);
                    // This is the step that makes show_text visible, which every styling tab then
                    // requires before it opens its panel.
                    show_text.setText(edtname.getText().toString());
                    // Shadows are cleared first so that re-applying does not add a second shadow.
                    // Stroke and shadow are rebuilt from the stored borderProgress, borderColor,
                    // shadowRadius, x, y and shadowColor.
                    show_text.clearOuterShadows();
                    show_text.setStroke(borderProgress, borderColor);
                    show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
                }
            }
        });


        ImgBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtText.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgColor.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                Imgfont.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgShadow.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgBorder.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.selectedcolor));
                // hideview() closes every panel first, so at most one panel is open at a time. A
                // tap on the tab of the open panel only closes it.
                boolean wasOpen = RlBorder.getVisibility() == View.VISIBLE;
                hideview();
                if (show_text.getVisibility() == View.VISIBLE) {
                    if (wasOpen) {

                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                        RlBorder.startAnimation(slide);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                RlBorder.setVisibility(View.GONE);
                            }
                        }, 300);

                    } else {
                        RlBorder.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slideup);
                        RlBorder.startAnimation(slide);
                    }
                } else {
                    Toast.makeText(AddTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();

                }
            }
        });
        ImgShader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other styling tabs, this one leaves all tab backgrounds unchanged.
                boolean wasOpen = RlShader.getVisibility() == View.VISIBLE;
                hideview();
                if (show_text.getVisibility() == View.VISIBLE) {
                    if (wasOpen) {

                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                        RlShader.startAnimation(slide);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                RlShader.setVisibility(View.GONE);

                            }
                        }, 300);

                    } else {

                        RlShader.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slideup);
                        RlShader.startAnimation(slide);
                    }
                } else {
                    Toast.makeText(AddTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();

                }
            }
        });

        colorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps slider position to alpha, inverted so that moving right makes the text more
                // transparent. For example, progress 40 gives 255 - (int)(0.4 * 255) = 255 - 102 =
                // 153. Progress 0 gives fully opaque 255 and 100 gives fully transparent 0.
                if (progress == 100)
                    setAlpha(0);
                else if (progress == 0)
                    setAlpha(255);
                else
                    setAlpha(255 - (int) ((progress / 100.0f) * 255));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        shadowSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Traces the shadow offset around four segments, with (0, 0) at 10, 20 and 30.
                // Progress 3 gives x = y = -7. Progress 15 gives x = -5, y = 5. Progress 25 gives
                // x = 5, y = -5. Progress 35 gives x = y = 5. Every branch first copies edtname
                // into show_text, so text typed but not yet confirmed with ImgDone is shown as
                // well. It then clears the old shadow before adding the new one so that shadows do
                // not stack.
                if (progress < 10) {
                    y = x = progress - 10;
                    show_text.setText(edtname.getText().toString());
                    show_text.clearOuterShadows();
                    show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
                } else {
                    if (progress == 10 || progress == 20 || progress == 30) {
                        x = 0;
                        y = 0;
                        show_text.setText(edtname.getText().toString());
                        show_text.clearOuterShadows();
                        show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
                    } else if (progress < 20 && progress > 10) {
                        x = 10 - progress;
                        y = progress - 10;
                        show_text.setText(edtname.getText().toString());
                        show_text.clearOuterShadows();
                        show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
                    } else if (progress < 30 && progress > 20) {
                        x = progress - 20;
                        y = 20 - progress;
                        show_text.setText(edtname.getText().toString());
                        show_text.clearOuterShadows();
                        show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
                    } else {
                        y = x = progress - 30;
                        show_text.setText(edtname.getText().toString());
                        show_text.clearOuterShadows();
                        show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        borderSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 15 gives 1.5, the same as the initial borderProgress. At 0 the stroke
                // gets the text's base color instead of borderColor.
                borderProgress = (progress / 10.0f);
                if (borderProgress == 0.0f) {
                    show_text.setText(edtname.getText().toString());
                    show_text.setStroke(borderProgress, color);
                } else {
                    show_text.setText(edtname.getText().toString());
                    show_text.setStroke(borderProgress, borderColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Like the other styling tabs, this reads the panel's visibility before hideview, because
        // hideview sets it to GONE. A tap on the tab of the open panel then closes it, and any
        // other tap opens this panel alone.
        ImgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtText.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgColor.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.selectedcolor));
                Imgfont.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgShadow.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgBorder.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                boolean wasOpen = Rlcolor.getVisibility() == View.VISIBLE;
                hideview();
                if (show_text.getVisibility() == View.VISIBLE) {
                    if (wasOpen) {
                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                        Rlcolor.startAnimation(slide);

                        // Delays hiding the panel until the slidedown animation has played,
                        // matching the close buttons.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Rlcolor.setVisibility(View.GONE);
                            }
                        }, 300);

                    } else {
                        Rlcolor.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slideup);
                        Rlcolor.startAnimation(slide);

                    }

                } else {
                    Toast.makeText(AddTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }


            }
        });


        imgcolorclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                Rlcolor.startAnimation(slide);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Rlcolor.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        imgBordercolorclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                RlBorder.startAnimation(slide);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RlBorder.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        Imgfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtText.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgColor.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                Imgfont.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.selectedcolor));
                ImgShadow.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgBorder.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));

                boolean wasOpen = Rlfont.getVisibility() == View.VISIBLE;
                hideview();
                if (show_text.getVisibility() == View.VISIBLE) {
                    // The adapter is rebuilt on every tap with the current preview text and the
                    // now-filled fontStyleList, whether the panel is about to open or close.
                    RvFontlist.setAdapter(new HorizontalRecyclerAdapter(AddTextActivity.this, fontStyleList, show_text.getText().toString()));

                    if (wasOpen) {

                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                        Rlfont.startAnimation(slide);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Rlfont.setVisibility(View.GONE);
                            }
                        }, 300);

                    } else {

                        Rlfont.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slideup);
                        Rlfont.startAnimation(slide);

                    }
                } else {

                    Toast.makeText(AddTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }

            }
        });


        ImgShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtText.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgColor.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                Imgfont.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                ImgShadow.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.selectedcolor));
                ImgBorder.setBackgroundColor(ContextCompat.getColor(AddTextActivity.this, R.color.unselectedcolor));
                boolean wasOpen = RlShadow.getVisibility() == View.VISIBLE;
                hideview();
                if (show_text.getVisibility() == View.VISIBLE) {
                    if (wasOpen) {

                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slidedown);
                        RlShadow.startAnimation(slide);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                RlShadow.setVisibility(View.GONE);
                            }
                        }, 300);

                    } else {
                        RlShadow.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(AddTextActivity.this, R.anim.slideup);
                        RlShadow.startAnimation(slide);

                    }
                } else {

                    Toast.makeText(AddTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lists the asset folders shader and fonts. It decodes each shader file into a Drawable and
     * records each font as its "fonts/<name>" asset path. List order follows asset.list, and
     * adapter positions map straight onto it. An IOException stops loading, and the lists keep
     * whatever entries were added before it.
     */
    public void loadShadersAndFonts() {
        try {
            AssetManager asset = getAssets();
            String[] shaderFiles = asset.list("shader");
            for (int i = 0; i < shaderFiles.length; i++) {
                final InputStream open = getAssets().open("shader/" + shaderFiles[i]);
                shaderStyleList.add(Drawable.createFromStream(open, null));
                open.close();
            }
            String[] fontFiles = asset.list("fonts");
            for (int i = 0; i < fontFiles.length; i++) {
                // The font stream is opened and closed at once; only the path is stored, and
                // onMethodCallback builds the Typeface from it later.
                InputStream open = getAssets().open("fonts/" + fontFiles[i]);
                fontStyleList.add("fonts/" + fontFiles[i]);
                open.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Applies a palette color as the new opaque base. It clears any texture shader first, because
     * a paint shader draws over the plain text color.
     */
    @Override
    public void oncolorCallback(int pos) {
        show_text.getPaint().setShader(null);
        show_text.setTextColor(COLORS[pos]);
        show_text.invalidate();
        selectedcolor = COLORS[pos];
        color = selectedcolor;
        mColors[0] = color;
        // Resets the alpha slider. When the progress actually changes, its listener runs
        // setAlpha(255), and the updateResultData call below sets the same opaque color either
        // way.
        colorSeekbar.setProgress(0);

        // Tints the slider thumb with the picked color using MULTIPLY blending.
        colorSeekbar.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        updateResultData(color);
        // Recolors the alpha slider's track from mColors, so the gradient runs from the new color
        // to white.
        setGradients();
    }

    @Override
    public void onMethodCallback(int pos) {
        // pos indexes fontStyleList, whose entries are the "fonts/<name>" paths built in
        // loadShadersAndFonts.
        Typeface face = Typeface.createFromAsset(getAssets(),
                fontStyleList.get(pos));

        show_text.setTypeface(face);
    }

    @Override
    public void onborderCallback(int pos) {
        // Stored so that a later ImgDone re-applies this outline color along with borderProgress.
        borderColor = COLORS[pos];
        show_text.setText(edtname.getText().toString());
        show_text.setStroke(borderProgress, borderColor);

    }

    @Override
    public void onshadowColorCallback(int pos) {
        // The shadow color is used only for addOuterShadow.
        shadowColor = COLORS[pos];
        // Cleared before adding so the new color replaces the old shadow instead of stacking a
        // second one.
        show_text.clearOuterShadows();
        show_text.setText(edtname.getText().toString());
        show_text.addOuterShadow(shadowRadius, x, y, shadowColor);
    }

    @Override
    public void onshaderCallback(int pos) {
        // The texture is tiled over the text. oncolorCallback removes it again.
        shader = new BitmapShader(((BitmapDrawable) shaderStyleList.get(pos)).getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Expects the shader asset to decode as a BitmapDrawable, otherwise the cast above throws.
        show_text.getPaint().setShader(shader);
        show_text.invalidate();
    }

    /* Applies the current color gradient to the color seekbar's background */
    private void setGradients() {
        // Precondition from the layout: the progress drawable must be a LayerDrawable whose layer
        // 0 is a GradientDrawable, otherwise these casts throw.
        LayerDrawable progressDrawable = (LayerDrawable) colorSeekbar.getProgressDrawable();
        GradientDrawable backgroundDrawable = (GradientDrawable) progressDrawable.getDrawable(0);
        backgroundDrawable.setColors(mColors);
        colorSeekbar.setProgressDrawable(progressDrawable);
    }


    /* Stores the color and applies it to the text */
    private void updateResultData(int color) {

        // currentTextColor keeps the last color applied to the text, including alpha.
        currentTextColor = color;
        // Writes straight to the text color. After a texture is applied, the paint's shader still
        // covers this color.
        show_text.setTextColor(currentTextColor);

    }

    /* Sets alpha according to the seekbar position */
    private void setAlpha(int seekBarValue) {
        // Keeps the RGB of the base color and swaps only the alpha. For example, base 0xFFFF3366
        // with seekBarValue 153 gives 0x99FF3366.
        int newColor = Color.argb(seekBarValue, Color.red(color), Color.green(color), Color.blue(color));
        updateResultData(newColor);
    }

    /**
     * Hides the editor and all five styling panels at once, with no animation. Each tab calls it
     * before opening its own panel, so at most one panel shows.
     */
    void hideview() {
        Scrollview.setVisibility(View.GONE);
        Rlfont.setVisibility(View.GONE);
        RlShader.setVisibility(View.GONE);
        RlShadow.setVisibility(View.GONE);
        RlBorder.setVisibility(View.GONE);
        Rlcolor.setVisibility(View.GONE);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the close button and is consumed. Other keys, such as volume,
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (Scrollview.getVisibility() == View.VISIBLE ||
                    RlShader.getVisibility() == View.VISIBLE ||
                    Rlfont.getVisibility() == View.VISIBLE ||
                    RlShadow.getVisibility() == View.VISIBLE ||
                    Rlcolor.getVisibility() == View.VISIBLE ||
                    RlBorder.getVisibility() == View.VISIBLE) {

                hideview();

            } else {
                finish();
            }
            return true;
        }
        // Non-back keys fall through to the default handling so that they are not consumed here.
        return super.onKeyDown(keyCode, event);
    }


}
