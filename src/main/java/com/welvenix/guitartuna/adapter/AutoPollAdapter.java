/*
 * Binds an effectively endless list in which position % 6 picks a string of the saved tuning. Each
 * row shows the string number, the note name and the frequency, all computed by this adapter's own
 * Audio. That Audio keeps the default 440 Hz reference rather than the tuner's.
 */
package com.welvenix.guitartuna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.core.Audio;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;

import java.util.Locale;

/**
 * 首页滚动列表：当前调弦（设置里的 "tuning"）六根弦的音名和频率，循环显示。
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {

    private Context context;
    private Audio audio = new Audio();

    public AutoPollAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_poll, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read on every bind, so a changed tuning shows as rows rebind. The stored value must
        // parse to 0..7, the row range of the table.
        int tuning = Integer.parseInt(SharedPreferencesUtils.getStringData(context, "tuning", "0"));
        int string = position % 6;
        int note = audio.numberPolyNotesArray[tuning][string];
        // Position 0 is index 0 and is labelled string 6. For note 28 the row reads E2 and 440 *
        // 2^(-29/12) ≈ 82.41 Hz.
        holder.name.setText(String.format(Locale.US, "%d弦  %s  %.2f Hz", 6 - string, Audio.getName(note), audio.getFrequency(note)));
    }

    @Override
    public int getItemCount() {
        // With MAX_VALUE items the list practically never ends, while the modulo repeats the six
        // strings.
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_auto_poll_name);
        }
    }
}
