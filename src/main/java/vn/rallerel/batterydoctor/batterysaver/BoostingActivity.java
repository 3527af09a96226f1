/*
 * Runs a full-screen boost animation: it places a random subset of installed app icons, padded
 * with leaf images to about thirty, at random spots in a frame and spirals each one into a
 * spinning fan. The flow runs from onCreate to initData, then initialize() to build imgList, then
 * startSpiralAnimation() to pad the list, spin the fan and call animation() once per image after
 * 500 ms. The last image's animator ends the sequence. It pulses the fan, kills the background
 * processes of non-system apps and opens one of two finish screens. The interstitial is offered in
 * only one of those branches.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.customview.ImageViewLeaf;
import vn.rallerel.batterydoctor.batterysaver.utils.AnimationUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Coordinate;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class BoostingActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.fmSuccess)
    FrameLayout fmSuccess;
    /**
     * Images in spiral order. Leaves are inserted at the front and app icons stay at the end, so
     * the last entry, which alone gets the finishing listener, is an app icon whenever at least
     * one icon was added.
     */
    private ArrayList<ImageView> imgList;
    private List<ApplicationInfo> packages;
    /**
     * width and height are the screen size in pixels, set by initialize(). Icon placement and the
     * spiral geometry both read them, so initialize() must run before animation().
     */
    private int width;
    private int height;
    /**
     * Reassigned on every animation() call, so after the loop it refers only to the last image's
     * animator.
     */
    private ValueAnimator sprialAnimation;
    @BindView(R.id.imgFan)
    ImageView imgFan;

    @BindView(R.id.tvBoosting)
    TextView tvBoosting;
    @BindView(R.id.sjdhkf)
    TextView tvClosingApps;
    InterstitialAd mInterstitialAd;
    Intent intent;
    int widthIcon = 0;
    int marginIcon = 0;
    int spiralsStarted = 0;
    int spiralsEnded = 0;
    /**
     * Stays empty unless the launching intent carries a "batterysaver" extra. It decides which
     * finish screen opens at the end.
     */
    String check_batterysaver = "";
    /**
     * Target total of images. initialize() stops near it and startSpiralAnimation() pads the list
     * with leaves up to it.
     */
    int maxCountImageList = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosting);
        ButterKnife.bind(this);
        Bundle bundleData = getIntent().getExtras();
        if (bundleData != null) {
            check_batterysaver = bundleData.getString("batterysaver", "");
        }
        Glide.with(this).load(R.drawable.ic_fan8).into(imgFan);
        Pref.init(BoostingActivity.this);
        // The ad is requested at creation so it has several seconds to load before
        // showInterstitial() checks it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_splash));
        mInterstitialAd.loadAd(adRequest);
        initData();
    }

    private void initData() {
        // Converted to pixels once: the icon side is 38 dp, and 75 dp is added to every random
        // margin.
        widthIcon = Utils.dp2px(this, 38);
        marginIcon = Utils.dp2px(this, 75);
        initialize();
        startSpiralAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    public void initialize() {

        PackageManager pm = this.getPackageManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mgr = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mgr.getDefaultDisplay().getMetrics(displayMetrics);
        this.width = displayMetrics.widthPixels;
        this.height = displayMetrics.heightPixels;
        imgList = new ArrayList<>();
        // Each package has its own ApplicationInfo. Only packageName is used here.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo appInfo = packages.get(i);
                if (appInfo.packageName.equals(getPackageName()))
                    continue;
                // Skips this app and keeps each other package with a 1 in 5 chance, since
                // nextInt(5) returns 0 to 4 and only 1 passes.
                Random rand = new Random();
                int rndInt = rand.nextInt(5);
                if (rndInt != 1) {
                    continue;
                }
                try {
                    ImageView img = new ImageView(this);
                    // If the icon lookup throws, the catch skips addView and the break check, so
                    // that package adds nothing.
                    Drawable drawable = pm.getApplicationIcon(appInfo.packageName);
                    if (drawable == null) {
                        img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fake_leaf));
                    } else {
                        img.setImageDrawable(drawable);
                    }
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthIcon, widthIcon);
                    // Margins fall in [marginIcon, width + marginIcon) and [marginIcon, height +
                    // marginIcon), so an icon can start past the right or bottom edge.
                    lp.leftMargin = (int) (width * (Math.random()) + marginIcon);
                    lp.topMargin = (int) (height * (Math.random()) + marginIcon);
                    fmSuccess.addView(img, lp);
                    img.setVisibility(View.GONE);
                    imgList.add(img);
                    // The test uses the package index, not the list size. The loop ends after the
                    // first icon kept at index 31 or above, so every package with index 30 or
                    // below gets a draw.
                    if (i > maxCountImageList) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startSpiralAnimation() {
        try {
            // Example: with 6 icons kept, 24 leaves are added, for 30 images. If the leaf loop
            // throws, the remaining leaves are skipped.
            int count = Math.abs(maxCountImageList - imgList.size());
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(this);
                // Leaf setup is delegated to ImageViewLeaf. Only the horizontal position is
                // passed, using the same random range as the icons.
                FrameLayout.LayoutParams lp = ImageViewLeaf.getImageLeaf(this, img, widthIcon, widthIcon, (int) (width * (Math.random()) + marginIcon));
                img.setVisibility(View.GONE);
                fmSuccess.addView(img, lp);
                imgList.add(0, img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fan spins about its centre, one full turn every 100 ms, repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(100);
        rotate.setInterpolator(new LinearInterpolator());

        imgFan.startAnimation(rotate);

        // Runs on the thread that created the Handler, which here is the main thread from
        // onCreate. Staggering comes from each animator's start delay, not from this post.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int i = 0;
                for (ImageView img : imgList) {
                    animation(img, i, imgList.size());
                    i++;
                }
            }
        }, 500);
    }

    /**
     * Spirals one image into the fan centre. index is its position in imgList and count is the list size.
     * Only the last index (count - 1) gets the listener that kills processes and leaves the screen.
     */
    public void animation(View img, int index, int count) {
        // The margins are the image's resting position. Every value below is a translation
        // relative to that position.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img.getLayoutParams();

        Coordinate startCoord = new Coordinate();
        startCoord.x = lp.leftMargin;
        startCoord.y = lp.topMargin;
        // Example: width 1080, height 1920, left 300, top 400 gives dx = 540 - 300 - 50 = 190 and
        // dy = 960 - 400 - 50 = 510, so the distance is about 544.2 px. This becomes the starting
        // spiral radius.
        startCoord.distance = Math.sqrt((width / 2 - lp.leftMargin - 50) * (width / 2 - lp.leftMargin - 50) + (height / 2 - lp.topMargin - 50) * (height / 2 - lp.topMargin - 50));

        Coordinate endCoord = new Coordinate();
        // These translations move the image's top-left corner 50 px left of the horizontal screen
        // centre and 50 px above the fan's vertical centre.
        endCoord.x = width / 2 - lp.leftMargin - 50;
        endCoord.y = imgFan.getY() + (imgFan.getLayoutParams().height / 2) - lp.topMargin - 50f;
        endCoord.distance = startCoord.distance;

        final Coordinate referenceCoord = new Coordinate();
        // A point one radius to the right of the target, used as the zero-angle baseline for the
        // law-of-cosines step.
        referenceCoord.x = endCoord.x + endCoord.distance;
        referenceCoord.y = endCoord.y;

        sprialAnimation = ValueAnimator
                .ofObject(new TypeEvaluator<Coordinate>() {

                    @Override
                    public Coordinate evaluate(float fraction, Coordinate startPos,
                                               Coordinate endPos) {
                        Coordinate coord = new Coordinate();
                        startPos.info();
                        endPos.info();
                        double a, b, c;

                        // Law of cosines. It gives the angle at endPos between the start point and
                        // referenceCoord. n is its supplement in degrees.
                        c = Coordinate.distanceXY(endPos, startPos);
                        a = Coordinate.distanceXY(endPos, referenceCoord);
                        b = Coordinate.distanceXY(startPos, referenceCoord);

                        double cos = (c * c + a * a - b * b) / (2 * c * a);
                        // Math.acos returns 0 to π, so n lies between 0 and 180 degrees.
                        double radian = Math.acos(cos);
                        double n = Math.toDegrees(Math.PI - radian);
                        // At fraction 0 the angle is 120 + n. At fraction 1 it is 480 + n, which
                        // the modulo below brings back to 120 + n, so each image makes exactly one
                        // turn.
                        double degrees = 120.0f + (360) * fraction + (float) n;

                        float rotate = ((float) degrees) % 360;

                        float rad = (float) Math.toRadians(rotate);
                        float d = 1 - fraction;

                        // The radius shrinks linearly with d = 1 - fraction. At fraction 0.5 it is
                        // half the distance, and at fraction 1 the point is exactly endPos.
                        coord.x = (float) (endPos.x + (float) (endPos.distance * d) * Math.cos(rad));
                        coord.y = (float) (endPos.y + (float) (endPos.distance * d) * Math.sin(rad));
                        coord.degree = rotate;
                        // Reaches 0.3 at the end of the spiral, starting from endPos.scale + 0.3.
                        coord.scale = d * endPos.scale + 0.3f;
                        return coord;
                    }
                }, startCoord, endCoord);

        sprialAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Coordinate coord = (Coordinate) animation.getAnimatedValue();
                img.setTranslationX((float) coord.x);
                img.setTranslationY((float) coord.y);
                img.setRotation(coord.degree);
                img.setScaleX(coord.scale);
                img.setScaleY(coord.scale);
                // Alpha follows scale, so the image fades as it shrinks.
                img.setAlpha(coord.scale);
            }
        });
        // Example: with 30 images, index 29 starts 5800 ms after the post and ends at 6800 ms,
        // about 7300 ms after startSpiralAnimation().
        sprialAnimation.setStartDelay(index * 200);
        sprialAnimation.setDuration(1000);

        // The interpolated fraction feeds the evaluator, so each spiral starts slowly and speeds
        // up toward the fan.
        sprialAnimation.setInterpolator(new AccelerateInterpolator());
        if (index == count - 1) {
            sprialAnimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Images stay GONE until their own spiral begins, so the staggered images
                    // appear one by one.
                    img.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The image has reached the fan centre, so it is removed from the frame.
                    fmSuccess.removeView(img);
                    AnimationUtils.scaleView(imgFan, 1.08f, 0, 400, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            try {
                                // The list is fetched again without metadata, independent of the
                                // one built in initialize().
                                List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
                                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                for (ApplicationInfo packageInfo : packages) {
                                    // FLAG_SYSTEM is bit value 1, so this test skips system apps.
                                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                                        continue;
                                    // Skips this app by its literal package name.
                                    if (packageInfo.packageName.equals("vn.rallerel.batterydoctor.batterysaver"))
                                        continue;
                                    // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
                                    // permission. Any exception ends the loop, and the navigation
                                    // below still runs.
                                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The match ignores case. A missing extra leaves the field empty,
                            // which leads to the phone-boost branch.
                            if (check_batterysaver.equalsIgnoreCase("batterysaver")) {
                                intent = new Intent(BoostingActivity.this, BatterySaverFinish.class);
                                startActivity(intent);
                                BoostingActivity.this.finish();
                            } else {
                                intent = new Intent(BoostingActivity.this, PhoneBoostFinishActivity.class);
                                startActivity(intent);
                                // The ad is offered after the finish screen is started, and only
                                // on this branch.
                                showInterstitial();
                                BoostingActivity.this.finish();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else {
            sprialAnimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    img.setVisibility(View.VISIBLE);
                    spiralsStarted++;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    spiralsEnded++;
                    // Each non-final image leaves the frame once its spiral ends.
                    fmSuccess.removeView(img);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }

        sprialAnimation.start();
    }

    private void showInterstitial() {
        // Without a loaded ad nothing is shown and the flow continues.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
