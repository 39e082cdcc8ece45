/*
 * Settings panel with music and sound switches and an exit button, all reported through an
 * LYSettingCallBack that the caller sets. customPanel finds the switches and wires the buttons,
 * and onStart attaches this dialog as both switches' listener.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;

import java.util.HashMap;

// 设置：音乐、音效开关与退出，结果交给 LYSettingCallBack
public class SettingDialog extends LYBaseDialog implements CompoundButton.OnCheckedChangeListener {
    public static SettingDialog instance;
    public LYSettingCallBack callback;
    public HashMap<String, Boolean> settings;
    public CompoundButton musicSwitch;
    public CompoundButton soundSwitch;

    public SettingDialog(Context context, HashMap<String, Boolean> settings) {
        super(context);
        this.settings = settings;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_setting, null);
        musicSwitch = view.findViewById(R.id.switch_music);
        soundSwitch = view.findViewById(R.id.switch_sound);
        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling exit, so the panel is already closing when the callback
                // runs.
                dismiss();
                if (callback != null) {
                    callback.exit();
                }
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are set once shown, so the caller's initial setChecked reports nothing.
        musicSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles made while no callback is set are dropped, not queued.
        if (callback == null) {
            return;
        }
        // Only the two switches register this listener, so anything other than musicSwitch is
        // treated as the sound switch.
        if (buttonView == musicSwitch) {
            callback.music(isChecked);
        } else {
            callback.sound(isChecked);
        }
    }
}
