package com.soldebex.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldebex.DrawableIds;
import com.soldebex.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

public class OnboardingFragment extends Fragment {
    private static final String TAG = OnboardingFragment.class.getSimpleName();
    private ImageView illustration;
    private View rootView;
    private int sectionNumber;
    private WelcomeActivity activity;

    public static OnboardingFragment newInstance(int sectionNumber) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onboarding, container, false);
        illustration = (ImageView) rootView.findViewById(R.id.illustration);
        sectionNumber = getArguments().getInt("section_number");
        loadIllustration();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WelcomeActivity) getActivity();
    }

    private void loadIllustration() {
        int id = -1;
        try {
            Field field = DrawableIds.class.getField("onboarding_" + sectionNumber);
            id = field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {

        }
        if (id != -1)
            Picasso.with(getActivity()).load(id).fit().centerInside().into(illustration);
    }
}
