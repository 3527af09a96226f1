/* Stand-in for the smart tab strip (library not served here): one TextView tab per ViewPager
   page, click to select, and a coloured indicator bar under the selected tab that follows scrolling. */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartTabLayout extends HorizontalScrollView {

    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final int NORMAL_TEXT_COLOR = Color.argb(150, 255, 255, 255);

    private final TabStrip tabStrip;
    private final PageListener pageListener = new PageListener();
    private ViewPager viewPager;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Every tab gets equal weight here. The library spreads tabs evenly only when its
            // distributeEvenly attribute is set, and otherwise sizes each tab to its text.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        int current = pager.getCurrentItem();
        tabStrip.setScroll(current, 0f);
        highlight(current);
    }

    private void highlight(int selected) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + (int) (offset * tab.getWidth());
        scrollTo(Math.max(0, target - (getWidth() - tab.getWidth()) / 2), 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.setScroll(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            highlight(position);
            tabStrip.setScroll(position, 0f);
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The row of tabs; draws the indicator bar between tab {@code position} and the next one. */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float indicatorHeight;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorHeight = 3 * context.getResources().getDisplayMetrics().density;
            // Indicator colour, indicator thickness and tab text colours are fixed here, while the
            // library takes them from its stl_ attributes.
            indicatorPaint.setColor(Color.rgb(255, 193, 7));
        }

        void setScroll(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0f) {
                left += offset * (next.getLeft() - tab.getLeft());
                right += offset * (next.getRight() - tab.getRight());
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
