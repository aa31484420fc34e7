/*
 * Runs a live instrument tuner. On a background AsyncTask it records the microphone as 16-bit mono
 * PCM and runs TarsosDSP FFT_YIN pitch detection on it. It averages each batch of detected pitches
 * into one PitchDifference and hands it to the UI thread, where showPitchDifference updates the
 * frequency text and the TunerView. The TunerView calls back into the fragment to move the
 * indicator and note labels. Reference-note buttons play SoundPool samples and switch the tuner to
 * manual string selection. Lifecycle callbacks start and cancel the task through initRecord, while
 * state such as IS_RECORDING, tuningPosition and Constant.jtType/AUTOTXT is shared through static
 * fields.
 */
package com.welvenix.guitartuna.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.android.AndroidAudioInputStream;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.SettingActivity;
import com.welvenix.guitartuna.VideoActivity;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.customview.AutoFrameLayout;
import com.welvenix.guitartuna.interfaces.TunerFrLisenter;
import com.welvenix.guitartuna.interfaces.TunerLisenter;
import com.welvenix.guitartuna.manager.BaseApplication;
import com.welvenix.guitartuna.tuning.NoteFrequencyCalculator;
import com.welvenix.guitartuna.tuningmodel.PitchComparator;
import com.welvenix.guitartuna.tuningmodel.PitchDifference;
import com.welvenix.guitartuna.tuningmodel.Sampler;
import com.welvenix.guitartuna.tuningmodel.TunerView;
import com.welvenix.guitartuna.tuningmodel.Tuning;
import com.welvenix.guitartuna.tuningmodel.TuningMapper;
import com.welvenix.guitartuna.utils.AudioHelper;
import com.welvenix.guitartuna.utils.BufferUtils;
import com.welvenix.guitartuna.utils.CheckAudioPermission;
import com.welvenix.guitartuna.utils.HuoSongUtil;
import com.welvenix.guitartuna.utils.LogUtils;
import com.welvenix.guitartuna.utils.NoteUtil;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.SystemUtil;
import com.welvenix.guitartuna.utils.ToastUtil;
import com.welvenix.guitartuna.utils.TuneYinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements three listener roles: clicks on the note buttons, TunerLisenter callbacks from the
 * TunerView, and checked changes of the auto/manual switch.
 */
public class TunerFragment extends Fragment implements View.OnClickListener, TunerLisenter, CompoundButton.OnCheckedChangeListener {
    public static final int RECORD_AUDIO_PERMISSION = 0;
    public static boolean isAutoModeEnabled = true; // true 自动调弦，false 手动调弦
    public static boolean isDarkModeEnabled = false;
    /**
     * Set by initRecord to the result of checkStart, so it is true only when the tune preference
     * is on and record permission is granted.
     */
    public static boolean isRecordSR = false; // 是否开启调音

    /**
     * Read from the "tuning" preference by initYq on every resume or visibility change;
     * getCurrentTuning maps it to a Tuning.
     */
    public static int tuningPosition; // 当前的调弦方式
    /**
     * Refreshed from preferences on each getReferencePitch call, so it holds the last value read
     * rather than a value set here.
     */
    public static int referencePitch; // 标准音频率
    /**
     * getReferencePosition reports this value minus one, so the default 0 is reported as -1.
     */
    public static int referencePosition; // 标准音下标

    public static final String TAG_LISTENER_FRAGMENT = "listener_fragment";
    public static final String PREFS_FILE = "prefs_file";
    public static final String USE_DARK_MODE = "use_dark_mode";
    public static final String REFERENCE_PITCH = "reference_pitch";
    public static final String CURRENT_TUNING = "current_tuning";
    public static final String USE_SCIENTIFIC_NOTATION = "use_scientific_notation";


    /**
     * Filled on the audio thread by detectPitch and cleared after each batch of MIN_ITEMS_COUNT
     * entries are averaged.
     */
    public List<PitchDifference> pitchDifferences = new ArrayList<>();
    /**
     * With the default sizes, each 4096-sample window spans about 92.9 ms at 44100 Hz. A step of
     * 4096 - 3072 = 1024 samples gives a new window about every 23.2 ms. So 15 voiced windows give
     * one averaged update at most about every 348 ms.
     */
    public static int SAMPLE_RATE = 44100; // 采样率
    /**
     * Overwritten in initView from BufferUtils.getMaxBuffer, before any PitchListener can read it.
     */
    public static int BUFFER_SIZE = 4096; // 样本大小
    public static int OVERLAP = 3072; // 重复的样本数
    /**
     * Number of voiced windows averaged per published update.
     */
    public static int MIN_ITEMS_COUNT = 15;
    /**
     * Static and shared by every PitchListener. It is set on the first processed window and
     * cleared when the dispatcher is stopped, so each new task publishes one empty update first.
     */
    public static boolean IS_RECORDING = false;

    public SoundPool mSoundPool;
    /**
     * Set by the load-complete callback as soon as any one sample reports completion, whatever its
     * status.
     */
    public boolean isZb = false;
    /**
     * Sample IDs returned by SoundPool.load; they become invalid once mSoundPool is released in
     * onDestroyView.
     */
    public int guitar_e2, guitar_a2, guitar_d3, guitar_g3, guitar_b3, guitar_e4, bassg, bassd, bassa, basse, ykll_a, ykll_c, ykll_g, ykll_e;
    @BindView(R.id.activity_main_tune_all)
    public LinearLayout tuneAll;
    @BindView(R.id.activity_main_left_d)
    public TextView leftd;
    @BindView(R.id.activity_main_left_a)
    public TextView lefta;
    @BindView(R.id.activity_main_left_e)
    public TextView lefte;

    @BindView(R.id.activity_main_right_g)
    public TextView rightg;
    @BindView(R.id.activity_main_right_b)
    public TextView rightb;
    @BindView(R.id.activity_main_right_e)
    public TextView righte;

    @BindView(R.id.activity_main_ykll_left_c)
    public TextView ykll_leftc;

    @BindView(R.id.activity_main_ykll_left_g)
    public TextView ykll_leftg;
    @BindView(R.id.activity_main_ykll_right_a)
    public TextView ykll_righta;
    @BindView(R.id.activity_main_ykll_right_e)
    public TextView ykll_righte;

    @BindView(R.id.activity_main_left_all)
    public LinearLayout left_all;
    @BindView(R.id.activity_main_right_all)
    public LinearLayout right_all;

    @BindView(R.id.activity_main_ykll_left_all)
    public LinearLayout ykll_left_all;
    @BindView(R.id.activity_main_ykll_right_all)
    public LinearLayout ykll_right_all;

    @BindView(R.id.activity_main_bass_left_all)
    public LinearLayout bass_left_all;

    @BindView(R.id.activity_main_bottom)
    public ImageView bottom;


    @BindView(R.id.activity_main_yin_left1)
    public TextView left1;
    @BindView(R.id.activity_main_yin_left2)
    public TextView left2;

    @BindView(R.id.activity_main_yin_right1)
    public TextView right1;
    @BindView(R.id.activity_main_yin_right2)
    public TextView right2;

    @BindView(R.id.activity_main_tune_auto)
    public Switch tuneSwitch;
    @BindView(R.id.activity_main_tune_txt)
    public TextView tuneTxt;
    @BindView(R.id.activity_main_auto_all)
    public LinearLayout autoAll;

    @BindView(R.id.activity_main_zz_down)
    public ImageView zzDown;
    @BindView(R.id.activity_main_display_all)
    public FrameLayout displayAll;
    @BindView(R.id.activity_main_fb)
    public TextView fb;
    @BindView(R.id.activity_main_auto)
    public Switch auto;
    @BindView(R.id.activity_main_auto_txt)
    public TextView autoTxt;
    @BindView(R.id.activity_main_yin_all)
    public LinearLayout yinAll;
    @BindView(R.id.activity_main_bass_left_d)
    public TextView bass_leftd;
    @BindView(R.id.activity_main_bass_left_a)
    public TextView bass_lefta;
    @BindView(R.id.activity_main_bass_left_e)
    public TextView bass_lefte;

    @BindView(R.id.activity_main_bass_left_g)
    public TextView bass_leftg;
    @BindView(R.id.activity_main_auto_frame)
    public AutoFrameLayout autoFrame;
    @BindView(R.id.fragment_truner_setting)
    public ImageView setting;
    @BindView(R.id.fragment_tuner_huo)
    public TextView huo;
    @BindView(R.id.fragment_tuner_lx)
    public TextView lx;
    /**
     * Replaced wholesale by updateMap; getKey can search it by value.
     */
    public HashMap<Float, String> map = new HashMap<>();
    /**
     * Last indicator position and kind, replayed every 10 ms by mHandler.
     */
    public int xPos, yPos, type;
    public View view;
    public Unbinder unbinder;
    public PitchListener pitchListener;
    public boolean isAuto = true;
    /**
     * Used without a null check by the tune switch and the start button, so setLisenter must be
     * called before either can be used.
     */
    public TunerFrLisenter lisenter;
    /**
     * Set by setMemeber. While true, initAuto shows a placeholder instead of a frequency.
     */
    public boolean isStop = false;
    @BindView(R.id.fragment_tuner_permission_start)
    public TextView start;
    @BindView(R.id.fragment_tuner_permission_all)
    public LinearLayout permissionAll;


    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the fragment.
     * Message 0 re-adds the indicator at the stored position and re-posts itself every 10 ms. The
     * loop ends only through removeMessages in onPause or updatePosition.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                autoFrame.addImageView(xPos, yPos, type);
                mHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initView, because initView reads and configures the bound
        // fields.
        view = inflater.inflate(R.layout.fragment_tuner, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initSoundPoool();
        pitchListener = new PitchListener();
        // The task is cancelled without ever being executed, so isCancelled() is true. That lets
        // initRecord replace it with a fresh task and execute it, since an AsyncTask can run only
        // once.
        pitchListener.cancel(true);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views and then releases the SoundPool; onCreateView builds a new pool and
        // reloads every sample.
        unbinder.unbind();
        if (mSoundPool != null) {
            mSoundPool.release();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // cancel(true) interrupts the background thread. onCancelled and the next detectPitch call
        // then stop the dispatcher.
        pitchListener.cancel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops recording while hidden and ends the indicator replay loop. onResume restarts
        // recording through initRecord.
        pitchListener.cancel(true);
        mHandler.removeMessages(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                initYq();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or stops detection from the stored preference and the permission state, then
        // refreshes the instrument layout. The permission panel is shown only while getRecord
        // reports no permission.
        initRecord();
        initYq();
        if (!getRecord()) {
            permissionAll.setVisibility(View.VISIBLE);
        } else {
            permissionAll.setVisibility(View.GONE);
        }

    }

    public boolean getRecord() {
        // Checks permission through a different CheckAudioPermission call than checkStart does,
        // passing the package name.
        return CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO, "com.welvenix.guitartuna");
    }


    private void initView() {
        // The helper returns the window size at index 0 and the overlap at index 1.
        int[] maxBuffer = BufferUtils.getMaxBuffer();
        BUFFER_SIZE = maxBuffer[0];
        OVERLAP = maxBuffer[1];
        // Requests transient audio focus with no focus listener, and only logs failures.
        stopOther();
        FrameLayout.LayoutParams displayParams = (FrameLayout.LayoutParams) displayAll.getLayoutParams();
        // Sets the display area to half the screen width.
        displayParams.width = ScreenSizeUtils.getScreenSize()[0] / 2;
        displayAll.setLayoutParams(displayParams);
        SharedPreferencesUtils.saveBooleanData(getActivity(), Constant.AUTO, true);
        FrameLayout.LayoutParams framParams = (FrameLayout.LayoutParams) autoFrame.getLayoutParams();
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.zz_green, null);
        // The frame height is a quarter of the screen height minus the height of the green pointer
        // bitmap. For example, a 1920 px screen and a 96 px bitmap give 480 - 96 = 384 px. The
        // same height is passed to setAvgHeight.
        framParams.height = ScreenSizeUtils.getScreenSize()[1] / 4 - bitmap.getHeight();
        autoFrame.setLayoutParams(framParams);
        autoFrame.setAvgHeight(10, ScreenSizeUtils.getScreenSize()[1] / 4 - bitmap.getHeight());
        /**
         * 调音参数
         */
        SharedPreferencesUtils.saveBooleanData(getActivity(), Constant.AUTO, true);
        // AUTO is written as true just above, so each new view starts in auto mode.
        boolean autoMode = SharedPreferencesUtils.getBooleanData(getActivity(), Constant.AUTO, true);
        auto.setChecked(autoMode);
        initBottomParams();
        if (autoMode) {
            autoTxt.setText("自动");
        } else {
            autoTxt.setText("手动");
        }

        // The settings icon is hidden, but its click listener is still attached.
        setting.setVisibility(View.INVISIBLE);
        setting.setOnClickListener(this);

        leftd.setOnClickListener(this);
        lefta.setOnClickListener(this);
        lefte.setOnClickListener(this);

        rightg.setOnClickListener(this);
        rightb.setOnClickListener(this);
        righte.setOnClickListener(this);

        ykll_leftc.setOnClickListener(this);
        ykll_leftg.setOnClickListener(this);
        ykll_righte.setOnClickListener(this);
        ykll_righta.setOnClickListener(this);

        bass_leftg.setOnClickListener(this);
        bass_leftd.setOnClickListener(this);
        bass_lefta.setOnClickListener(this);
        bass_lefte.setOnClickListener(this);
        start.setOnClickListener(this);

        auto.setOnCheckedChangeListener(this);
        huo.setOnClickListener(this);
        lx.setOnClickListener(this);

        // Each toggle asks the host to request permission and forces the switch back off when
        // permission is missing. It then stores the choice as the tune preference and re-runs
        // initRecord to start or stop detection.
        tuneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                boolean checkRecordPermission = CheckAudioPermission.checkRecordPermission(getActivity());
                lisenter.initPermission();
                if (!checkRecordPermission) {
                    tuneSwitch.setChecked(checkRecordPermission);
                }
                SharedPreferencesUtils.saveBooleanData(getActivity(), Constant.isTune, isSelected);
                initRecord();

            }
        });


    }

    public void initRecord() {
        // setChecked fires the tune switch listener only when the value changes. That listener
        // calls initRecord again; the second pass computes the same value, so the re-entry stops
        // there.
        isRecordSR = checkStart();
        SystemUtil.print("##############isRecordSR:" + isRecordSR);
        tuneSwitch.setChecked(isRecordSR);
        if (!isRecordSR) {
            autoAll.setVisibility(View.INVISIBLE);
            tuneAll.setVisibility(View.VISIBLE);
            tuneTxt.setText("开始调音");
            pitchListener.cancel(true);

        } else {
            autoAll.setVisibility(View.VISIBLE);
            tuneAll.setVisibility(View.INVISIBLE);
            tuneTxt.setText("停止调音");
            // A running task is left alone, so repeated resumes do not open a second recorder;
            // only a cancelled task is replaced.
            if (pitchListener.isCancelled()) {
                pitchListener = new PitchListener();
                if (isRecordSR) {
                    pitchListener.execute();
                }
            }
        }

    }


    private void updateNoteName(String name) {
        // Uses entries 0, 1, 3 and 4 of the returned array, so it needs at least five entries;
        // entry 2 is not displayed here.
        String[] yin = TuneYinUtils.getYin(name);

        left1.setText(yin[0]);
        left2.setText(yin[1]);

        right1.setText(yin[3]);
        right2.setText(yin[4]);
    }

    private void stopOther() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every key linearly and collects those whose value equals val. An empty map yields an
     * empty list, several matching keys all get returned, and their order follows the map's key
     * iteration. A null value in the map throws, because equals is called on it.
     */
    public List<Object> getKey(Map map, Object val) {
        List<Object> KeyList = new ArrayList();
        Iterator it = map.keySet().iterator();
        Object obKey;
        while (it.hasNext()) {
            obKey = it.next();
            if (map.get(obKey).equals(val)) {
                KeyList.add(obKey);
            }
        }
        return KeyList;
    }

    private void initBottomParams() {
        FrameLayout.LayoutParams framParams = (FrameLayout.LayoutParams) yinAll.getLayoutParams();
        // For example, a 1920 px screen at density 3 gives 960 - 180 = 780 px as the top margin.
        framParams.topMargin = ScreenSizeUtils.getScreenSize()[1] / 2 - ScreenSizeUtils.dip2px(getActivity(), 60);
        yinAll.setLayoutParams(framParams);
    }


    private void initSoundPoool() {
        AudioAttributes attr = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();

        // Allows at most five sample streams to play at once.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(attr)
                .build();

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                isZb = true;
            }
        });
        // Each load returns the sample ID that onClick later passes to play; priority 1 is the
        // same for every sample.
        guitar_e2 = mSoundPool.load(getActivity(), R.raw.e2, 1);
        guitar_a2 = mSoundPool.load(getActivity(), R.raw.a2, 1);
        guitar_d3 = mSoundPool.load(getActivity(), R.raw.d3, 1);
        guitar_g3 = mSoundPool.load(getActivity(), R.raw.g3, 1);
        guitar_b3 = mSoundPool.load(getActivity(), R.raw.b3, 1);
        guitar_e4 = mSoundPool.load(getActivity(), R.raw.e4, 1);

        ykll_a = mSoundPool.load(getActivity(), R.raw.ua5, 1);
        ykll_c = mSoundPool.load(getActivity(), R.raw.uc5, 1);
        ykll_g = mSoundPool.load(getActivity(), R.raw.ug5, 1);
        ykll_e = mSoundPool.load(getActivity(), R.raw.ue5, 1);

        bassg = mSoundPool.load(getActivity(), R.raw.bass_g, 1);
        bassd = mSoundPool.load(getActivity(), R.raw.bass_d, 1);
        bassa = mSoundPool.load(getActivity(), R.raw.bass_a, 1);
        basse = mSoundPool.load(getActivity(), R.raw.bass_e, 1);

    }

    /**
     * Each guitar button sets the ring volume and highlights its string through updateState. It
     * pauses all playing samples so reference notes do not overlap, then plays its sample once at
     * full volume and normal rate. It also forces manual mode and records the string for the
     * tuner: 1 D3, 2 A2, 3 E2, 4 G3, 5 B3, 6 E4. Ukulele and bass buttons only play their sample.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_tuner_permission_start:
                SystemUtil.print("###################start");
                lisenter.initPermission();
                break;
            case R.id.activity_main_left_d:
                AudioHelper.setRingVolume(getActivity());
                updateState(1);
                mSoundPool.autoPause();
                mSoundPool.play(guitar_d3, 1, 1, 0, 0, 1);
                // Unchecking fires onCheckedChanged only if the switch was on. That path saves
                // AUTO as false and shows the manual label, but leaves the highlight just set.
                auto.setChecked(false);
                isAuto = false;
                Constant.jtType = 1;
                Constant.AUTOTXT = "D3";
                break;
            case R.id.activity_main_left_a:
                AudioHelper.setRingVolume(getActivity());
                updateState(2);
                mSoundPool.autoPause();
                mSoundPool.play(guitar_a2, 1, 1, 0, 0, 1);
                auto.setChecked(false);
                isAuto = false;
                Constant.jtType = 2;
                Constant.AUTOTXT = "A2";
                break;
            case R.id.activity_main_left_e:
                AudioHelper.setRingVolume(getActivity());
                updateState(3);
                mSoundPool.autoPause();
                mSoundPool.play(guitar_e2, 1, 1, 0, 0, 1);
                auto.setChecked(false);
                isAuto = false;
                Constant.jtType = 3;
                Constant.AUTOTXT = "E2";
                break;
            case R.id.activity_main_right_g:
                AudioHelper.setRingVolume(getActivity());
                updateState(4);
                mSoundPool.autoPause();
                mSoundPool.play(guitar_g3, 1, 1, 0, 0, 1);
                auto.setChecked(false);
                isAuto = false;
                Constant.jtType = 4;
                Constant.AUTOTXT = "G3";
                break;
            case R.id.activity_main_right_b:
                AudioHelper.setRingVolume(getActivity());
                updateState(5);
                mSoundPool.autoPause();
                mSoundPool.play(guitar_b3, 1, 1, 0, 0, 1);
                auto.setChecked(false);
                isAuto = false;
                Constant.jtType = 5;
                Constant.AUTOTXT = "B3";
                break;
            case R.id.activity_main_right_e:
                AudioHelper.setRingVolume(getActivity());
                updateState(6);
                mSoundPool.autoPause();
                mSoundPool.play(guitar_e4, 1, 1, 0, 0, 1);
                auto.setChecked(false);
                isAuto = false;
                Constant.jtType = 6;
                Constant.AUTOTXT = "E4";

                break;

            case R.id.activity_main_ykll_left_c:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(ykll_c, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_ykll_left_g:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(ykll_g, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_ykll_right_e:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(ykll_e, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_ykll_right_a:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(ykll_a, 1, 1, 0, 0, 1);
                break;


            case R.id.activity_main_bass_left_a:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(bassa, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_d:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(bassd, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_e:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(basse, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_g:
                AudioHelper.setRingVolume(getActivity());
                mSoundPool.autoPause();
                mSoundPool.play(bassg, 1, 1, 0, 0, 1);
                break;
            case R.id.fragment_truner_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.fragment_tuner_huo:
                // A toast is shown only when the song list is empty; otherwise the click does
                // nothing here.
                if (HuoSongUtil.getInstance().getHUoBean().size() <= 0) {
                    ToastUtil.getlongToast(getActivity(), "最火歌曲加载失败，请稍后再试").show();
                }
                break;
            case R.id.fragment_tuner_lx:
                Intent intentVideo = new Intent(getActivity(), VideoActivity.class);
                startActivity(intentVideo);


                break;
            default:
                break;
        }
    }

    private boolean checkStart() {
        // The tune preference defaults to true, so with permission granted, detection starts on
        // first use.
        boolean isTune = SharedPreferencesUtils.getBooleanData(getActivity(), Constant.isTune, true);
        boolean hasPermission = CheckAudioPermission.checkRecordPermission(getActivity());
        return isTune && hasPermission;
    }

    /**
     * Type 0 clears every highlight and resets Constant.jtType to -1 and Constant.AUTOTXT to
     * empty. Types 1 to 6 highlight exactly one of the six guitar strings and leave Constant
     * alone, which onClick sets itself. Any other value changes nothing.
     */
    public void updateState(int type) {
        if (type == 0) {
            Constant.jtType = -1;
            Constant.AUTOTXT = "";
            leftd.setSelected(false);
            lefta.setSelected(false);
            lefte.setSelected(false);
            rightg.setSelected(false);
            rightb.setSelected(false);
            righte.setSelected(false);
        } else if (type == 1) {
            leftd.setSelected(true);
            lefta.setSelected(false);
            lefte.setSelected(false);
            rightg.setSelected(false);
            rightb.setSelected(false);
            righte.setSelected(false);
        } else if (type == 2) {
            leftd.setSelected(false);
            lefta.setSelected(true);
            lefte.setSelected(false);
            rightg.setSelected(false);
            rightb.setSelected(false);
            righte.setSelected(false);
        } else if (type == 3) {
            leftd.setSelected(false);
            lefta.setSelected(false);
            lefte.setSelected(true);
            rightg.setSelected(false);
            rightb.setSelected(false);
            righte.setSelected(false);
        } else if (type == 4) {
            leftd.setSelected(false);
            lefta.setSelected(false);
            lefte.setSelected(false);
            rightg.setSelected(true);
            rightb.setSelected(false);
            righte.setSelected(false);
        } else if (type == 5) {
            leftd.setSelected(false);
            lefta.setSelected(false);
            lefte.setSelected(false);
            rightg.setSelected(false);
            rightb.setSelected(true);
            righte.setSelected(false);
        } else if (type == 6) {
            leftd.setSelected(false);
            lefta.setSelected(false);
            lefte.setSelected(false);
            rightg.setSelected(false);
            rightb.setSelected(false);
            righte.setSelected(true);
        }
    }


    /**
     * Each instance can execute only once. Progress values are averaged PitchDifferences, or an
     * empty call that clears the display.
     */
    public class PitchListener extends AsyncTask<Void, PitchDifference, Void> {

        public AudioDispatcher audioDispatcher;

        private PitchListener() {
        }

        @Override
        public Void doInBackground(Void... arg) {
            // The handler and the reading loop both run on this background thread, because the
            // dispatcher is run directly below.
            PitchDetectionHandler pitchDetectionHandler = this::detectPitch;
            AudioProcessor pitchAudioProcessor = new PitchProcessor(
                    PitchProcessor.PitchEstimationAlgorithm.FFT_YIN,
                    SAMPLE_RATE,
                    BUFFER_SIZE,
                    pitchDetectionHandler);
            int sampleRate = SAMPLE_RATE;
            int audioBufferSize = BUFFER_SIZE;
            int bufferOverlap = OVERLAP;
            // Open the default microphone as a mono 16 bit stream
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize is in bytes, so half of it is the minimum in 16-bit samples.
            // Creation stops with an exception if one analysis window holds fewer samples than
            // that.
            if (minBufferSize / 2 > audioBufferSize) {
                throw new IllegalArgumentException("Buffer size too small should be at least " + (minBufferSize * 2));
            }
            // The record buffer is audioBufferSize * 2 bytes, exactly one window of 16-bit
            // samples; for example, 4096 samples need 8192 bytes.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize * 2);
            // Describes the stream as 16-bit, mono, signed and little-endian at the sample rate
            // used above.
            TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
            AndroidAudioInputStream audioStream = new AndroidAudioInputStream(audioRecord, format);
            audioRecord.startRecording();
            // If another app holds the microphone, recording does not start. A toast is shown, the
            // recorder is released and the task ends; the next resume tries again.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // Toasts can only be shown from a thread with a looper
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseApplication.getContext(), "您的麦克风被占用，请关闭其他软件", Toast.LENGTH_SHORT).show();
                    }
                });
                audioRecord.release();
                return null;
            }
            // Each window holds audioBufferSize samples and shares bufferOverlap samples with the
            // previous one. run blocks this thread until stop is called.
            audioDispatcher = new AudioDispatcher(audioStream, audioBufferSize, bufferOverlap);
            audioDispatcher.addAudioProcessor(pitchAudioProcessor);
            audioDispatcher.run();
            return null;
        }

        /**
         * Cancellation is checked on every window so the blocking dispatcher loop ends soon after
         * cancel. The first window publishes an empty update. A pitch of -1 means no pitch was
         * found, and such windows are skipped without counting toward the batch. After
         * MIN_ITEMS_COUNT voiced windows, their average is published and the list is emptied.
         */
        public void detectPitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {

            if (isCancelled()) {
                stopAudioDispatcher();
                return;
            }

            if (!IS_RECORDING) {
                IS_RECORDING = true;
                publishProgress();
            }

            final float pitch = pitchDetectionResult.getPitch();
            if (pitch == -1) return;

            PitchDifference pitchDifference = PitchComparator.retrieveNote(pitch);
            pitchDifferences.add(pitchDifference);

            if (pitchDifferences.size() >= MIN_ITEMS_COUNT) {
                PitchDifference averagePitchDifference = Sampler.calculateAverageDifference(pitchDifferences);
                publishProgress(averagePitchDifference);
                pitchDifferences.clear();
            }

        }

        @Override
        public void onCancelled(Void aVoid) {
            stopAudioDispatcher();
        }

        private void stopAudioDispatcher() {
            // The null check covers a task cancelled before it created a dispatcher, such as the
            // one made in onCreateView. Clearing IS_RECORDING only on an actual stop lets the next
            // task send its initial empty update.
            if (audioDispatcher != null && !audioDispatcher.isStopped()) {
                audioDispatcher.stop();
                IS_RECORDING = false;
            }
        }


        @Override
        public void onProgressUpdate(PitchDifference... pitchDifferences) {
            if (pitchDifferences != null) {
                if (pitchDifferences.length > 0) {
                    showPitchDifference(pitchDifferences[0]);
                } else {
                    showPitchDifference(null);
                }
            }
        }
    }

    private void initBottom(PitchDifference pitchDifference) {
        // A null difference leaves the note labels unchanged.
        if (pitchDifference != null) {
            updateNoteName(getNoteName(pitchDifference));
        }
    }

    private String getNoteName(PitchDifference pitchDifference) {
        // Joins the closest note's scientific name with its sign.
        String scientific = pitchDifference.closest.getName().getScientific();
        String sign = pitchDifference.closest.getSign();
        return scientific + sign;
    }

    public void showPitchDifference(PitchDifference pitchDifference) {
        // The view is looked up on each update. this is passed as the fragment that implements
        // TunerLisenter, and invalidate forces a redraw with the new difference.
        TunerView tunerView = view.findViewById(R.id.activity_main_display);

        if (pitchDifference != null) {
            if (NoteUtil.isLowOctave(pitchDifference)) {
                if (Constant.AUTOTXT.equals("G3")) {
                }
            }
            if (pitchDifference.closest.getOctave() > 5) {
                if (Constant.AUTOTXT.equals("G3")) {

                }
            }
        }


        initAuto(pitchDifference);

        tunerView.setPitchDifference(pitchDifference, this);
        tunerView.invalidate();
    }

    /**
     * Recomputes the closest note's frequency at the current reference pitch and adds the
     * deviation to it. For example, a 440.0 Hz note with a deviation of 2.34 shows "442.3HZ". Each
     * shown value is also written through LogUtils. A null difference leaves the text as it was.
     */
    public void initAuto(PitchDifference pitchDifference) {
        if (pitchDifference != null) {
            if (isStop) {
                fb.setText("****HZ");
            } else {
                NoteFrequencyCalculator calculator = new NoteFrequencyCalculator(getReferencePitch());
                double frequency = calculator.getFrequency(pitchDifference.closest);
                double detectedFrequency = frequency + pitchDifference.deviation;
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                fb.setText(decimalFormat.format(detectedFrequency) + "HZ");
                LogUtils.saveLog(getActivity(), decimalFormat.format(detectedFrequency) + "HZ");

            }
        }
    }

    /**
     * Depends on tuningPosition, which initYq refreshes.
     */
    public static Tuning getCurrentTuning() {
        return TuningMapper.getTuningFromPosition(tuningPosition);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferencesUtils.saveBooleanData(getActivity(), Constant.AUTO, isChecked);
        isAuto = isChecked;
        if (isAuto) {
            autoTxt.setText("自动");
            updateState(0);
        } else {
            autoTxt.setText("手动");
        }
    }

    public static int getReferencePitch() {
        // The reference pitch is stored as a string and defaults to "440". A value that is not an
        // integer makes parseInt throw.
        referencePitch = Integer.parseInt(SharedPreferencesUtils.getStringData(BaseApplication.getContext(),
                Constant.rate_type, "440"));
        return referencePitch;
    }

    public static int getReferencePosition() {
        return referencePosition - 1;
    }

    /**
     * 设置松开和落下的时候的状态
     *
     * @param b
     */
    public void setMemeber(boolean b) {
        if (b) {
            isStop = false;
            Constant.isStop = false;
            zzDown.setVisibility(View.INVISIBLE);
        } else {
            isStop = true;
            Constant.isStop = true;
            zzDown.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updatePosition(int x, int y, int type, String name, PitchDifference pitchDifference) {
        // Cancels any pending replay first. Type 2 therefore stops the indicator loop without
        // drawing. Other types center the image by shifting x left by half the count_text_offset
        // dimension; for example, x = 500 with a 40 px offset gives 480. They draw immediately and
        // restart the 10 ms replay. name and pitchDifference are not used here.
        mHandler.removeMessages(0);
        if (type != 2) {
            xPos = (int) (x - getResources().getDimension(R.dimen.count_text_offset) / 2);
            yPos = y;
            this.type = type;
            autoFrame.addImageView(xPos, yPos, type);
            mHandler.sendEmptyMessageDelayed(0, 10);
        }
    }

    @Override
    public void updateName(String name) {
        updateNoteName(name);
    }

    @Override
    public void updateMap(HashMap<Float, String> map) {
        // Keeps the caller's map itself rather than merging its entries.
        this.map = map;
    }

    private void initYq() {
        SystemUtil.print("@@@@@@@@@@@onResume");
        // The tuning position is stored as a string and defaults to "0"; a non-integer value makes
        // parseInt throw.
        tuningPosition = Integer.parseInt(SharedPreferencesUtils.getStringData(getActivity(), "tuning", "0"));
        String instrumentType = SharedPreferencesUtils.getStringData(getActivity(), Constant.yq_type, "吉他");
        // Every button group is hidden first, so only the group matching the stored instrument is
        // shown. An unknown instrument leaves all groups hidden and the bottom image unchanged.
        left_all.setVisibility(View.GONE);
        right_all.setVisibility(View.GONE);
        ykll_left_all.setVisibility(View.GONE);
        ykll_right_all.setVisibility(View.GONE);
        bass_left_all.setVisibility(View.GONE);

        if (instrumentType.equalsIgnoreCase("特殊调弦")) {
            // Every branch except the default instrument forces auto mode on. If the switch was
            // off, onCheckedChanged clears the string highlight.
            auto.setChecked(true);
            bottom.setImageResource(R.mipmap.tstx);

        } else if (instrumentType.equalsIgnoreCase("吉他")) {
            bottom.setImageResource(R.mipmap.liuxuan2);
            // The default instrument clears the string highlight but leaves the auto switch as it
            // is.
            updateState(0);
            left_all.setVisibility(View.VISIBLE);
            right_all.setVisibility(View.VISIBLE);
        } else if (instrumentType.equalsIgnoreCase("尤克里里")) {
            auto.setChecked(true);
            bottom.setImageResource(R.mipmap.ykll);
            ykll_left_all.setVisibility(View.VISIBLE);
            ykll_right_all.setVisibility(View.VISIBLE);
        } else if (instrumentType.equalsIgnoreCase("贝斯")) {
            auto.setChecked(true);
            bass_left_all.setVisibility(View.VISIBLE);
            bottom.setImageResource(R.mipmap.bs);
        } else if (instrumentType.equalsIgnoreCase("其他乐器")) {
            auto.setChecked(true);
            bottom.setImageResource(R.mipmap.qtyq);
        }
    }

    public void setLisenter(TunerFrLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public static boolean isAutoModeEnabled() {
        return isAutoModeEnabled;
    }

    public static boolean isDarkModeEnabled() {
        return isDarkModeEnabled;
    }

    /**
     * Restarts detection without checking the tune preference or permission. The null check
     * matters only before onCreateView has created the first task.
     */
    public void start() {
        if (pitchListener != null) {
            pitchListener.cancel(true);
            pitchListener = new PitchListener();
            pitchListener.execute();
        }
    }
}
