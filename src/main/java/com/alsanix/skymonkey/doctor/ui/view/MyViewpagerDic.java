/*
 * Builds a row of tabs that stays in step with a ViewPager, each tab showing a title and a number.
 * setTitles inflates one tab view per title and highlights the first. A tap on a tab and a page
 * change from the bound pager both go through setcurron, which moves the pager and recolors every
 * tab. bindViewPager and setTitles must both run before any tab is tapped or the page changes,
 * since setcurron reads titles, tabViews and viewPager.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class MyViewpagerDic extends LinearLayout implements View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Inner row holding the tab views; it is the only child this layout adds to itself.
	 */
	private LinearLayout container;

	private List<View> tabViews;
	private String[] titles;

	public MyViewpagerDic(Context context) {
		super(context);
		tabViews = new ArrayList<>();
		initContainer();
	}

	public MyViewpagerDic(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabViews = new ArrayList<View>();
		initContainer();
	}

	public MyViewpagerDic(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tabViews = new ArrayList<View>();
		initContainer();
	}

	public void bindViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Page selection and tab taps share setcurron, so swiping and tapping highlight
				// tabs the same way.
				setcurron(arg0);
			}
		});

	}

	private void initContainer(){
		container = new LinearLayout(getContext());
		addView(container);
	}

	/**
	 * tario must hold at least titles.length values, one number per title in the same order.
	 */
	public void setTitles(String[] titles,int[] tario) {
		this.titles = titles;
		// Clearing both tabViews and container keeps them index-aligned when the titles are
		// replaced.
		tabViews.clear();
		container.removeAllViews();

		for (int i = 0; i < titles.length; i++) {

			View view = View.inflate(getContext(), R.layout.menu_main, null);
			tabViews.add(view);

			TextView typeText = (TextView) view.findViewById(R.id.tv_tab);
			TextView typeText1 = (TextView) view.findViewById(R.id.tv_ta);
			TextView tvLine = (TextView) view.findViewById(R.id.tv_line);
			typeText.setText(titles[i]);
			typeText1.setText("" + tario[i]);
			if (i == 0) {
				typeText.setTextColor(Color.RED);
				typeText1.setTextColor(Color.RED);
				tvLine.setVisibility(VISIBLE);
			} else {
				typeText.setTextColor(Color.BLACK);
				typeText1.setTextColor(Color.BLACK);
				tvLine.setVisibility(GONE);
			}
			// The id is the tab index, which onClick passes straight to setcurron.
			view.setId(i);
			view.setOnClickListener(this);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT );
			container.addView(view, lp);

		}
	}

	@Override
	public void onClick(View v) {

		setcurron(v.getId());
	}
	
	// 设置当前显示的项
		private void setcurron(int index) {
			for (int i = 0; i < titles.length; i++) {
				View view = tabViews.get(i);

				TextView typeText = (TextView) view.findViewById(R.id.tv_tab);
				TextView typeText1 = (TextView) view.findViewById(R.id.tv_ta);
				TextView tvLine = (TextView) view.findViewById(R.id.tv_line);
				if (index == i) {
					// When i differs from the current page, setCurrentItem fires onPageSelected,
					// which re-enters this method with the same index. The nested call finds that
					// page already current, so the re-entry stops after one level.
					viewPager.setCurrentItem(i);
					typeText.setTextColor(Color.RED);
					typeText1.setTextColor(Color.RED);
					tvLine.setVisibility(VISIBLE);
					// Only the selected tab's underline gets the fixed dp_50 width; hidden
					// underlines keep whatever width they had.
					tvLine.setWidth(getResources().getDimensionPixelSize(R.dimen.dp_50));

				} else {
					typeText.setTextColor(Color.BLACK);
					typeText1.setTextColor(Color.BLACK);
					tvLine.setVisibility(GONE);
				}
			}
		}
}
