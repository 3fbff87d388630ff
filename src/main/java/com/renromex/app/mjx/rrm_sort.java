package com.renromex.app.mjx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renromex.app.R;

/**
 * One 买家秀 page: a WebView (rrm_sort_webview) that main loads when the page's tab is first
 * selected.
 */
public class rrm_sort extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mjx_sort, container, false);
    }
}
