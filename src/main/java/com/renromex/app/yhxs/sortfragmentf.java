package com.renromex.app.yhxs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renromex.app.R;

/**
 * One category page: the list sortnovelrec, which main fills when the category's tab is first
 * selected.
 */
public class sortfragmentf extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yhxs_sortfragment, container, false);
    }
}
