/*
 * Replacement for the equalizer fragment the Equalizer screen embeds (README.md, section
 * Stand-ins): one SeekBar per band of an android.media.audiofx.Equalizer on the given audio
 * session; moving a bar sets that band's level.
 */
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {

    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorStateList accent = ColorStateList.valueOf(requireArguments().getInt("accentColor"));
        equalizer = new Equalizer(0, requireArguments().getInt("audioSessionId"));
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        LinearLayout bands = new LinearLayout(getContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short thisBand = band;
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(equalizer.getProperties().bandLevels[band] - minLevel);
            bar.setProgressTintList(accent);
            bar.setThumbTintList(accent);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (minLevel + progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(bar);
        }
        return bands;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        equalizer.release();
    }

    public static class Builder {

        private final Bundle arguments = new Bundle();

        public Builder setAccentColor(int accentColor) {
            arguments.putInt("accentColor", accentColor);
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            arguments.putInt("audioSessionId", audioSessionId);
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
