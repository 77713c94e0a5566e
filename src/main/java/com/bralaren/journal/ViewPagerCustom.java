package com.bralaren.journal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Le ViewPager des articles (activity_article_detail_swipe), à qui l'activité indique la largeur
 * de l'écran en pouces.
 */
public class ViewPagerCustom extends ViewPager {

	private double screenWidth;

	public ViewPagerCustom(Context context) {
		super(context);
	}

	/**
	 * The constructor used when the pager is inflated from a layout file.
	 */
	public ViewPagerCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Expected in inches, as the activity measures it.
	 */
	public void setScreenWidth(double screenWidth) {
		this.screenWidth = screenWidth;
	}
}
