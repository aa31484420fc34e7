/*
 * Connects a TunerFragment to the views of its inflated layout, and later cuts that link again.
 * The constructor looks up each view it needs by resource id in one root view, checks its type and
 * stores it in a field of the fragment. unbind sets those same fields back to null. The
 * constructor needs the layout to exist already, and unbind may succeed only once per binding.
 */
package com.welvenix.guitartuna.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.customview.AutoFrameLayout;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object and release its views
 * without knowing which fields were bound.
 */
public class TunerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields are filled. It is non-null from construction until the first
     * unbind, which uses null to mark the binding as cleared.
     */
    public TunerFragment target;

    /**
     * source is the root searched for every id. Each lookup either returns a view of the requested
     * class or throws, so a constructor that returns has set all forty fields.
     */
    public TunerFragment_ViewBinding(TunerFragment target, View source) {
        this.target = target;

        // The quoted text only names the field in the error raised when the id is missing from
        // source or the view has another class; it plays no part in the lookup itself.
        target.bottom = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom, "field 'bottom'", ImageView.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.fragment_truner_setting, "field 'setting'", ImageView.class);
        target.autoFrame = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_frame, "field 'autoFrame'", AutoFrameLayout.class);
        target.displayAll = Utils.findRequiredViewAsType(source, R.id.activity_main_display_all, "field 'displayAll'", FrameLayout.class);
        target.left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_left_all, "field 'left_all'", LinearLayout.class);
        target.leftd = Utils.findRequiredViewAsType(source, R.id.activity_main_left_d, "field 'leftd'", TextView.class);
        target.lefta = Utils.findRequiredViewAsType(source, R.id.activity_main_left_a, "field 'lefta'", TextView.class);
        target.lefte = Utils.findRequiredViewAsType(source, R.id.activity_main_left_e, "field 'lefte'", TextView.class);
        target.right_all = Utils.findRequiredViewAsType(source, R.id.activity_main_right_all, "field 'right_all'", LinearLayout.class);
        target.rightg = Utils.findRequiredViewAsType(source, R.id.activity_main_right_g, "field 'rightg'", TextView.class);
        target.rightb = Utils.findRequiredViewAsType(source, R.id.activity_main_right_b, "field 'rightb'", TextView.class);
        target.righte = Utils.findRequiredViewAsType(source, R.id.activity_main_right_e, "field 'righte'", TextView.class);
        // Two fields are Switches, auto here and tuneSwitch below. The rest are ImageView,
        // FrameLayout, LinearLayout, TextView or the custom AutoFrameLayout, and any type mismatch
        // in the layout fails the whole constructor.
        target.auto = Utils.findRequiredViewAsType(source, R.id.activity_main_auto, "field 'auto'", Switch.class);
        target.autoTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_txt, "field 'autoTxt'", TextView.class);
        target.fb = Utils.findRequiredViewAsType(source, R.id.activity_main_fb, "field 'fb'", TextView.class);
        target.zzDown = Utils.findRequiredViewAsType(source, R.id.activity_main_zz_down, "field 'zzDown'", ImageView.class);
        target.tuneSwitch =Utils.findRequiredViewAsType(source, R.id.activity_main_tune_auto, "field 'tuneSwitch'", Switch.class);
        target.tuneTxt= Utils.findRequiredViewAsType(source, R.id.activity_main_tune_txt, "field 'tuneTxt'", TextView.class);
        target.tuneAll = Utils.findRequiredViewAsType(source, R.id.activity_main_tune_all, "field 'tuneAll'", LinearLayout.class);
        target.autoAll = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_all, "field 'autoAll'", LinearLayout.class);
        // The ykll ids form two groups of one LinearLayout and two TextViews each, while the bass
        // ids below form one LinearLayout with four TextViews.
        target.ykll_left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_all, "field 'ykll_left_all'", LinearLayout.class);
        target.ykll_leftc = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_c, "field 'ykll_leftc'", TextView.class);
        target.ykll_leftg = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_g, "field 'ykll_leftg'", TextView.class);
        target.ykll_right_all = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_all, "field 'ykll_right_all'", LinearLayout.class);
        target.ykll_righte = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_e, "field 'ykll_righte'", TextView.class);
        target.ykll_righta = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_a, "field 'ykll_righta'", TextView.class);
        target.bass_left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_all, "field 'bass_left_all'", LinearLayout.class);
        target.bass_leftg = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_g, "field 'bass_leftg'", TextView.class);
        target.bass_leftd = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_d, "field 'bass_leftd'", TextView.class);
        target.bass_lefta = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_a, "field 'bass_lefta'", TextView.class);
        target.bass_lefte = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_e, "field 'bass_lefte'", TextView.class);
        target.yinAll = Utils.findRequiredViewAsType(source, R.id.activity_main_yin_all, "field 'yinAll'", LinearLayout.class);
        target.left1 = Utils.findRequiredViewAsType(source, R.id.activity_main_yin_left1, "field 'left1'", TextView.class);
        target.left2 = Utils.findRequiredViewAsType(source, R.id.activity_main_yin_left2, "field 'left2'", TextView.class);
        target.right1 = Utils.findRequiredViewAsType(source, R.id.activity_main_yin_right1, "field 'right1'", TextView.class);
        target.right2 = Utils.findRequiredViewAsType(source, R.id.activity_main_yin_right2, "field 'right2'", TextView.class);
        // These ids, like the setting id above, use a fragment prefix rather than activity_main,
        // but they are searched in the same source, so they must sit in that same view hierarchy.
        target.permissionAll = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_permission_all, "field 'permissionAll'", LinearLayout.class);
        target.start =Utils.findRequiredViewAsType(source, R.id.fragment_tuner_permission_start, "field 'start'", TextView.class);
        target.huo =Utils.findRequiredViewAsType(source, R.id.fragment_tuner_huo, "field 'huo'", TextView.class);
        target.lx =Utils.findRequiredViewAsType(source, R.id.fragment_tuner_lx, "field 'lx'", TextView.class);
    }

    /**
     * Releases every view reference set by the constructor, and the binding cannot be reused
     * afterwards.
     */
    @Override
    public void unbind() {
        TunerFragment target = this.target;
        // A second call finds target already null and throws, so a double unbind shows up at once
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the binding's own reference before the fragment's fields are nulled through the
        // local copy, so this object no longer points at the fragment.
        this.target= null;

        // Every field assigned in the constructor is nulled here, and a field added to one list
        // must be added to the other, or its view outlives unbind.
        target.bottom = null;
        target.setting = null;
        target.autoFrame = null;
        target.displayAll = null;
        target.left_all = null;
        target.leftd = null;
        target.lefta = null;
        target.lefte = null;
        target.right_all = null;
        target.rightg = null;
        target.rightb = null;
        target.righte = null;
        target.auto = null;
        target.autoTxt = null;
        target.fb = null;
        target.zzDown = null;
        target.tuneSwitch = null;
        target.tuneTxt= null;
        target.tuneAll = null;
        target.autoAll = null;
        target.ykll_left_all = null;
        target.ykll_leftc = null;
        target.ykll_leftg = null;
        target.ykll_right_all = null;
        target.ykll_righte = null;
        target.ykll_righta = null;
        target.bass_left_all = null;
        target.bass_leftg = null;
        target.bass_leftd = null;
        target.bass_lefta = null;
        target.bass_lefte = null;

        target.yinAll = null;
        target.left1 = null;
        target.left2 = null;
        target.right1 = null;
        target.right2 = null;

        target.permissionAll=null;
        target.start=null;
        target.huo=null;
        target.lx=null;
    }
}
