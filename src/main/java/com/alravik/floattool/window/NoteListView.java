/*
 * Full-screen floating list of all stored notes that leads into the editor. The constructor
 * attaches an adapter backed by noteList, then getList refills that same list from an asynchronous
 * database query and notifies the adapter. Tapping a row removes view 3 and opens the editor, view
 * 2 cast to NoteEditView, loaded with that note. The exit button, or a tap on the background,
 * requests view 1 and removes view 3.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.assistive.quicktouch.R;
import com.alravik.floattool.base.BaseAdapter;
import com.alravik.floattool.base.BaseViewHolder;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.CommonUtil;
import com.alravik.floattool.util.FloatParamsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 便签列表
 */
public class NoteListView extends MaskView implements View.OnClickListener {

    private WindowManager.LayoutParams layoutParams;
    private ImageView exitButton;
    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    /**
     * The adapter holds this list, so its contents are replaced in place, never reassigned.
     */
    private List<NoteInfoBean> noteList = new ArrayList<>();
    private Context context;

    public NoteListView(@NonNull Context context) {
        this(context, null);
    }

    public NoteListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.float_note_list,this);
        layoutParams = FloatParamsFactory.getInstance().createLayoutParams();
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity=Gravity.CENTER;
        setLayoutParams(layoutParams);

        exitButton = (ImageView)findViewById(R.id.note_list_exit);
        exitButton.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.note_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseAdapter<NoteInfoBean>(context,noteList,R.layout.item_note_info) {
            @Override
            public void convert(BaseViewHolder holder, final NoteInfoBean note) {
                // The row time is the alarm time when the alarm flag is set, otherwise the edit
                // time.
                holder.setText(R.id.item_note_time, CommonUtil.formatDateTime(note.isAlart ? note.alartTime : note.editTime));
                holder.setText(R.id.item_note_content, note.content);
                holder.setVisible(R.id.item_note_iv,note.isAlart);
                // The listener is set on each bind and captures that row's note, so a recycled row
                // opens the note it currently shows.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatWindowManager.getInstance().removeView(3); //便笺列表，到便笺编辑
                        ((NoteEditView)FloatWindowManager.getInstance().getView(2)).setNoteInfo(note);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        getList();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A background tap behaves exactly like the exit button.
                exitButton.performClick();
            }
        });
    }

    private void getList(){
        AppDataBase.getInstance().queryAllNotes(new AppDataBase.ResultCallback<List<NoteInfoBean>>() {
            @Override
            public void onResult(List<NoteInfoBean> noteInfoBeans) {
                super.onResult(noteInfoBeans);
                // Clearing before adding keeps a repeated query from duplicating rows.
                noteList.clear();
                noteList.addAll(noteInfoBeans);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.note_list_exit:
                // View 1 is requested before view 3 is removed.
                FloatWindowManager.getInstance().getView(1);
                FloatWindowManager.getInstance().removeView(3);
                break;
            default:break;
        }
    }
}
