/*
 * Builds a collage screen in which one inflated layout holds up to eight CurvedImageView panels
 * over a background ImageView. The two factory methods pack the layout id, panel count and display
 * options into the argument bundle. onCreateView reads the layout and panel count back, wires each
 * present panel with touch, click and filter setup, and runs an ordered chain of callback hooks
 * unless isReplace is set. It then fills the background from a color or a bitmap. applyMargins
 * sets per-panel gutters for a panel count and pattern, either on fresh LayoutParams before the
 * views exist or on the live ones afterwards, and decodeSampledResource decodes a downscaled
 * background when memory runs short.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velradex.backgroundchanger.eraser.R;

import app.background.CloseClickListener;
import app.background.MediaUtils;
import app.gl.ImageFilters.FilterType;
import app.listeners.ActivityClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.MultiClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ToolbarClickListener3;

import actions.CancelClickListener;

import common.ViewClickListener;

/**
 * The panel, spinner, layout-param and option fields used throughout (photoViewN, spinnerN,
 * layoutParamsN, callback, isReplace, squareBlur, color, backgroundColor, frameMode, activity,
 * resultImage) are not declared in this class, so they come from SuperFragment. Values set there
 * before onCreateView, such as layoutParamsN or isReplace, change what onCreateView does.
 * onCreateView and applyMargins communicate only through these inherited fields.
 */
public class ClassicFragment extends SuperFragment {

    /**
     * A blank final constant: it gets its value, 0, in the static initializer at the end of the
     * class rather than on this line, and any reader sees that value once the class is
     * initialised.
     */
    public static final int DEFAULT_STYLE;

    /**
     * Inflates the layout named in the arguments and prepares panels 1 through tab, where tab is
     * the panel count stored by the factory methods. The whole body sits inside one try block. A
     * failure during inflation makes the method return null, and a failure after inflation returns
     * the view only as far as it was wired. photoViewN and layoutParamsN assigned here are what
     * applyMargins later mutates when its replace flag is false.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RelativeLayout linny;
        // Stays null if inflate throws, and that null is then what the method returns to the
        // fragment machinery.
        View rootView = null;
        // The view is built the same way when the fragment is recreated (bundle not null).
        {
            try {
                // The arguments are the bundle stored by setArguments in newInstance or
                // newReplaceInstance, and the framework hands the same bundle back after the
                // fragment is recreated.
                Bundle bundle2 = getArguments();
                // These zero defaults remain only when getArguments returns null. With tab at 0,
                // no tab check below passes and the hook switch has no case 0, so only panel 1
                // setup is attempted.
                int layout = 0;
                int tab = 0;
                if (bundle2 != null) {
                    // The fallback layout applies only when a bundle exists but lacks the "layout"
                    // key; a missing bundle leaves layout at 0 instead.
                    layout = bundle2.getInt("layout", R.layout.single1_fragment_layout);
                    // A bundle without a "tab" key counts as one panel, so only panel 1 is wired
                    // and only onRefresh fires in the hook chain below.
                    tab = bundle2.getInt("tab", 1);
                }
                // attachToRoot is false: the container supplies layout parameters only, and the
                // fragment machinery attaches the returned view to it itself.
                rootView = layoutInflater.inflate(layout, viewGroup, false);
                // Panel 1 is wired whatever tab is, and its lookup has no null check the way
                // panels 2 to 8 have, so every layout passed to this fragment is expected to
                // contain curved_image_view_1.
                this.photoView1 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_1);
                this.spinner1 = (SpinView) rootView.findViewById(R.id.progress1);
                // LayoutParams already stored, for instance by applyMargins called with replace
                // true before the view existed, are kept, so margins computed in advance survive.
                // The same holds when the view is recreated. Only a null field gets fresh
                // match_parent params (-1, -1), which start with zero margins.
                if (this.layoutParams1 == null) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                }
                // The view keeps a reference to this params object, so later changes to the
                // layoutParams1 field's margins reach panel 1 once a layout pass runs; this is how
                // applyMargins with replace false takes effect.
                this.photoView1.setLayoutParams(this.layoutParams1);
                // The second argument is the 1-based panel number, the same number used in the
                // "frame_N_filter_type" key and the "image N" description. Each panel gets its own
                // PinchListener instance, and the fragment is passed in two roles.
                photoView1.setOnTouchListener(new CollageTouchListener(frameMode, 1, this, new PinchListener(), this));
                this.photoView1.setContentDescription("image 1");
                // Starting from Normal and checking for null afterwards covers two cases: no
                // bundle at all, and a bundle whose "frame_1_filter_type" key is absent, for which
                // getSerializable returns null.
                FilterType filterType1 = FilterType.Normal;
                if (bundle2 != null) {
                    // A value stored under this key that is not a FilterType fails the cast with a
                    // ClassCastException, which the outer catch prints before returning the partly
                    // built view.
                    filterType1 = (FilterType) bundle2.getSerializable("frame_1_filter_type");
                }
                if (filterType1 == null) {
                    filterType1 = FilterType.Normal;
                }
                // The filter is resolved first because init takes it as an argument. Every panel
                // follows the same order: layout params, touch listener, description, filter,
                // init, click listener.
                this.photoView1.init(this.activity, filterType1);
                // Each panel gets a different listener class with its own int argument, here
                // ToolbarClickListener3 with 8. What a click does is decided inside that class, so
                // a change to one panel's click behaviour is made on that panel's line.
                this.photoView1.setOnClickListener(new ToolbarClickListener3(this, 8));
                // The tab checks add up: tab 3 passes the checks for 1 and 2 and so wires panels 2
                // and 3 besides panel 1, while tab 1 wires only panel 1. Any tab above 8 wires all
                // eight panels.
                if (tab > 1) {
                    // The spinner field is assigned even when the panel view turns out to be
                    // missing, so spinner2 may hold a view while photoView2 is null, or both may
                    // be null.
                    this.photoView2 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_2);
                    this.spinner2 = (SpinView) rootView.findViewById(R.id.progress2);
                    // A layout can hold fewer panel views than tab asks for. A missing view skips
                    // every step of this block instead of throwing, and the code moves on to the
                    // next tab check.
                    if (this.photoView2 != null) {
                        if (this.layoutParams2 == null) {
                            this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView2.setLayoutParams(this.layoutParams2);
                        photoView2.setOnTouchListener(new CollageTouchListener(frameMode, 2, this, new PinchListener(), this));
                        this.photoView2.setContentDescription("image 2");
                        // bundle2 cannot be null here, because tab only exceeds 1 when it was read
                        // from a non-null bundle. A missing key yields null and falls back to
                        // Normal just below.
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_2_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView2.init(this.activity, filterType2);
                        // Panel 2's clicks go to a ViewClickListener with code 7, a different
                        // class and code from panel 1's.
                        photoView2.setOnClickListener(new ViewClickListener(this, 7));
                    }
                }
                // Panel 3 repeats panel 2's steps with its own view ids, layoutParams3, the key
                // "frame_3_filter_type" and a CloseClickListener with code 8.
                if (tab > 2) {
                    this.photoView3 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_3);
                    this.spinner3 = (SpinView) rootView.findViewById(R.id.progress3);
                    if (this.photoView3 != null) {
                        if (this.layoutParams3 == null) {
                            this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView3.setLayoutParams(this.layoutParams3);
                        photoView3.setOnTouchListener(new CollageTouchListener(frameMode, 3, this, new PinchListener(), this));
                        this.photoView3.setContentDescription("image 3");
                        // Each block declares its own filterType2 local inside its if-block, so
                        // the filter read for one panel cannot carry over to the next.
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_3_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView3.init(this.activity, filterType2);
                        photoView3.setOnClickListener(new CloseClickListener(this, 8));
                    }
                }
                // Panel 4 follows the same steps with layoutParams4, the key "frame_4_filter_type"
                // and a MultiClickListener with code 9.
                if (tab > 3) {
                    this.photoView4 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_4);
                    this.spinner4 = (SpinView) rootView.findViewById(R.id.progress4);
                    if (this.photoView4 != null) {
                        if (this.layoutParams4 == null) {
                            this.layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView4.setLayoutParams(this.layoutParams4);
                        photoView4.setOnTouchListener(new CollageTouchListener(frameMode, 4, this, new PinchListener(), this));
                        this.photoView4.setContentDescription("image 4");
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_4_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView4.init(this.activity, filterType2);
                        photoView4.setOnClickListener(new MultiClickListener(this, 9));
                    }
                }
                // Panel 5 follows the same steps with layoutParams5, the key "frame_5_filter_type"
                // and an ActivityClickListener with code 8.
                if (tab > 4) {
                    this.photoView5 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_5);
                    this.spinner5 = (SpinView) rootView.findViewById(R.id.progress5);
                    if (this.photoView5 != null) {
                        if (this.layoutParams5 == null) {
                            this.layoutParams5 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView5.setLayoutParams(this.layoutParams5);
                        photoView5.setOnTouchListener(new CollageTouchListener(frameMode, 5, this, new PinchListener(), this));
                        this.photoView5.setContentDescription("image 5");
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_5_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView5.init(this.activity, filterType2);
                        photoView5.setOnClickListener(new ActivityClickListener(this, 8));
                    }
                }
                // Panel 6 follows the same steps with layoutParams6, the key "frame_6_filter_type"
                // and a CancelClickListener with code 7.
                if (tab > 5) {
                    this.photoView6 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_6);
                    this.spinner6 = (SpinView) rootView.findViewById(R.id.progress6);
                    if (this.photoView6 != null) {
                        if (this.layoutParams6 == null) {
                            this.layoutParams6 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView6.setLayoutParams(this.layoutParams6);
                        photoView6.setOnTouchListener(new CollageTouchListener(frameMode, 6, this, new PinchListener(), this));
                        this.photoView6.setContentDescription("image 6");
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_6_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView6.init(this.activity, filterType2);
                        photoView6.setOnClickListener(new CancelClickListener(this, 7));
                    }
                }
                // Panel 7 follows the same steps with layoutParams7, the key "frame_7_filter_type"
                // and a ToolbarClickListener with code 6.
                if (tab > 6) {
                    this.photoView7 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_7);
                    this.spinner7 = (SpinView) rootView.findViewById(R.id.progress7);
                    if (this.photoView7 != null) {
                        if (this.layoutParams7 == null) {
                            this.layoutParams7 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView7.setLayoutParams(this.layoutParams7);
                        photoView7.setOnTouchListener(new CollageTouchListener(frameMode, 7, this, new PinchListener(), this));
                        this.photoView7.setContentDescription("image 7");
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_7_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView7.init(this.activity, filterType2);
                        photoView7.setOnClickListener(new ToolbarClickListener(this, 6));
                    }
                }
                // Panel 8 is the last one this method knows. tab values of 9 or more pass this
                // check too but wire nothing further, because no curved_image_view_9 lookup
                // exists.
                if (tab > 7) {
                    this.photoView8 = (CurvedImageView) rootView.findViewById(R.id.curved_image_view_8);
                    this.spinner8 = (SpinView) rootView.findViewById(R.id.progress8);
                    if (this.photoView8 != null) {
                        if (this.layoutParams8 == null) {
                            this.layoutParams8 = new RelativeLayout.LayoutParams(-1, -1);
                        }
                        this.photoView8.setLayoutParams(this.layoutParams8);
                        photoView8.setOnTouchListener(new CollageTouchListener(frameMode, 8, this, new PinchListener(), this));
                        this.photoView8.setContentDescription("image 8");
                        FilterType filterType2 = (FilterType) bundle2.getSerializable("frame_8_filter_type");
                        if (filterType2 == null) {
                            filterType2 = FilterType.Normal;
                        }
                        this.photoView8.init(this.activity, filterType2);
                        // Panel 8's clicks go to a ClickDispatcher with code 6, the same code
                        // panel 7 passes to its own listener class.
                        photoView8.setOnClickListener(new ClickDispatcher(this, 6));
                    }
                }
                // Each callback step runs on its own, even if an earlier one failed.
                if (!this.isReplace) {
                    // The hooks follow one fixed order: onRefresh, onLoad, onUpdate, onDismiss,
                    // onClose, onSelect, onReset, onHide. tab decides how many from the start of
                    // that list run, so tab 3 calls onRefresh, onLoad and onUpdate, and tab 8
                    // calls all eight. They run only after every panel for that tab has been
                    // wired.
                    switch (tab) {
                        case 1:
                            try {
                                // A null callback makes each call throw a NullPointerException.
                                // Each one is caught and printed separately, so the switch still
                                // finishes and the background setup after it runs.
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Each case repeats the calls of the case before and appends one more
                        // hook, so case n makes exactly n calls; tab 2 adds onLoad after
                        // onRefresh.
                        case 2:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 3 appends onUpdate as its third call, after onRefresh and onLoad.
                        case 3:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 4 appends onDismiss, so a four-panel layout runs the first four
                        // hooks in order.
                        case 4:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onDismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 5 appends onClose as its fifth call.
                        case 5:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onDismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onClose();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 6 appends onSelect after the five hooks of case 5.
                        case 6:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onDismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onClose();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onSelect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 7 appends onReset as its seventh call.
                        case 7:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onDismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onClose();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onSelect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onReset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 8 is the only case that reaches onHide; it makes all eight calls in
                        // list order.
                        case 8:
                            try {
                                this.callback.onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onLoad();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onDismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onClose();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onSelect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onReset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                this.callback.onHide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // tab values of 0, below 0 or above 8 run no hook at all. A tab of 9
                        // therefore wires all eight panels, yet triggers none of the callback
                        // chain.
                        default:
                            break;
                    }
                }
                linny = (RelativeLayout) rootView.findViewById(R.id.linny);
                // Every background branch below goes through resultImage. If the layout has no
                // background_image_view, the first use of resultImage throws, the latest being the
                // invalidate call in the squareBlur branch, and the outer catch returns the view
                // as built so far.
                resultImage = (ImageView) rootView.findViewById(R.id.background_image_view);
                // The three background branches exclude one another and are tried in this order:
                // squareBlur first, then a backgroundColor of -1, then a bitmap. squareBlur takes
                // priority even when backgroundColor is -1, and in that branch nothing is set on
                // resultImage itself.
                if (this.squareBlur) {
                    // Unlike the hook chain above, this call checks callback for null, so a
                    // fragment without a callback just skips onFinish.
                    if (callback != null) {
                        callback.onFinish();
                    }
                } else if (backgroundColor == -1) {
                    // When backgroundColor equals -1, the view is painted with the value held in
                    // the color field and no bitmap is set; any other backgroundColor value takes
                    // the bitmap branch below.
                    this.resultImage.setBackgroundColor(this.color);
                } else {
                    try {
                        // The bitmap is the static MediaUtils.stickerBitmap, which is shared with
                        // other users of MediaUtils rather than decoded here. Passing null to
                        // setImageBitmap clears the image instead of throwing.
                        this.resultImage.setImageBitmap(MediaUtils.stickerBitmap);
                    } catch (OutOfMemoryError e3) {
                        Bitmap decodeSampledResource = decodeSampledResource(1, this.backgroundColor);
                        if (decodeSampledResource != null) {
                            this.resultImage.setImageBitmap(decodeSampledResource);
                        }
                        e3.printStackTrace();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                // Requests a redraw after whichever background branch ran, including the
                // squareBlur branch, which changed nothing on resultImage.
                this.resultImage.invalidate();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        // Non-null whenever inflation succeeded, even if later steps failed, because rootView is
        // assigned before any other step.
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The superclass runs its own view teardown first, before the collection request below.
        super.onDestroyView();
        // System.gc only asks the VM to collect garbage. The VM chooses whether and when to do so,
        // and this method does not wait for the result.
        System.gc();
    }

    /**
     * Creates a fragment with every value in one bundle. onCreateView reads "layout" and "tab" from it. The
     * other keys, "isReplace", "square_blur", "color", "bg" and "margin", are stored for readers
     * other than onCreateView. This method differs from newReplaceInstance only in storing "isReplace" as
     * false.
     */
    public static ClassicFragment newInstance(int style, int tab, boolean previewBackground, int backgroundColor, int backgroundImageId, int photoRotationAngle) {
        // The fragment is created with its no-argument constructor and configured only through the
        // argument bundle, which the framework keeps and returns via getArguments after
        // recreation.
        ClassicFragment fragment = new ClassicFragment();
        Bundle args = new Bundle();
        args.putInt("layout", style);
        args.putInt("tab", tab);
        // This false is the single value that differs from newReplaceInstance; both factories
        // write the same seven keys in the same order.
        args.putBoolean("isReplace", false);
        args.putBoolean("square_blur", previewBackground);
        args.putInt("color", backgroundColor);
        args.putInt("bg", backgroundImageId);
        // The "margin" key receives the photoRotationAngle parameter. The key and parameter names
        // disagree, so anything that reads "margin" gets whatever a caller passed in this last
        // position.
        args.putInt("margin", photoRotationAngle);
        // The arguments must be attached before the fragment is added; onCreateView has no other
        // source for the layout and the panel count.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same seven keys as newInstance, but with "isReplace" set to true. The
     * blurBackground parameter fills the "square_blur" slot that newInstance fills from
     * previewBackground.
     */
    public static ClassicFragment newReplaceInstance(int style, int tab, boolean blurBackground, int backgroundColor, int backgroundImageId, int photoRotationAngle) {
        ClassicFragment fragment = new ClassicFragment();
        Bundle args = new Bundle();
        args.putInt("layout", style);
        args.putInt("tab", tab);
        // The stored true is the only difference from newInstance's bundle; the other six entries
        // take the parameters in the same positions.
        args.putBoolean("isReplace", true);
        args.putBoolean("square_blur", blurBackground);
        args.putInt("color", backgroundColor);
        args.putInt("bg", backgroundImageId);
        args.putInt("margin", photoRotationAngle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Decodes a resource at a power-of-two reduction and retries one step smaller after each
     * OutOfMemoryError. sampleSize is an exponent, not the factor: 1 gives inSampleSize 2, 2 gives
     * 4 and 3 gives 8. Starting from 1 under memory pressure, the calls try 2, 4 and 8, then the
     * call with exponent 4 returns null, so at most three decodes happen.
     */
    public final Bitmap decodeSampledResource(int sampleSize, int resourceId) {
        Bitmap bitmap = null;
        // Caps the retry chain: any exponent above 3 returns null before decoding, which keeps
        // inSampleSize at most 8. An exponent of 0 gives factor 1, a full-size decode.
        if (sampleSize > 3) {
            return bitmap;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Math.pow returns a double that is cast back to int, exact for exponents 0 to 3. A
            // negative exponent gives a fraction that truncates to 0, and BitmapFactory treats
            // inSampleSize values below 1 as 1.
            options.inSampleSize = (int) Math.pow(2.0d, (double) sampleSize);
            // decodeResource itself can return null when the resource cannot be decoded as an
            // image, and that null is returned unchanged without a retry.
            return BitmapFactory.decodeResource(getResources(), resourceId, options);
        } catch (OutOfMemoryError e) {
            // Each retry doubles the reduction: running out of memory at inSampleSize 2 leads to
            // the call with exponent 2, inSampleSize 4. The stack trace is printed only after the
            // retry returns, so nested failures print from the innermost call outward.
            bitmap = decodeSampledResource(sampleSize + 1, resourceId);
            e.printStackTrace();
            return bitmap;
        } catch (Exception e2) {
            e2.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Sets per-panel margins for a panel count and a margin pattern. frame.ordinal() picks the
     * count, from ordinal 0 for one panel up to 7 for eight, and mode picks which panel edges get
     * the full margin and which get half. With replace true, new match_parent params replace the
     * stored ones and no view is touched, so the call may come before onCreateView, which keeps
     * non-null params. With replace false the stored params are changed in place and the views are
     * asked to lay out again, so onCreateView must already have assigned them.
     */
    public final void applyMargins(MediaUtils.FrameMode frame, int mode, int margin, boolean replace) {
        // The branches depend on the declaration order of MediaUtils.FrameMode's constants, so
        // reordering those constants would send every frame to a different branch. Ordinals of 8
        // and above reach the default and change nothing.
        switch (frame.ordinal()) {
            case 0: // one photo
                // A fresh LayoutParams(-1, -1) starts with zero margins, so a mode that matches no
                // case leaves this panel with no margins. With replace false, an unmatched mode
                // keeps whatever margins were there before.
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                }
                // setMargins takes left, top, right and bottom in pixels. In these patterns outer
                // edges get the full margin and edges facing another panel usually get margin / 2,
                // so two touching halves add up to about one full gutter. For one panel, modes 0
                // to 14 have a case and 15 and above match nothing.
                switch (mode) {
                    // The grouped cases 0 and 5 to 11 share the uniform pattern. Only modes 1 to 4
                    // and 12 to 14 halve any side of the single panel.
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // With margin 20, panel 1 gets 20 px on every side.
                        this.layoutParams1.setMargins(margin, margin, margin, margin);
                        break;
                    case 1:
                        // With margin 20, mode 1 gives left 20, top 20, right 10 and bottom 20;
                        // modes 2, 3 and 4 halve the left, bottom and top edge instead.
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        break;
                    case 2:
                        this.layoutParams1.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 3:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        break;
                    case 4:
                        this.layoutParams1.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 12:
                        // Mode 12 halves three sides and keeps only the right edge full; with
                        // margin 20 that is (10, 10, 20, 10).
                        this.layoutParams1.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        break;
                    case 13:
                        this.layoutParams1.setMargins(margin, margin / 2, margin, margin / 2);
                        break;
                    case 14:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        break;
                }
                // With replace false the params object is the one already attached to photoView1,
                // so the new margins do not appear until requestLayout starts a new measure and
                // layout pass.
                if (!replace) {
                    this.photoView1.requestLayout();
                    return;
                }
                // With replace true no view is touched; the new params wait in layoutParams1 until
                // onCreateView finds the field non-null and attaches it.
                return;
            case 1: // two photos
                // Only the params for panels 1 and 2 are replaced here. layoutParams3 to
                // layoutParams8 keep whatever objects and margins they held before.
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                }
                // For two panels, modes 0 to 14 have a case; 15 and above leave fresh params at
                // zero margins, or keep old margins when replace is false.
                switch (mode) {
                    // With margin 10, mode 0 gives panel 1 (10, 10, 5, 10) and panel 2 (5, 10, 10,
                    // 10), so the inner gap is 5 + 5 = 10, equal to the outer edges. With margin 7
                    // the halves round down to 3, because integer division drops the remainder,
                    // which gives a 6 px gap against 7 px outer edges.
                    case 0:
                    case 7:
                    case 9:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin);
                        break;
                    // Modes 1, 6 and 8 halve the bottom of panel 1 and the top of panel 2 instead
                    // of their left and right edges; with margin 10 that is (10, 10, 10, 5) and
                    // (10, 5, 10, 10).
                    case 1:
                    case 6:
                    case 8:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 2:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        // Modes 2 to 5 each set one edge to 0 instead of a half or full margin:
                        // panel 2's top here, panel 1's bottom in mode 3, panel 2's left in mode 4
                        // and panel 1's right in mode 5.
                        this.layoutParams2.setMargins(margin / 2, 0, margin / 2, margin / 2);
                        break;
                    case 3:
                        this.layoutParams1.setMargins(margin / 2, margin / 2, margin / 2, 0);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 4:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(0, margin / 2, margin / 2, margin / 2);
                        break;
                    case 5:
                        this.layoutParams1.setMargins(margin / 2, margin / 2, 0, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin);
                        break;
                    // Mode 10 gives the two panels unequal insets: panel 1 the full margin on all
                    // sides and panel 2 half on all sides, so with margin 12 that is 12 px against
                    // 6 px.
                    case 10:
                        this.layoutParams1.setMargins(margin, margin, margin, margin);
                        this.layoutParams2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        break;
                    case 11:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 12:
                        this.layoutParams1.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        break;
                    case 13:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 14:
                        this.layoutParams1.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        break;
                }
                // Needs both photoView1 and photoView2 assigned, which onCreateView does when tab
                // was at least 2 and the layout contained both panel views.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    return;
                }
                return;
            // For three panels every mode from 0 to 17 has a case, and several modes share one
            // pattern: 0, 10 and 16; 2 and 17; 3 and 11; 4 and 15.
            case 2: // three photos
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                }
                // With margin 10, mode 0 gives (10, 10, 10, 5), (10, 5, 5, 10) and (5, 5, 10, 10).
                // Panel 1's bottom half meets the top halves of panels 2 and 3, and panel 2's
                // right half meets panel 3's left half, so each shared edge adds up to 10.
                switch (mode) {
                    case 0:
                    case 10:
                    case 16:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 1:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 2:
                    case 17:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 3:
                    case 11:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 4:
                    case 15:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin);
                        break;
                    // In mode 5 only top and bottom edges are halved, and the left and right edges
                    // of all three panels stay at the full margin; with margin 10, panel 2 gets
                    // (10, 5, 10, 5).
                    case 5:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 6:
                        this.layoutParams1.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 7:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 8:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 9:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        break;
                    // Modes 12, 13 and 14 all give panel 2 half margins on all four sides and
                    // differ only in panel 1's and panel 3's edges.
                    case 12:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        break;
                    case 13:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 14:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        break;
                }
                // Needs photoView1 to photoView3 assigned, which holds after onCreateView ran with
                // tab at least 3 and a layout containing those panel views.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    this.photoView3.requestLayout();
                    return;
                }
                return;
            // For four panels every mode from 0 to 17 has a case. Shared patterns are 0, 7, 11, 12
            // and 15; 6 and 14; 16 and 17.
            case 3: // four photos
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                }
                switch (mode) {
                    // With margin 16, mode 0 gives (16, 16, 8, 8), (8, 16, 16, 8), (16, 8, 8, 16)
                    // and (8, 8, 16, 16): panels 1 and 2 have full tops, 3 and 4 full bottoms, 1
                    // and 3 full lefts, and 2 and 4 full rights.
                    case 0:
                    case 7:
                    case 11:
                    case 12:
                    case 15:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 1:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 2:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 3:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 4:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin, margin);
                        break;
                    // In mode 5 all four panels keep full left and right margins and only top and
                    // bottom edges between them are halved, the same rule as three-panel mode 5.
                    case 5:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin, margin);
                        break;
                    // Modes 6 and 14 swap that rule: all four panels keep full top and bottom
                    // margins, and only left and right edges between them are halved.
                    case 6:
                    case 14:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 8:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 9:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 10:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 13:
                        this.layoutParams1.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        break;
                    case 16:
                    case 17:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin, margin);
                        break;
                }
                // Needs photoView1 to photoView4 assigned; each is requested to lay out again so
                // its changed params take effect.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    this.photoView3.requestLayout();
                    this.photoView4.requestLayout();
                    return;
                }
                return;
            // For five panels every mode from 0 to 17 has a case. Only modes 0 and 9, and modes 2
            // and 15, share a pattern; each other mode has its own.
            case 4: // five photos
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams5 = new RelativeLayout.LayoutParams(-1, -1);
                }
                switch (mode) {
                    case 0:
                    case 9:
                        // With margin 10, mode 0 gives panel 1 (10, 10, 5, 5), panel 2 (5, 10, 10,
                        // 5), panel 3 (5, 5, 10, 5), panel 4 (5, 5, 10, 10) and panel 5 (10, 5, 5,
                        // 10).
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        break;
                    case 1:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        break;
                    case 2:
                    case 15:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 3:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 4:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 5:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 6:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 7:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 8:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 10:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 11:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 12:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 13:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    // In mode 14 panel 3 is the only one of the five with half margins on all four
                    // sides; with margin 10 it gets (5, 5, 5, 5).
                    case 14:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 16:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 17:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                }
                // Needs photoView1 to photoView5 assigned, as onCreateView leaves them when tab
                // was at least 5 and all five views were found.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    this.photoView3.requestLayout();
                    this.photoView4.requestLayout();
                    this.photoView5.requestLayout();
                    return;
                }
                return;
            // For six panels every mode from 0 to 17 has a case. Shared patterns are 3, 14, 16 and
            // 17, and 4 and 15.
            case 5: // six photos
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams5 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams6 = new RelativeLayout.LayoutParams(-1, -1);
                }
                switch (mode) {
                    case 0:
                        // With margin 10, mode 0 gives panels 3 and 4 the same (5, 5, 10, 5),
                        // while panel 5 gets a full bottom as (5, 5, 10, 10) and panel 6 a full
                        // left and bottom as (10, 5, 5, 10).
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        break;
                    case 1:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 2:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 3:
                    case 14:
                    case 16:
                    case 17:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 4:
                    case 15:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 5:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 6:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 7:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 8:
                        // Mode 8 gives panels 1 to 3 full left and right edges, so with margin 10
                        // panel 2 gets (10, 5, 10, 5); panels 4 to 6 mix halves and full edges.
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 9:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 10:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 11:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 12:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 13:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        break;
                }
                // Needs photoView1 to photoView6 assigned before any requestLayout runs.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    this.photoView3.requestLayout();
                    this.photoView4.requestLayout();
                    this.photoView5.requestLayout();
                    this.photoView6.requestLayout();
                    return;
                }
                return;
            // For seven panels every mode from 0 to 17 has a case. Modes 5, 13 and 14 share one
            // pattern, and each other mode has its own.
            case 6: // seven photos
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams5 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams6 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams7 = new RelativeLayout.LayoutParams(-1, -1);
                }
                switch (mode) {
                    case 0:
                        // With margin 10, mode 0 gives panel 4 half margins on all sides, (5, 5,
                        // 5, 5), since it has neighbours on every side, while panel 1 gets (10,
                        // 10, 5, 5).
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 1:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 2:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 3:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 4:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 5:
                    case 13:
                    case 14:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 6:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 7:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 8:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 9:
                        this.layoutParams1.setMargins(margin, margin, margin, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin, margin / 2, margin, margin);
                        break;
                    case 10:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 11:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 12:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 15:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        // Mode 15 gives two panels, 5 and 6, half margins on all four sides; with
                        // margin 10 both get (5, 5, 5, 5).
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin, margin, margin);
                        break;
                    case 16:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 17:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        break;
                }
                // Needs photoView1 to photoView7 assigned, as onCreateView leaves them when tab
                // was at least 7 and all seven views were found.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    this.photoView3.requestLayout();
                    this.photoView4.requestLayout();
                    this.photoView5.requestLayout();
                    this.photoView6.requestLayout();
                    this.photoView7.requestLayout();
                    return;
                }
                return;
            // Eight panels is the largest count handled, and every mode from 0 to 17 has a case.
            // Shared patterns are 2 and 13; 3 and 6; 4 and 8; 7 and 10; 16 and 17.
            case 7: // eight photos
                if (replace) {
                    this.layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams5 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams6 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams7 = new RelativeLayout.LayoutParams(-1, -1);
                    this.layoutParams8 = new RelativeLayout.LayoutParams(-1, -1);
                }
                switch (mode) {
                    case 0:
                        // With margin 10, mode 0 gives the left-hand panels 1, 3, 5 and 7 a full
                        // left edge and the right-hand panels 2, 4, 6 and 8 a full right edge.
                        // Panels 1 and 2 also get a full top, and panels 7 and 8 a full bottom.
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 1:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams4.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 2:
                    case 13:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 3:
                    case 6:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 4:
                    case 8:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 5:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams7.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 7:
                    case 10:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 9:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 11:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams5.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 12:
                        // Mode 12 gives panels 4 and 5 half margins on all four sides, while
                        // panels 1 and 8 keep two full outer edges each.
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 14:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams4.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                        this.layoutParams6.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 15:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams3.setMargins(margin, margin / 2, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin / 2, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                    case 16:
                    case 17:
                        this.layoutParams1.setMargins(margin, margin, margin / 2, margin / 2);
                        this.layoutParams2.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams3.setMargins(margin / 2, margin, margin / 2, margin / 2);
                        this.layoutParams4.setMargins(margin / 2, margin, margin, margin / 2);
                        this.layoutParams5.setMargins(margin, margin / 2, margin / 2, margin);
                        this.layoutParams6.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams7.setMargins(margin / 2, margin / 2, margin / 2, margin);
                        this.layoutParams8.setMargins(margin / 2, margin / 2, margin, margin);
                        break;
                }
                // Needs photoView1 to photoView8 all assigned; onCreateView does that only when
                // tab was at least 8 and the layout contained all eight views.
                if (!replace) {
                    this.photoView1.requestLayout();
                    this.photoView2.requestLayout();
                    this.photoView3.requestLayout();
                    this.photoView4.requestLayout();
                    this.photoView5.requestLayout();
                    this.photoView6.requestLayout();
                    this.photoView7.requestLayout();
                    this.photoView8.requestLayout();
                    return;
                }
                return;
            // FrameMode ordinals of 8 and above return here without touching any params or views.
            default:
                return;
        }
    }

    static {
        // Runs once when the class is initialised, so DEFAULT_STYLE is 0 before any factory method
        // runs or any code reads the field.
        DEFAULT_STYLE = 0;
    }
}
