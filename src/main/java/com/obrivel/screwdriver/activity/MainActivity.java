/*
 * Shows the stored growth tasks in a RecyclerView backed by the shared RecyclerViewAdapter. The
 * list is loaded from DBHelper on create, on a resume after another screen has set
 * mActivityIsShown, and on each change of search text or close of the search. While the search
 * item is expanded, loadTasks filters with a LIKE pattern on the title built from mSearchText;
 * otherwise it loads every task. Dragging a row up or down hands both adapter positions to
 * moveItem, which swaps the rows and their stored positions. A task made on AddTaskActivity comes
 * back through onActivityResult, is saved to get its id, appended to the list and, when it has a
 * date, given an alarm.
 */
package com.obrivel.screwdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrivel.Globals;
import com.obrivel.R;
import com.obrivel.screwdriver.adapter.RecyclerViewAdapter;
import com.obrivel.screwdriver.alarm.AlarmHelper;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;
import com.obrivel.utils.Constants;

/**
 * Lists the growth tasks in their stored order, lets the user add, search and reorder them, and
 * opens the edit and graph screens from the rows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Checked in onActivityResult so that only the add screen's result builds a task.
     */
    private static final int REQUEST_CODE_ADD_TASK = 1;

    /**
     * Set by the add and edit screens, so the list is reloaded from the database when this screen
     * comes back to the front.
     */
    public static boolean mActivityIsShown = false;
    /**
     * True while the search action view is expanded, and loadTasks reads it to choose the filtered
     * query. Being static, it keeps its value beyond a single instance of this screen.
     */
    public static boolean mSearchViewIsOpen = false;
    /**
     * Set by the edit screen when it deleted the last task the search showed.
     */
    public static boolean mShowAnimation = false;

    private DBHelper mHelper;
    private RecyclerViewAdapter mAdapter;
    private TextView mEmptyList;
    /**
     * The last text typed in the search view, kept so a reload from onResume while the search is
     * open applies the same filter.
     */
    private String mSearchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_tasks);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setAlarm and removeAlarm work through the context and AlarmManager that init stores, so
        // init runs here before any task can be added or removed.
        mHelper = DBHelper.getInstance(this);
        AlarmHelper.getInstance().init(this);

        mEmptyList = (TextView) findViewById(R.id.empty_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tasks_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is a process-wide singleton, so a recreated screen attaches the same list
        // object and EditTaskActivity can reach it.
        mAdapter = RecyclerViewAdapter.getInstance();
        recyclerView.setAdapter(mAdapter);

        // Only vertical drags are enabled and the swipe directions are 0, so no swipe is ever
        // reported.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                          RecyclerView.ViewHolder target) {
                        // Returning true tells ItemTouchHelper the move is done. moveItem swaps at
                        // once, so a long drag over several rows becomes a chain of neighbour
                        // swaps, each stored separately.
                        mAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        Button addTask = (Button) findViewById(R.id.add_task);
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, AddTaskActivity.class), REQUEST_CODE_ADD_TASK);
            }
        });

        loadTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when another screen has flagged a change, then clears the flag so a plain
        // resume skips the query.
        if (mActivityIsShown) {
            loadTasks();
            mActivityIsShown = false;
        }
        // Shows the empty-list text after the edit screen removed the last task of a search
        // result, since that removal goes through the adapter and does not run loadTasks.
        if (mShowAnimation) {
            mEmptyList.setVisibility(View.VISIBLE);
            mShowAnimation = false;
        }
    }

    /**
     * Fills the list from the database, only with the tasks whose title holds the search text
     * while the search is open.
     */
    private void loadTasks() {
        // The search text is wrapped in % for a LIKE match. Typing "run" gives "%run%", which
        // keeps a title such as "Morning run".
        if (mSearchViewIsOpen) {
            mAdapter.setItems(mHelper.getTasks(DBHelper.SELECTION_LIKE_TITLE,
                    new String[]{"%" + mSearchText + "%"}, DBHelper.TASK_POSITION_COLUMN));
        } else {
            mAdapter.setItems(mHelper.getAllTasks());
        }
        // Set after every load, so the empty text covers both an empty database and a search with
        // no match.
        mEmptyList.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding only sets the flag; the rows stay as they are until text is typed.
                mSearchViewIsOpen = true;
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing clears the text before reloading so the full list returns.
                mSearchViewIsOpen = false;
                mSearchText = "";
                loadTasks();
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling, since filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke queries the database again.
                mSearchText = newText;
                loadTasks();
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the extras are read only after the add screen returned
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_ADD_TASK && resultCode == RESULT_OK) {
            // The numbers come as the text typed on the add screen.
            ModelTask task = new ModelTask(0,
                    data.getStringExtra("title"),
                    data.getLongExtra("date", 0),
                    mHelper.getAllTasks().size(),
                    data.getLongExtra("timestamp", 0),
                    data.getStringExtra("units"),
                    Double.parseDouble(data.getStringExtra("add")),
                    Double.parseDouble(data.getStringExtra("multiply")),
                    Double.parseDouble(data.getStringExtra("value")),
                    Integer.parseInt(data.getStringExtra("frequency")),
                    data.getIntExtra("display_as", Globals.DISPLAY_AS_VALUE),
                    data.getIntExtra("task_type", Constants.NORMAL),
                    data.getStringExtra("goal_date_string"),
                    data.getLongExtra("goal_date", 0),
                    Double.parseDouble(data.getStringExtra("goal_value")),
                    data.getStringExtra("start_date_string"),
                    data.getLongExtra("start_date", 0),
                    Double.parseDouble(data.getStringExtra("step_size")));
            // The task is built with id 0 and the current task count as its position, so with
            // three stored tasks it gets position 3, the end. It then takes the id saveTask
            // returns, which setAlarm uses as its request code.
            task.setId(mHelper.saveTask(task));
            mAdapter.addItem(task);
            mEmptyList.setVisibility(View.GONE);
            // A date of 0 means no reminder, and its row shows no date.
            if (task.getDate() != 0) {
                AlarmHelper.getInstance().setAlarm(task);
            }
        }
    }
}
