/*
 * A LinearLayout that inflates root_view in each constructor and adds it as a child. It keeps the
 * inflated image and text views so callers can fill them through the getters.
 */
package com.baidu.superroot.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.superroot.R;

/**
 *
 * @ClassName: RootView
 * @brief Root显示View
 */
public class RootView extends LinearLayout {

  private ImageView rootImg = null;
  private TextView rootTxt = null;

  public RootView(Context context) {
    super(context);
    init(context);
  }

  public RootView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  @TargetApi(11)
  public RootView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }


  /**
   * Inflating with a null parent drops the layout root's own layout params, so addView gives it
   * this LinearLayout's default params; the lookups run on the detached view before it is added.
   */
  private void init(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.root_view, null);
    rootImg = (ImageView) view.findViewById(R.id.root_imageview);
    rootTxt = (TextView) view.findViewById(R.id.root_textview);
    this.addView(view);
  }

  /**
   * 获取 ImageView
   */
  public ImageView getImageView() {
    // This is null if root_view has no root_imageview, because findViewById returns null for a
    // missing id.
    return rootImg;
  }

  /**
   * 获取 TextView
   */
  public TextView getTextView() {
    return rootTxt;
  }

}
