package com.et.chinaqiyun.fragments;

import android.support.v4.app.Fragment;

/**
 * 关于我们
 */
public class AboutMeFragment extends Fragment {


}
