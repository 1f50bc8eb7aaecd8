package com.solmetro.school.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmetro.school.MainActivity;
import com.solmetro.school.R;

/**
 * Shown after a payment failed or was cancelled.
 */
public class FailureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_result, container, false);
        ((MainActivity) getActivity()).setTitle("  Payment");
        ((TextView) view.findViewById(R.id.text_result)).setText("Payment failed. No money was taken; please try again.");
        return view;
    }
}
