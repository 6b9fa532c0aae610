/*
 * Shows one page of the first-run guide. newInstance stores the page index in the fragment
 * arguments, and initView reads it back. The page takes its picture from the guidePicArrays
 * resource and its caption from guideStrArrays, and the picture is sized as a square as wide as
 * the screen. Only the last page shows the login button; tapping it stores false under
 * key_first_use and opens MainActivity.
 */
package com.pelralia.educationproject.mvp.others.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.SpUtils;
import com.yst.education.R;

public class GuideFragment extends BaseFragment {
    /**
     * Page index into both guide arrays; it stays 0 when no arguments were given.
     */
    private int position;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_guide_layout;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public void initView() {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also falls back to 0, so the first page is shown.
            position = bundle.getInt("position", 0);
        }

        // Width and height both take the screen width, so the picture is a full-width square
        // whatever the layout declares.
        ViewGroup.LayoutParams lp = iv_icon.getLayoutParams();
        lp.width = AppUtils.getScreenWidth(mContext);
        lp.height = AppUtils.getScreenWidth(mContext);
        iv_icon.setLayoutParams(lp);

        setGuideImage(iv_icon, position);

        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        setGuideText(tv_tips, position);
        Logger.d("position===" + position);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        // only the last guide page shows the button
        btnLogin.setVisibility(getResources().getIntArray(R.array.guidePicArrays).length - 1 == position ? View.VISIBLE : View.GONE);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, so it is stored even if MainActivity never
                // gets focus.
                SpUtils.getDefault().putBoolean2("key_first_use", false);
                gotoActivity(MainActivity.class, true);
            }
        });

    }

    private void setGuideText(TextView tv_tips, int position) {
        String[] guideText = mContext.getResources().getStringArray(R.array.guideStrArrays);
        // An index beyond the caption array leaves the layout's own text instead of throwing.
        if (position < guideText.length) {
            tv_tips.setText(guideText[position]);
        }
    }

    private void setGuideImage(ImageView imgView, int position) {
        // The picture array holds resource references, so it is read as a TypedArray; an empty
        // slot gives id 0, and recycle releases the array right after use.
        TypedArray guidePicArrays = getResources().obtainTypedArray(R.array.guidePicArrays);
        imgView.setImageResource(guidePicArrays.getResourceId(position, 0));
        guidePicArrays.recycle();
    }

    /**
     * The index goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; a plain field would be lost.
     */
    public static GuideFragment newInstance(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }
}
