/*
 * Builds, in code, a clickable and focusable vertical LinearLayout with an icon above a text
 * label, both centred horizontally, over the background drawable given by BackgroundID. The icon
 * is a 35 dp square and the label 22 dp tall, and the layout's own height is their sum. The
 * setOnclick methods make the same changes as setImageResource and setText.
 */
package com.syvaza.Control;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageButtonEx extends LinearLayout {

    /* 布局中的图标元素 */
    private ImageView mButtonImage = null;

    /* 布局中的文字元素 */
    private TextView mButtonText = null;

    /**
     * 
     * @param BackgroundID
     *            变化时的背景
     * @param MyContext
     *            装载上下文
     * @param ResourceID
     *            图标id
     * @param TextID
     *            文字id
     */
    public ImageButtonEx(Context MyContext, int BackgroundID, int ResourceID, int TextID, int color) {
        super(MyContext);

        // Both child views must exist before setImageResource and setText below, which call into
        // them.
        mButtonImage = new ImageView(MyContext);
        mButtonText = new TextView(MyContext);

        // 元素布局控制
        setImageResource(ResourceID);

        // Converts 35 dp to whole pixels for the current screen: at density 2.0 this is 70 px.
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                .getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
        mButtonImage.setLayoutParams(params);
        mButtonImage.setPadding(0, 0, 0, 0);

        mButtonText.setGravity(Gravity.CENTER_HORIZONTAL);
        // color goes to setTextColor as a color value, not a color resource id.
        setText(TextID, color);
        mButtonText.setPadding(0, 0, 0, 0);

        sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources()
                .getDisplayMetrics());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, sizePx);
        mButtonText.setLayoutParams(params1);

        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Height is the two fixed heights added, e.g. 70 + 44 = 114 px at density 2.0; the width
        // wraps the content.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mButtonImage.getLayoutParams().height
                        + mButtonText.getLayoutParams().height);
        setLayoutParams(p);

        setBackgroundResource(BackgroundID);

        // Added in this order, the icon sits above the label.
        addView(mButtonImage);
        addView(mButtonText);
    }

    public void setImageResource(int resId) {
        mButtonImage.setImageResource(resId);
    }

    public void setOnclickImageResource(int resId) {
        mButtonImage.setImageResource(resId);
    }

    
    public void setText(int resId, int color) {
        mButtonText.setText(resId);
        mButtonText.setTextColor(color);
    }
    
    
    public void setOnclickText(int resId, int color) {
        mButtonText.setText(resId);
        mButtonText.setTextColor(color);
    }
   
}
