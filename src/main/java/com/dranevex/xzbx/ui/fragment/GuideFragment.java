/*
 * Shows one page of a guide as three images described by a GuideViewInfoBean, which is passed
 * serialized under "bean". newInstance wraps the caller's arguments in a new Bundle.
 * onActivityCreated reads the bean and, when one is present, binds the images and the optional go
 * button. A tap on that button starts MainActivity and finishes the host activity.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GuideViewInfoBean;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

public class GuideFragment extends BaseFragment implements CustomClickListener{

    private View rootView ;

    public static GuideFragment newInstance(Bundle args) {
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide,null);
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments or no "bean" entry, the bean stays null and the page keeps its layout
        // defaults.
        GuideViewInfoBean guideViewInfoBean = null;
        if(getArguments() != null){

            guideViewInfoBean = (GuideViewInfoBean) getArguments().getSerializable("bean");
        }

        if(guideViewInfoBean != null){
            bindGuide(guideViewInfoBean);
        }
    }


    /**
     * Sets the title, centre and bottom images from the bean's resource ids.
     */
    private void bindGuide(GuideViewInfoBean guideViewInfoBean) {

        ((ImageView)rootView.findViewById(R.id.fragment_guide_title)).setImageResource(guideViewInfoBean.getTitlePictureId());
        ((ImageView)rootView.findViewById(R.id.fragment_guide_center)).setImageResource(guideViewInfoBean.getCenterPictureId());
        ((ImageView)rootView.findViewById(R.id.fragment_guide_bottom)).setImageResource(guideViewInfoBean.getBottomPictureId());

        ImageView goButton = (ImageView) rootView.findViewById(R.id.fragment_guide_go);

        // The bean decides whether the page shows the go button.
        if(guideViewInfoBean.isGoButtonIsShow()){
            goButton.setVisibility(View.VISIBLE);
        }else{
            goButton.setVisibility(View.GONE);
        }
        // The click listener is bound whether or not the button is visible.
        PageTracker.bindClick(goButton,this);
    }


    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void customClick(View v) {
        // The guide's activity is finished after launching the main screen.
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
