/*
 * Builds a dialog with two tabs over one shared TaskListAdapter, plus a close button. Tab clicks
 * go to selectTab, which restyles both tabs. It then passes the adapter and tab index to whatever
 * listener is set on tabHelper, and that listener decides what to load. customPanel must run
 * before selectTab, because it creates tabHelper, the adapter and the tab views.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import calmevex.adapter.TaskListAdapter;

/**
 * 成就：taskTab 为每日任务（标签0，2001-2010），earnTab 为成就任务（标签1，3001-3011）。
 */
public class AchievementDialog extends LYBaseDialog {
    /**
     * Static slot for a dialog. This class never assigns it.
     */
    public static AchievementDialog instance;
    /**
     * Holder for the tab listener. Until a caller sets tabListener, selectTab only restyles the
     * tabs.
     */
    public TabHelper tabHelper;
    public View earnTab;
    public View taskTab;
    public TaskListAdapter adapter;

    public AchievementDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_achievement, null);
        tabHelper = new TabHelper();
        adapter = new TaskListAdapter(mContext);
        RecyclerView recyclerView = view.findViewById(R.id.rv_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        taskTab = view.findViewById(R.id.tab_task);
        earnTab = view.findViewById(R.id.tab_earn);
        taskTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        earnTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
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

    public void selectTab(int position) {
        // Both tabs are cast to TextView, so the layout must use TextView or a subclass. Positions
        // 0 and 1 select exactly one tab, and any other position unselects both.
        setTabState((TextView) taskTab, position == 0);
        setTabState((TextView) earnTab, position == 1);
        // The listener is called after restyling, so the highlight changes even if loading is slow
        // or fails.
        if (tabHelper.tabListener != null) {
            tabHelper.tabListener.onTabSelected(adapter, position);
        }
    }

    private void setTabState(TextView tab, boolean selected) {
        tab.setBackgroundResource(selected ? R.drawable.ly_tab_selected : R.drawable.ly_tab_normal);
        tab.setTextColor(mContext.getResources().getColor(selected ? R.color.ly_white : R.color.ly_text_dark));
    }

    public static class TabHelper {
        public OnTabSelectedListener tabListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TaskListAdapter adapter, int position);
    }
}
