/*
 * Shows one video in a fragment. onCreateView inflates the layout, binds the player view through
 * ButterKnife and hands the player a fixed URL. Pause and release calls follow the fragment's
 * lifecycle and visibility hint, so playback stops when the page is paused, hidden or torn down.
 */
package com.welvenix.guitartuna.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvenix.guitartuna.R;

import org.song.videoplayer.DemoQSVideoView;

public class HxFragment extends Fragment {

    public Unbinder unbinder;

    @BindView(R.id.fragment_hx_video)
    public DemoQSVideoView videoView;

    private void initializePlayer() {
        String url ="https://media.example//storage/202510/2ff671f8f636e6a94c071a8337b5bea8.mp4";
        videoView.setUp(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hx, container, false);
        unbinder = ButterKnife.bind(this, view);
        initializePlayer();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case acts, and showing the page again does not resume playback.
        // videoView may still be null here because the hint can arrive before onCreateView has
        // bound the view.
        if(!isVisibleToUser){
           if(videoView!=null){
               videoView.pause();
           }
        }
    }
}
