/*
 * Scales layout sizes designed for a 1280x720 landscape canvas to the real screen. init computes
 * one factor, rate, as the smaller of the width and height ratios, swapping the design axes in
 * portrait. The setters multiply design pixels by rate and write the results into a view's layout
 * params. getInstance returns null until init has run, and setOrientation recomputes rate for an
 * orientation the caller gives.
 */
package com.hg.i18n.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScreenUtil {

    public static final int MARGIN_TOP = 1;

    public static final int MARGIN_LEFT = 2;

    public static final int MARGIN_RIGHT = 3;

    public static final int MARGIN_BOTTOM = 4;

    public static final int LAND_ORIENTATION = 1;

    public static final int PORT_ORIENTATION = 2;

    /**
     * Design canvas size in landscape; portrait uses the two values swapped.
     */
    protected float designWidth = 1280;

    protected float desighHeight = 720;

    /**
     * Multiplier from design pixels to screen pixels; it stays 1 until init runs.
     */
    protected float rate = 1;

    protected float density = 1;

    protected float scaledDensity = 1;

    private static ScreenUtil screenUtil;

    public static void init(Context context)
    {
        if(null == screenUtil)
        {
            synchronized (ScreenUtil.class)
            {
                screenUtil = new ScreenUtil();
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float widthRate = 0;
        float heightRate = 0;
        // In portrait the design counts as 720 wide and 1280 tall, so a 1080x1920 screen gives 1.5
        // on both axes.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            widthRate = (dm.widthPixels) / screenUtil.desighHeight;
            heightRate = (dm.heightPixels) / screenUtil.designWidth;
        }else{
            widthRate = (dm.widthPixels) / screenUtil.designWidth;
            heightRate = (dm.heightPixels) / screenUtil.desighHeight;
        }
        screenUtil.density = dm.density;
        screenUtil.scaledDensity = dm.scaledDensity;
        // The smaller ratio keeps scaled content inside both screen edges. A 2340x1080 landscape
        // screen gives 1.83 and 1.5, so rate is 1.5.
        screenUtil.rate = (widthRate < heightRate ? widthRate : heightRate);
    }

    /**
     * Uses the orientation passed in rather than the device configuration, measured against the
     * current display metrics. Any value other than LAND_ORIENTATION is treated as portrait.
     */
    public void setOrientation(Context context,int orientation)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if(orientation == LAND_ORIENTATION)
        {
            float widthRate = (dm.widthPixels) / screenUtil.designWidth;
            float heightRate = (dm.heightPixels) / screenUtil.desighHeight;
            screenUtil.rate = (widthRate < heightRate ? widthRate : heightRate);
        }else
        {
            float widthRate = (dm.widthPixels) / screenUtil.desighHeight;
            float heightRate = (dm.heightPixels) / screenUtil.designWidth;
            screenUtil.rate = (widthRate < heightRate ? widthRate : heightRate);
        }
    }

    public static ScreenUtil getInstance()
    {
        return screenUtil;
    }

    public void setViewSize(View view,int radius)
    {
        setViewSize(view, radius, radius);
    }

    /**
     * The view must already have layout params, because they are edited in place and then set
     * again so the new size takes effect.
     */
    public void setViewSize(View view,int width,int height)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = getRateSize(width);
        lp.height = getRateSize(height);
        view.setLayoutParams(lp);
    }

    public void setViewWidth(View view,int width)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = getRateSize(width);
        view.setLayoutParams(lp);
    }

    public void setViewHeight(View view,int height)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = getRateSize(height);
        view.setLayoutParams(lp);
    }

    /**
     * Margins are applied only to LinearLayout and RelativeLayout params. With any other params
     * type the view is left unchanged.
     */
    public void setViewMargin(View view,int left,int top,int right,int bottom)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int rateLeft = getRateSize(left);
        int rateTop = getRateSize(top);
        int rateRight = getRateSize(right);
        int rateBottom = getRateSize(bottom);
        if(lp instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) lp;
            l.setMargins(rateLeft, rateTop, rateRight, rateBottom);
            view.setLayoutParams(l);
        }else if(lp instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) lp;
            l.setMargins(rateLeft, rateTop, rateRight, rateBottom);
            view.setLayoutParams(l);
        }
    }

    public void setViewMargin(View view,int distance,int direction)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A distance of zero or less changes nothing, so this cannot set a margin back to 0. A
        // direction outside the four MARGIN_ constants leaves every margin as it was.
        if(distance > 0)
        {
            int dis = (int)(distance * rate);
            if(lp instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) lp;
                switch (direction)
                {
                    case MARGIN_TOP:
                        l.topMargin = dis;
                        break;
                    case MARGIN_LEFT:
                        l.leftMargin = dis;
                        break;
                    case MARGIN_RIGHT:
                        l.rightMargin = dis;
                        break;
                    case MARGIN_BOTTOM:
                        l.bottomMargin = dis;
                        break;
                }
                view.setLayoutParams(l);
            }else if(lp instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) lp;
                switch (direction)
                {
                    case MARGIN_TOP:
                        l.topMargin = dis;
                        break;
                    case MARGIN_LEFT:
                        l.leftMargin = dis;
                        break;
                    case MARGIN_RIGHT:
                        l.rightMargin = dis;
                        break;
                    case MARGIN_BOTTOM:
                        l.bottomMargin = dis;
                        break;
                }
                view.setLayoutParams(l);
            }

        }
    }

    public void setTextSize(TextView view,int pxValue)
    {
        // The unit is raw pixels, so the scaled value is used as it is, without the font scaling
        // that sp would add.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,getRateSize(pxValue));
    }

    public int getRateSize(int size)
    {
        // Truncates toward zero: 25 at rate 1.5 gives 37.5 and then 37.
        return (int)(size * rate);
    }

}
