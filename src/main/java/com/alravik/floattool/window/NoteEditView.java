/*
 * Full-screen floating editor for one note, with an optional alarm time and an option to pin the
 * note's text to the main floating view. It starts blank for a new note, and setNoteInfo loads an
 * existing note with its alarm and pin state. The picker and buttons change the shared alarmTime
 * and floatPinned fields, which saveNote reads to update or insert the note, schedule a broadcast
 * through setAlart and record the pinned note in preferences through saveFloatNote. An alarmTime
 * of 0 means no alarm throughout.
 */
package com.alravik.floattool.window;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assistive.quicktouch.R;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.CommonUtil;
import com.alravik.floattool.util.FloatParamsFactory;
import com.alravik.floattool.util.NotificationHelper;
import com.alravik.floattool.util.PrefsHelper;
import com.alravik.floattool.util.UmengEventLogger;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

/**
 * 便签编辑
 */
public class NoteEditView extends MaskView implements View.OnClickListener {

    private WindowManager.LayoutParams layoutParams;
    private ImageView deleteButton, saveButton;
    private TextView alarmButton, floatButton, timeCancelButton, timeOkButton, closeAlarmButton, titleView;
    private EditText noteEditText;
    private LinearLayout timeSelectLayout;
    private View hintLayout;
    /**
     * Whether saving pins this note's text; flipped by toggleFloat and loaded from preferences in
     * setNoteInfo.
     */
    private boolean floatPinned;
    /**
     * Alarm moment in epoch milliseconds; 0 means no alarm.
     */
    private long alarmTime = 0;
    /**
     * Null for a new note, which makes saveNote insert instead of update.
     */
    private NoteInfoBean noteInfo;
    private Context context;
    private SingleDateAndTimePicker datePicker;


    public NoteEditView(@NonNull Context context) {
        this(context, null);
    }

    public NoteEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.float_note_edit, this);
        layoutParams = FloatParamsFactory.getInstance().createLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        deleteButton = (ImageView) findViewById(R.id.note_delete);
        saveButton = (ImageView) findViewById(R.id.note_save);
        alarmButton = (TextView) findViewById(R.id.note_alert);
        floatButton = (TextView) findViewById(R.id.note_alert_float);
        timeCancelButton = (TextView) findViewById(R.id.note_time_cancle);
        closeAlarmButton = (TextView) findViewById(R.id.note_time_close_alart);
        timeOkButton = (TextView) findViewById(R.id.note_time_ok);
        titleView = (TextView) findViewById(R.id.note_title);
        timeSelectLayout = (LinearLayout) findViewById(R.id.note_time_select_ll);
        hintLayout = findViewById(R.id.float_hint_layout);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        floatButton.setOnClickListener(this);
        timeCancelButton.setOnClickListener(this);
        closeAlarmButton.setOnClickListener(this);
        timeOkButton.setOnClickListener(this);
        noteEditText = (EditText) findViewById(R.id.note_et);
        datePicker = (SingleDateAndTimePicker) findViewById(R.id.note_day_picker);
        datePicker.setCyclic(false);
        // Every scroll of the picker overwrites alarmTime, even before OK is pressed, which is why
        // the cancel and close buttons reset it to 0.
        datePicker.addOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                alarmTime = date.getTime();
            }
        });


        // Posted so focus and the forced soft keyboard are requested once the view has been
        // attached, not inside the constructor.
        noteEditText.post(new Runnable() {
            @Override
            public void run() {
                noteEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(noteEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        // Tapping the hint dismisses the pin guide.
        findViewById(R.id.float_alart_hint).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintLayout.setVisibility(GONE);
            }
        });

        // A background tap closes the editor without saving, hiding the keyboard first.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyboard(noteEditText);
                FloatWindowManager.getInstance().showMainView();
                FloatWindowManager.getInstance().removeView(2);
            }
        });

        onInit();
    }

    /**
     * A new note's title is today's date; setNoteInfo shows an existing note's edit date instead.
     */
    private void onInit() {
        titleView.setText(DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE));
    }

    /**
     * Stores the pinned note's id and text and pushes the text to the main view at once; callers
     * pass -1 and an empty string to unpin.
     */
    private void saveFloatNote(int id,String text){
        PrefsHelper.putInt(context,UmengEventLogger.alertIdKey,id);
        PrefsHelper.putString(context,UmengEventLogger.alertTxtKey,text);
        FloatWindowManager.getInstance().getMainView().setFloatText(text);
    }

    /**
     * Only flips the local flag; nothing is persisted until saveNote. The guide hint appears only
     * the first time, since its preference defaults to true and is then set to false.
     */
    private void toggleFloat() {
        floatPinned = !floatPinned;
        floatButton.setSelected(floatPinned);
        if (PrefsHelper.getBoolean(context, UmengEventLogger.alertGuideKey, true)) {
            hintLayout.setVisibility(VISIBLE);
            PrefsHelper.putBoolean(context, UmengEventLogger.alertGuideKey, false);
        }
    }

    /**
     * Switches between picker mode and editing mode based on whether the picker is currently
     * shown, always clearing the alarm button's selected state; the OK handler re-selects it
     * afterwards.
     */
    private void toggleAlarmPicker() {

        alarmButton.setSelected(false);
        if (datePicker.isShown()) {
            alarmButton.setText(R.string.alarm);
            datePicker.setVisibility(GONE);
            timeSelectLayout.setVisibility(GONE);
            floatButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
            saveButton.setVisibility(VISIBLE);
        } else {
            alarmButton.setText(R.string.alarm_set);
            datePicker.setVisibility(VISIBLE);
            timeSelectLayout.setVisibility(VISIBLE);
            floatButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            saveButton.setVisibility(GONE);

            // When the picker reopens it starts at the previously chosen alarm instead of its
            // default.
            if (alarmTime > 0)
                datePicker.setDefaultDate(new Date(alarmTime));
        }
    }

    /**
     * Empty text saves nothing, even for an existing note, so its other changes are dropped.
     */
    private void saveNote() {
        String text = noteEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (noteInfo != null) {//修改
                if (!noteInfo.content.equals(text)) {
                    noteInfo.content = text;
                }
                // The alarm fields are always overwritten from alarmTime, so an alarm that was
                // closed is cleared on update.
                noteInfo.alartTime = alarmTime;
                noteInfo.isAlart = alarmTime > 0;
                AppDataBase.getInstance().getNoteDao().update(noteInfo);
                setAlart(noteInfo);
                // If the note is pinned its id and text are stored; if it is unpinned but was the
                // pinned note, the pin is cleared.
                int alertId = PrefsHelper.getInt(context,UmengEventLogger.alertIdKey,-1);
                if (floatPinned){
                    saveFloatNote(noteInfo.id,text);
                }else if (alertId==noteInfo.id){
                    saveFloatNote(-1,"");
                }

            } else {//添加
                NoteInfoBean info = new NoteInfoBean(System.currentTimeMillis(), text, alarmTime > 0, alarmTime, floatPinned);
                // The row id returned by insert is cast to int and assigned so the alarm and pin
                // below refer to the stored row.
                long id =AppDataBase.getInstance().getNoteDao().insert(info);
                info.id = (int) id;
                if (alarmTime > -1L) {
                    setAlart(info);
                    if (floatPinned){
                        saveFloatNote(info.id,text);
                    }
                }
            }
        }

    }

    /**
     * Schedules only alarms that are enabled and not in the past; a past time schedules nothing.
     */
    private void setAlart(NoteInfoBean noteInfo) {
        if (noteInfo.isAlart && noteInfo.alartTime >= System.currentTimeMillis()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(NotificationHelper.ACTION_BROAD);
            intent.putExtra(NotificationHelper.EXTRA_NOTE, noteInfo.id);
            // An explicit component sends the broadcast to the named receiver class.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.alravik.floattool.weight.NoteReceiver"));
            // The request code is the hash of the id as a string, e.g. id 7 gives "7".hashCode() =
            // 55, so each note has its own PendingIntent and FLAG_UPDATE_CURRENT replaces a
            // rescheduled note's extras instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    String.valueOf(noteInfo.id).hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            // RTC_WAKEUP fires at the wall-clock time and wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, noteInfo.alartTime, pendingIntent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_delete:  //删除，退出
                // A new, unsaved note has nothing to delete and the editor just closes; a deleted
                // note that was pinned is also unpinned.
                if (noteInfo != null) {
                    AppDataBase.getInstance().deleteNote(noteInfo);
                    int alartEditId = PrefsHelper.getInt(context,UmengEventLogger.alertIdKey,-1);
                    if (alartEditId == noteInfo.id){
                        saveFloatNote(-1,"");
                    }
                }
                CommonUtil.hideKeyboard(noteEditText);
                FloatWindowManager.getInstance().showMainView();
                FloatWindowManager.getInstance().removeView(2);
                break;
            case R.id.note_save: //保存 ，退出
                CommonUtil.hideKeyboard(noteEditText);
                // The window is removed before saveNote runs; saveNote still reads the text from
                // this view's EditText.
                FloatWindowManager.getInstance().showMainView();
                FloatWindowManager.getInstance().removeView(2);
                saveNote();
                break;
            case R.id.note_alert: //选择提醒时间
                toggleAlarmPicker();
                CommonUtil.hideKeyboard(noteEditText);
                break;
            case R.id.note_alert_float: //固定浮窗
                toggleFloat();
                break;
            case R.id.note_time_ok://保存提醒时间
                toggleAlarmPicker();
                // Pressing OK without moving the picker sets the alarm to the current moment.
                if (alarmTime == 0) {
                    alarmTime = System.currentTimeMillis();
                }
                alarmButton.setText(CommonUtil.formatDateTime(alarmTime));
                alarmButton.setSelected(true);
                break;
            case R.id.note_time_cancle: //取消设置提醒
                // Cancel discards the picked time; toggleAlarmPicker hides the picker and restores
                // the button's default text.
                alarmTime = 0;
                toggleAlarmPicker();
                break;
            case R.id.note_time_close_alart: //关闭提醒
                alarmTime = 0;
                alarmButton.setText(R.string.alarm);
                alarmButton.setSelected(false);
                toggleAlarmPicker();
                break;
            default:
                break;
        }
    }

    /**
     * A null argument is ignored and leaves the editor blank.
     */
    public void setNoteInfo(NoteInfoBean info) {
        if (info != null) {
            this.noteInfo = info;
            noteEditText.setText(noteInfo.content);
            // Places the cursor after the last character of the loaded text.
            noteEditText.setSelection(noteInfo.content.length());
            // The alarm is restored only when it is enabled and positive; otherwise alarmTime
            // keeps its current value.
            if (noteInfo.isAlart && noteInfo.alartTime > 0) {
                alarmTime = noteInfo.alartTime;
                alarmButton.setText(CommonUtil.formatDateTime(noteInfo.alartTime));
                alarmButton.setSelected(true);
                datePicker.setDefaultDate(new Date(noteInfo.alartTime));
            }
            int alartEditId = PrefsHelper.getInt(context,UmengEventLogger.alertIdKey,-1);
            // Pin state comes from the stored pinned id in preferences, not from the note's own
            // fields.
            floatPinned = (noteInfo.id == alartEditId);
            floatButton.setSelected(floatPinned);
            // The title shows the note's edit date in place of today's date set by onInit.
            titleView.setText(DateUtils.formatDateTime(context, info.editTime, DateUtils.FORMAT_SHOW_DATE));

        }
    }

}
