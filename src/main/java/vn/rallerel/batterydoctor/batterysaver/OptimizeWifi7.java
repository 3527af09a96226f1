/*
 * Runs a full-screen "boosting" animation, then closes the background processes of other apps and
 * moves on to WifiOptimizeFinish. onCreate binds the views, starts loading an interstitial ad and
 * calls initData. initData sets the icon sizes, then initialize fills imgList with hidden icon
 * views of installed apps, scattered at random, and startSpiralAnimation tops the list up with
 * leaf views. After 500 ms each view gets its own spiral ValueAnimator, staggered 200 ms apart,
 * that pulls it toward the fan while it turns, shrinks and fades. Only the last view's end starts
 * the fan scale-out, whose start runs the process-killing loop and the navigation.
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
import android.view.Display;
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

import vn.rallerel.batterydoctor.batterysaver.customview.ImageViewLeaf;
import vn.rallerel.batterydoctor.batterysaver.utils.AnimationUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Coordinate;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class OptimizeWifi7 extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.fmSuccess)
    FrameLayout fmSuccess;
    @BindView(R.id.imgFan)
    ImageView imgFan;
    @BindView(R.id.tvBoosting)
    TextView tvBoosting;
    @BindView(R.id.sjdhkf)
    TextView tvClosingApps;
    /**
     * Pixel sizes from Utils.dp2px for 38 and 75. They stay 0 until initData runs, so initData
     * sets them before any layout params read them.
     */
    int widthIcon = 0;
    int marginIcon = 0;
    private ArrayList<ImageView> imgList;
    private int width;
    private int height;
    /**
     * maxCountImageList is the target number of flying views: leaves fill imgList up to it. The
     * two counters are bumped only by the listeners of views other than the last.
     */
    int spiralsStarted = 0, spiralsEnded = 0, maxCountImageList = 30;
    Intent intent;
    /**
     * Holds only the most recently built animator, because every animation() call overwrites it.
     */
    private ValueAnimator sprialAnimation;
    InterstitialAd mInterstitialAd;
    private List<ApplicationInfo> packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boosting);

        ButterKnife.bind(this);
        Glide.with(OptimizeWifi7.this).load(R.drawable.ic_fan8).into(imgFan);
        Pref.init(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_splash));
        // The ad loads in the background, and showInterstitial later shows it only if loading has
        // finished by then.
        mInterstitialAd.loadAd(adRequest);

        // Must follow ButterKnife.bind, because initialize adds views into fmSuccess and the
        // animations read imgFan.
        initData();


    }

    private void initData() {
        widthIcon = Utils.dp2px(this, 38);
        marginIcon = Utils.dp2px(this, 75);
        // Order matters: initialize fills imgList and width/height, which startSpiralAnimation and
        // animation() then depend on.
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
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * Records the screen size and builds one GONE ImageView per installed app (skipping this app)
     * at a random position inside fmSuccess. Each left margin is drawn from [marginIcon, width +
     * marginIcon), and each top margin the same way using height.
     */
    public void initialize() {
        PackageManager pm = getPackageManager();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);


        width = metrics.widthPixels;
        height = metrics.heightPixels;

        imgList = new ArrayList<>();

        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        if (packages != null)
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo packageInfo = packages.get(i);

                if (!packageInfo.packageName
                        .equals(this.getPackageName())) {

                    try {
                        ImageView img = new ImageView(this);
                        Drawable drawable = pm.getApplicationIcon(packageInfo.packageName);
                        // A null icon falls back to the bundled leaf drawable.
                        if (drawable == null) {
                            img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fake_leaf));
                        } else {
                            img.setImageDrawable(drawable);
                        }

                        FrameLayout.LayoutParams layoutImg = new FrameLayout.LayoutParams(widthIcon, widthIcon);
                        layoutImg.leftMargin = (int) (Math.random() * width + marginIcon);
                        layoutImg.topMargin = (int) (Math.random() * height + marginIcon);

                        fmSuccess.addView(img, layoutImg);
                        // Hidden until its animator's onAnimationStart makes it visible, so icons
                        // appear one by one.
                        img.setVisibility(View.GONE);
                        imgList.add(img);
                        // i counts every package, including this app and any that threw, and the
                        // check runs after the add. So the loop stops after index 31, adding at
                        // most 32 icons.
                        if (i > maxCountImageList) {
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

    }

    public void startSpiralAnimation() {
        try {
            // Sets how many leaves are added. With 12 app icons, 18 leaves make 30 views. With 32
            // icons, abs(30 - 32) = 2 leaves make 34.
            int leafCount = Math.abs(maxCountImageList - imgList.size());
            for (int i = 0; i < leafCount; i++) {
                ImageView img = new ImageView(this);
                FrameLayout.LayoutParams layoutImg = ImageViewLeaf.getImageLeaf(this, img, widthIcon, widthIcon, (int) (Math.random() * width + marginIcon));
                img.setVisibility(View.GONE);
                fmSuccess.addView(img, layoutImg);
                // Leaves go to the front of imgList, so they get the smallest indexes and the
                // earliest start delays.
                imgList.add(0, img);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Spins the fan about its own centre, one full turn every 100 ms, with no end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(100);
        rotate.setInterpolator(new LinearInterpolator());
        imgFan.startAnimation(rotate);

        Handler handler = new Handler();
        // Runs once the views are laid out. Each view's list position becomes its stagger index,
        // and imgList.size() marks which view is last.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (ImageView img : imgList) {
                    animation(img, i++, imgList.size());

                }
            }
        }, 500);

    }

    /**
     * Builds and starts one spiral for img. Both start and end are translation offsets from the
     * view's laid-out margins, not screen positions.
     */
    public void animation(final View img, int i, final int countChild) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();


        Coordinate start = new Coordinate();
        start.x = layoutParams.leftMargin;
        start.y = layoutParams.topMargin;
        // This is the distance from the margin point, shifted by 50 px, to the screen centre. For
        // example, with width 1080, height 1920, left 200 and top 300: dx = 540-200-50 = 290 and
        // dy = 960-300-50 = 610, so the distance is sqrt(456200) ≈ 675.4.
        start.distance = Math.sqrt(((width / 2 - layoutParams.leftMargin - 50) * (width / 2 - layoutParams.leftMargin - 50)) + ((height / 2 - layoutParams.topMargin - 50) * (height / 2 - layoutParams.topMargin - 50)));

        final Coordinate end = new Coordinate();
        end.x = width / 2 - layoutParams.leftMargin - 50;
        // The target is horizontally the screen centre and vertically the fan's centre, both minus
        // the margins and 50 px.
        end.y = imgFan.getY() + imgFan.getLayoutParams().height / 2 - layoutParams.topMargin - 50;
        end.distance = start.distance;

        final Coordinate pivot = new Coordinate();
        // The pivot sits one radius to the right of the target. It only sets the starting angle in
        // the evaluator.
        pivot.x = end.x + end.distance;
        pivot.y = end.y;
        sprialAnimation = ValueAnimator.ofObject(new TypeEvaluator<Coordinate>() {

            @Override
            public Coordinate evaluate(float t, Coordinate startValue, Coordinate endValue) {
                Coordinate result = new Coordinate();
                startValue.info();
                endValue.info();
                double Ro = Coordinate.distanceXY(endValue, startValue);
                double delatX = Coordinate.distanceXY(endValue, pivot);
                double delatY = Coordinate.distanceXY(startValue, pivot);
                // The acos term is the law-of-cosines angle opposite delatY, found from the three
                // distanceXY values. Adding 360*t makes the view turn once around the target over
                // the run, and % 360 keeps the angle in range.
                float degree = (float) (180 - Math.toDegrees(Math.acos((Ro * Ro + delatX * delatX - delatY * delatY)
                        / (2 * Ro * delatX))) + 360 * t + 120) % 360;
                double radian = (float) Math.toRadians(degree);
                // The radius shrinks as (1 - t) times the distance, so the view spirals inward and
                // lands exactly on end at t = 1.
                result.x = (float) (endValue.x + (1 - t) * startValue.distance * Math.cos(radian));
                result.y = (float) (endValue.y + (1 - t) * startValue.distance * Math.sin(radian));
                result.degree = degree;
                // Used for scale and alpha, which reach 0.3 at t = 1.
                result.scale = (1 - t) * endValue.scale + .3f;

                return result;
            }
        }, start, end);
        sprialAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Coordinate coor = (Coordinate) animator.getAnimatedValue();
                img.setTranslationX((float) coor.x);
                img.setTranslationY((float) coor.y);
                img.setRotation(coor.degree);
                img.setScaleX(coor.scale);
                img.setScaleY(coor.scale);
                img.setAlpha(coor.scale);
            }
        });
        // View i starts i*200 ms late and runs for 1 s. With 30 views, the last starts 5.8 s after
        // the post and ends 6.8 s after it.
        sprialAnimation.setStartDelay(i * 200);
        sprialAnimation.setDuration(1000);
        sprialAnimation.setInterpolator(new AccelerateInterpolator());
        // All views have the same duration and the last view starts last, so its end comes after
        // every other view's. That is why only this listener finishes the flow.
        if (i == countChild - 1) {
            sprialAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    fmSuccess.removeView(img);
                    // The kill loop and the navigation live in this scale animation's
                    // onAnimationStart, so they run once the fan begins shrinking, not after it
                    // vanishes.
                    AnimationUtils.scaleView(imgFan, 1.08f, 0.0f, 400, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            try {
                                final PackageManager pm = getPackageManager();
                                // Flags 0 is enough here, because only packageName and flags are
                                // read.
                                List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                for (ApplicationInfo packageInfo : packages) {
                                    // A set FLAG_SYSTEM bit means a system app, which is skipped.
                                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                                        continue;
                                    if (packageInfo.packageName.equals("vn.rallerel.batterydoctor.batterysaver"))
                                        continue;
                                    // This needs the KILL_BACKGROUND_PROCESSES permission. Without
                                    // it a SecurityException is thrown and the catch block takes
                                    // over.
                                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A failure in the loop leads to the same finish screen, ad
                                // attempt and finish as success, and returns before the normal
                                // path runs a second time.
                                intent = new Intent(OptimizeWifi7.this, WifiOptimizeFinish.class);
                                startActivity(intent);
                                showInterstitial();
                                finish();
                                return;
                            }

                            intent = new Intent(OptimizeWifi7.this, WifiOptimizeFinish.class);
                            startActivity(intent);
                            showInterstitial();
                            // Finishing removes this screen, so Back from WifiOptimizeFinish does
                            // not return to the animation.
                            finish();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            sprialAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    img.setVisibility(View.VISIBLE);
                    spiralsStarted++;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    spiralsEnded++;
                    // Each non-last view removes itself from the frame when its spiral ends.
                    fmSuccess.removeView(img);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        sprialAnimation.start();
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }


    }

    @Override
    public void onClick(View v) {

    }
}
