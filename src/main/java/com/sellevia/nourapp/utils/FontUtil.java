/*
 * Supplies and applies typefaces. The regular and bold fonts are chosen by the app language and
 * cached in static fields after their first load, and two fixed block-app fonts are looked up by
 * name. The tree walkers recurse through ViewGroups and set the chosen typeface on each TextView
 * they reach, so a call on a layout root restyles all nested text.
 */
package com.sellevia.nourapp.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;

public class FontUtil {
    /**
     * Per-language caches: tf and tbf hold Arabic, the _ur fields other non-English languages, the
     * _en fields English; each is null until first requested.
     */
    private static Typeface tf = null,tf_ur=null,tf_en=null;
    private static Typeface tbf = null,tbf_ur=null,tbf_en=null;
    private static Typeface blockAppSmallTypeFace = null;
    private static Typeface blockAppMeduimTypeFace = null;
    /**
     * Last typeface returned by getTypeFace(String), handed back again for an unknown name.
     */
    private static Typeface returnTypeFace = null;

    /**
     * English is checked first, then any language other than ar, then ar; each branch loads its
     * font once and returns the cached instance on later calls.
     */
    public static Typeface getTypeFace(Context context) {
        if (DataUtil.isEnglish(context)){
            if (tf_en == null)
                tf_en = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Regular.ttf");
            return tf_en;
        } else if (!DataUtil.getLanguage(context).equals("ar")) {
            if (tf_ur == null)
                tf_ur = Typeface.createFromAsset(context.getAssets(), "fonts/DroidKufi-Regular.ttf");
            return tf_ur;
        }
        else {
            if (tf == null)
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/GE_Dinar_One_Light.otf");
            return tf;
        }
    }

    /**
     * Same language split as getTypeFace; for languages other than English and ar, the bold font
     * is the same regular file, cached in its own field.
     */
    public static Typeface getTypeFaceBold(Context context) {
        if (DataUtil.isEnglish(context)){
            if (tbf_en == null)
                tbf_en = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Medium.ttf");
            return tbf_en;
        } else if (!DataUtil.getLanguage(context).equals("ar")) {
            if (tbf_ur == null)
                tbf_ur = Typeface.createFromAsset(context.getAssets(), "fonts/DroidKufi-Regular.ttf");
            return tbf_ur;
        }
        else {
            if (tbf == null)
                tbf = Typeface.createFromAsset(context.getAssets(), "fonts/GE_Dinar_One_Medium.otf");
            return tbf;
        }
    }

    public static void setTypeFace(ViewGroup viewTree,Context context,boolean bold) {
        for (int i = 0; i < viewTree.getChildCount(); ++i) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTypeFace((ViewGroup) child,context,bold);
            } else if (child instanceof TextView) {
                TextView tv = (TextView) child;
                if (bold)
                    tv.setTypeface(getTypeFaceBold(context));
                else
                    tv.setTypeface(getTypeFace(context));
                // Subpixel positioning is OR-ed into the existing paint flags so the other flags
                // are kept.
                tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }
    }

    public static Typeface getTypeFace(String typeFace) {

        // Unlike the language fonts, each known name creates a new Typeface from assets on every
        // call; the static fields are overwritten, not reused.
        switch (typeFace) {
            case "block_app_font_small":
                blockAppSmallTypeFace = Typeface.createFromAsset(NourApp.getAppContext().getAssets(), "fonts/block_app_font_small.TTF");
                returnTypeFace = blockAppSmallTypeFace;
                break;
            case "block_app_font_meduim":
                blockAppMeduimTypeFace = Typeface.createFromAsset(NourApp.getAppContext().getAssets(), "fonts/block_app_font_meduim.TTF");
                returnTypeFace = blockAppMeduimTypeFace;
                break;
        }

        // For an unrecognized name this is whatever the previous call returned, or null if no
        // known name has been requested yet.
        return returnTypeFace;
    }

    public static void setTypeFaceSmall(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(getTypeFace("block_app_font_small"));
        }
    }

    /**
     * Children are visited last to first; the null check skips empty slots, and leaves that are
     * not TextViews are left alone.
     */
    public static void setTypeFaceSmall(ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTypeFaceSmall((ViewGroup) child);
            } else if (child != null) {
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(getTypeFace("block_app_font_small"));
                }
            }
        }
    }

    public static void setTypeFaceBig(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(getTypeFace("block_app_font_meduim"));
        }
    }

    /**
     * Mirrors setTypeFaceSmall(ViewGroup) with the medium block font.
     */
    public static void setTypeFaceBig(ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTypeFaceBig((ViewGroup) child);
            } else if (child != null) {
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(getTypeFace("block_app_font_meduim"));
                }
            }
        }
    }
}
