/*
 * Builds a full-screen floating panel of quick controls: brightness and music-volume sliders,
 * flashlight, screen lock, camera, search, a note button and a preview of the first stored note.
 * The constructor inflates the layout and then calls bindViews before initState and initSeekBars,
 * because both use the bound views and the AudioManager that bindViews fetches. loadNote fills the
 * note preview through an asynchronous database callback and keeps the note only when exactly one
 * exists. Taps go through onClick to FloatWindowManager's numbered views, and every action except
 * the flashlight then removes view 1.
 */
package com.alravik.floattool.window;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.assistive.quicktouch.R;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.CommonUtil;
import com.alravik.floattool.util.DeviceControl;
import com.alravik.floattool.util.FloatParamsFactory;
import com.alravik.floattool.util.PrefsHelper;
import com.alravik.floattool.util.ScreenUtil;
import com.alravik.floattool.util.ToastUtil;
import com.alravik.floattool.util.UmengEventLogger;
import com.alravik.floattool.util.permission.PermissionChecker;
import com.alravik.floattool.weight.CustomSeekBarV;

import java.util.List;

/**
 * 控制中心
 */
public class FunctionMenuView extends MaskView implements View.OnClickListener {

    private WindowManager.LayoutParams layoutParams;
    private ImageView noteButton;
    private ImageView flashlightButton;
    private ImageView lockButton;
    private ImageView cameraButton;
    private ImageView searchButton;
    private CustomSeekBarV brightnessBar;
    private CustomSeekBarV volumeBar;
    private TextView noteTime, noteContent;
    private ImageView noteAlarmIcon;
    private AudioManager audioManager;
    private ConstraintLayout funContainer, funCenterGroup;
    private RelativeLayout noteContainer;
    private FrameLayout noteShadow;
    /**
     * Set only when the database holds exactly one note; the fun_note click uses it to choose
     * between editing that note and opening view 3.
     */
    private NoteInfoBean noteInfo;
    /**
     * Eighty percent of the screen height, computed once when the view is created.
     */
    private int maxHeight = (int) (ScreenUtil.getScreenHeight() * 0.8);
    /**
     * Kept for preferences, system services and starting activities.
     */
    private Context context;

    public FunctionMenuView(@NonNull Context context) {
        this(context, null);
    }

    public FunctionMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.float_funtion, this);
        // The factory's params are overridden so the panel fills the screen and is centred.
        layoutParams = FloatParamsFactory.getInstance().createLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        // bindViews must come first: initState and initSeekBars dereference the views and
        // audioManager it assigns.
        bindViews();
        initState();
        loadNote();
        initSeekBars();
        // A tap on the panel background, outside any button, returns to the main view and removes
        // view 1.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
             FloatWindowManager.getInstance().showMainView();
             FloatWindowManager.getInstance().removeView(1);
            }
        });
    }


    // 滑动条
    private void initSeekBars() {

        // Both sliders report touches to analytics separately from progress changes, so one drag
        // logs a single touch event.
        brightnessBar.setListener(new CustomSeekBarV.SeekBarListener() {
            @Override
            public void onTouched() {
                UmengEventLogger.trackEvent("menu_Bright");
            }

            @Override
            public void onProgressChanged(float progress) {

                // Progress goes straight to DeviceControl on every change while dragging.
                DeviceControl.setScreenBrightness(progress);
            }
        });
        volumeBar.setListener(new CustomSeekBarV.SeekBarListener() {
            @Override
            public void onTouched() {
                UmengEventLogger.trackEvent("menu_Volume");
            }

            @Override
            public void onProgressChanged(float progress) {
                // Progress is treated as a fraction of the music stream's maximum: with a maximum
                // of 15 and progress 0.5 the volume becomes (int) 7.5 = 7, so truncation means
                // only progress 1.0 reaches the top step.
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * progress), AudioManager.FLAG_PLAY_SOUND);
                // The muted icon is chosen only when the slider sits at exactly 0.
                volumeBar.setImgBg(progress == 0 ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
            }
        });
    }

    private void loadNote() {
        // Both are hidden first so they stay hidden when the query returns no notes; the callback
        // reveals them.
        noteContainer.setVisibility(GONE);
        noteShadow.setVisibility(GONE);
        AppDataBase.getInstance().queryAllNotes(new AppDataBase.ResultCallback<List<NoteInfoBean>>() {
            @Override
            public void onResult(List<NoteInfoBean> noteInfoBeans) {
                super.onResult(noteInfoBeans);
                // With an empty list the preview stays hidden and noteInfo stays null.
                if (noteInfoBeans.size() != 0) {

                    // One note is stored so a tap edits it directly; with several only the stacked
                    // shadow is shown and noteInfo stays null, so a tap opens view 3.
                    if (noteInfoBeans.size() == 1) {
                        noteInfo = noteInfoBeans.get(0);
                        noteContainer.setVisibility(VISIBLE);
                    } else if (noteInfoBeans.size() > 1) {
                        noteContainer.setVisibility(VISIBLE);
                        noteShadow.setVisibility(VISIBLE);
                    }
                    // The preview always shows the first note in query order.
                    noteContent.setText(noteInfoBeans.get(0).content);
                    // A time is shown only when the note has a positive alarm time and its alarm
                    // flag is set; otherwise the text is blank and the alarm icon hidden.
                    boolean alart = noteInfoBeans.get(0).alartTime > 0 && noteInfoBeans.get(0).isAlart;
                    noteTime.setText(alart ? CommonUtil.formatDateTime(noteInfoBeans.get(0).alartTime) : "");
                    noteAlarmIcon.setVisibility(alart ? VISIBLE : GONE);
                }

            }
        });

    }

    private void initState() {
        // Syncs the volume slider with the current music volume, e.g. 5 of 15 gives progress 5 /
        // 15 = 0.333.
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        com.orhanobut.logger.Logger.d(current+"最大 = "+max );
        volumeBar.setImgBg(current > 0 ? R.drawable.ic_volume_up : R.drawable.ic_volume_off);
        volumeBar.setProgress(current * 1.00f / max);


        // The brightness slider is synced only when the brightness mode reads 0; otherwise it
        // keeps its default position.
        if (DeviceControl.getScreenBrightnessMode()==0)
        brightnessBar.setProgress(DeviceControl.getScreenBrightness());

        // 刷新手电筒
        boolean isOn = PrefsHelper.getBoolean(context, "flash", false);
        // Flashlight state comes from the "flash" preference, not from the hardware, so it
        // reflects the last toggle made through onClick.
        flashlightButton.setImageResource(isOn ? R.drawable.ic_highlight_blue : R.drawable.ic_highlight);
        flashlightButton.setBackgroundResource(isOn ? R.drawable.ripple_rect_btn_white : R.drawable.ripple_rect_btn);

    }

    /**
     * Shows the main view first, then launches the camera if CAMERA is granted or else opens this
     * app's settings page with a toast; the "menu_calc" event is logged in both branches.
     */
    private void openCamera() {
        FloatWindowManager.getInstance().showMainView();
        if (PermissionChecker.hasPermission(context, Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            ToastUtil.show(R.string.permission_camera);
        }
        UmengEventLogger.trackEvent("menu_calc");
    }

    private void bindViews() {
        noteButton = (ImageView) findViewById(R.id.action_note);
        noteButton.setOnClickListener(this);
        flashlightButton = (ImageView) findViewById(R.id.action_flashlight);
        flashlightButton.setOnClickListener(this);
        lockButton = (ImageView) findViewById(R.id.action_lock);
        lockButton.setOnClickListener(this);
        cameraButton = (ImageView) findViewById(R.id.action_calc);
        cameraButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.action_search);
        brightnessBar = (CustomSeekBarV) findViewById(R.id.action_bright);
        volumeBar = (CustomSeekBarV) findViewById(R.id.action_volume);
        searchButton.setOnClickListener(this);
        noteTime = (TextView) findViewById(R.id.item_note_time);
        noteContent = (TextView) findViewById(R.id.item_note_content);
        noteContainer = (RelativeLayout) findViewById(R.id.fun_note);
        noteContainer.setOnClickListener(this);
        noteShadow = (FrameLayout) findViewById(R.id.fun_note_shadow);
        brightnessBar.setImgBg(R.drawable.ic_brightness);
        funContainer = (ConstraintLayout) findViewById(R.id.fun_container);
        funCenterGroup = (ConstraintLayout) findViewById(R.id.fun_center_group);
        noteAlarmIcon = (ImageView) findViewById(R.id.item_note_iv);
        // The slider listeners and initState both read the music stream through this manager.
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Writes the progress as screenBrightness into this view's WindowManager layout params and
     * reapplies them.
     */
    private void setScreenBrightness(float progress) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        layoutParams.screenBrightness = progress;
        setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_note:    //便笺
                FloatWindowManager.getInstance().getView(2);
                UmengEventLogger.trackEvent("menu_note_edit");
                break;
            case R.id.action_flashlight:// 切换手电筒
                // The toggle starts from the stored preference and writes the new state back, so
                // initState shows it when the panel is next built.
                boolean cur = PrefsHelper.getBoolean(context, "flash", false);
                DeviceControl.setFlashlight(!cur);
                PrefsHelper.putBoolean(context, "flash", !cur);
                // When the light was off (cur false) it turns on and the icon becomes blue on a
                // white background.
                flashlightButton.setImageResource(cur ? R.drawable.ic_highlight : R.drawable.ic_highlight_blue);
                flashlightButton.setBackgroundResource(!cur ? R.drawable.ripple_rect_btn_white : R.drawable.ripple_rect_btn);
                UmengEventLogger.trackEvent("menu_flashlight");
                break;
            case R.id.action_lock:        //锁定屏幕
                FloatWindowManager.getInstance().showMainView();
                DeviceControl.lockScreen();
                UmengEventLogger.trackEvent("menu_lock");
                break;
            case R.id.action_calc:        //开相机
                openCamera();
                break;
            case R.id.action_search:        //搜索
                // If view 5 exists it is removed and view 4 shown; otherwise view 4 is obtained
                // through getView.
                if (FloatWindowManager.getInstance().hasView(5)) {
                    FloatWindowManager.getInstance().removeView(5);
                    FloatWindowManager.getInstance().showView(4);

                } else {
                    FloatWindowManager.getInstance().getView(4);

                }
                UmengEventLogger.trackEvent("menu_search");
                break;
            case R.id.fun_note: // 便笺入口，
                // Exactly one note opens the editor (view 2, cast to NoteEditView) already loaded
                // with it; zero or several notes open view 3.
                if (noteInfo != null) {
                    ((NoteEditView) FloatWindowManager.getInstance().getView(2)).setNoteInfo(noteInfo);
                } else {
                    FloatWindowManager.getInstance().getView(3);
                }
                UmengEventLogger.trackEvent("menu_note_list");
                break;
            default:
                break;
        }

        // The flashlight leaves the panel open so it can be toggled repeatedly; every other id,
        // including unknown ones, removes view 1.
        if (v.getId() != R.id.action_flashlight){
            FloatWindowManager.getInstance().removeView(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
