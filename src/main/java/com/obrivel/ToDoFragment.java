/*
 * Shows the stored reminders in a RecyclerView list, sorted by date and time, and offers segment
 * buttons for all, completed, incomplete or hash-tag-matched reminders, plus a title search, a
 * multi-select delete mode and a summary of the next incomplete task and the completed count.
 * Every reload goes through SimpleAdapter.setItemCount, whose generate methods read every
 * reminder, sort by parsed date and time, and rebuild IDmap so each list position maps to a
 * reminder ID. Clicks, deletions and the edit screen all look up reminder IDs through IDmap, so it
 * must be rebuilt whenever the adapter's rows change. EventBus events trigger reloads or summary
 * refreshes, and the chosen tag reaches the adapter through the one-slot selectedTag array.
 */
package com.obrivel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obrivel.event.RefreshDateFormats;
import com.obrivel.event.RefreshImport;
import com.obrivel.event.RefreshToDos;
import com.obrivel.models.DatabaseHelper;
import com.obrivel.utils.Constants;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToDoFragment extends Fragment {
    private RecyclerView mList;
    private SimpleAdapter mAdapter;
    private ReminderDatabase rb;
    private TextView mNoReminderView;
    private FloatingActionButton mAddReminderButton;
    /**
     * Adapter position of the most recently tapped row, set in VerticalItemHolder.onClick just
     * before its reminder ID is looked up.
     */
    private int mTempPost;
    /**
     * Maps each adapter position to the ID of the reminder shown there. Every generate method
     * writes it, and onClick and the delete action read it, so a position only means something
     * against the map built for the rows currently shown.
     */
    private LinkedHashMap<Integer, Integer> IDmap = new LinkedHashMap<Integer, Integer>();
    private AlarmReceiver alarm;
    /**
     * Segment buttons choosing which subset setItemCount loads; allSegment starts checked.
     */
    SegmentedGroup segmentedGroup;
    RadioButton allSegment,completedSegment,incompleteSegment,tagsSegment;
    /**
     * Summary labels filled by setViews and refreshData.
     */
    private TextView completedToday,nextDueIn;


    /*
      MultiSelect for CAB
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    /**
     * The row list last fetched from the adapter by setViews or refreshData; search filtering
     * always starts from this list.
     */
    private List<SimpleAdapter.ReminderItem> items;
    /**
     * Name of the subset last chosen ("ALL", "COMPLETED", "INCOMPLETE" or "# TAGS"), reused by
     * refreshDateFormats to reload the same subset after a date-format change.
     */
    private String lastTag="ALL";

    /**
     * Contextual action bar started by a long press on a row; it inflates the same menu resource
     * as the list's context menu, which holds a discard item and a save item.
     */
    private ActionMode.Callback mDeleteMode = new ModalMultiSelectorCallback(mMultiSelector) {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            getActivity().getMenuInflater().inflate(R.menu.menu_add_reminder, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.discard_reminder:
                    actionMode.finish();
                    // Positions are walked from high to low so that removing one row from the
                    // adapter does not shift the positions of rows still to be checked below it.
                    // Example: with rows 1 and 3 selected, row 3 is removed first, and row 1 is
                    // still at position 1 when the loop reaches it.
                    //Deletes all the selected items which are stored in the mMultiSelect
                    for (int i = IDmap.size(); i >= 0; i--){
                        if (mMultiSelector.isSelected(i,0)){
                            // Each selected position becomes a reminder ID through IDmap, and that
                            // ID drives three steps: the stored reminder is fetched and deleted,
                            // the row is dropped from the adapter, and the alarm registered under
                            // that ID is cancelled.
                            int id = IDmap.get(i);
                            Reminder reminder = rb.getReminder(id);
                            rb.deleteReminder(reminder);
                            mAdapter.removeItemSelected(i);
                            alarm.cancelAlarm(getActivity(), id);
                        }
                    }

                    // After the loop the selection is cleared and onDeleteItem refills the rows
                    // with every remaining reminder, which also rebuilds IDmap for the new
                    // positions; a search then filters those rows.
                    mMultiSelector.clearSelections();
                    mAdapter.onDeleteItem(getDefaultItemCount());
                    items = mAdapter.getData();
                    Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
                    // The empty-state text follows whether any reminders remain in storage, not
                    // the size of the adapter's list.
                    if (rb.getAllReminders().isEmpty()){
                        mNoReminderView.setVisibility(View.VISIBLE);
                    } else
                        mNoReminderView.setVisibility(View.GONE);
                    return true;
                // The save item only ends the mode and clears the selection; no data changes.
                case R.id.save_reminder:
                    actionMode.finish();
                    mMultiSelector.clearSelections();
                    return true;
                default:
                    break;
            }
            // Menu items other than discard and save return false, so they are not consumed here.
            return false;
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }
    /**
     * Undoes the registration made in onCreate; without it EventBus would keep delivering events
     * to this fragment and keep holding it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives RefreshToDos on the posting thread, EventBus's default, and reruns setViews.
     * refreshData below subscribes to the same event type, so one post triggers both methods.
     */
    @Subscribe
    public void refreshToDoList(RefreshToDos event){
        setViews();
    }
    /**
     * Only inflates the layout; views are looked up in onViewCreated.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo, container, false);
        return view;
    }

    /**
     * The order of steps matters. The reminder store is created first because the empty check and
     * the adapter's first load both use it. allSegment is checked before the segment listener is
     * attached, so that initial check does not fire the listener, and the first "ALL" load is done
     * explicitly instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rb = new ReminderDatabase(getActivity());

        mAddReminderButton = (FloatingActionButton) view.findViewById(R.id.add_reminder);
        mList = (RecyclerView) view.findViewById(R.id.reminder_list);
        mNoReminderView = (TextView) view.findViewById(R.id.no_reminder_text);
        completedToday = (TextView) view.findViewById(R.id.completed_today);
        nextDueIn = (TextView) view.findViewById(R.id.next_due);
        segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmented2);
        allSegment = (RadioButton) view.findViewById(R.id.all);
        completedSegment = (RadioButton) view.findViewById(R.id.completed);
        incompleteSegment = (RadioButton) view.findViewById(R.id.incomplete);
        tagsSegment = (RadioButton) view.findViewById(R.id.tags);
        allSegment.setChecked(true);

        // Only shows the empty-state text and never hides it; setViews, run from onResume, handles
        // both cases.
        if (rb.getAllReminders().isEmpty()){
            mNoReminderView.setVisibility(View.VISIBLE);
        }



        mList.setLayoutManager(getLayoutManager());
        // A long press on the list can open the action-mode menu as a context menu through
        // onCreateContextMenu.
        registerForContextMenu(mList);

        mAdapter = new SimpleAdapter();
        // Loads every reminder and builds IDmap before the adapter is attached to the list.
        mAdapter.setItemCount(getDefaultItemCount(),"ALL");
        mList.setAdapter(mAdapter);
        // Opens ReminderAddActivity without requesting a result; the list refreshes through
        // onResume when the user comes back.
        mAddReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(view.getContext(),ReminderAddActivity.class);
                startActivity(i);
            }
        });

        // Used only to cancel the alarms of deleted reminders in mDeleteMode.
        alarm = new AlarmReceiver();


        // Each segment records its name in lastTag and reloads the adapter with that subset, which
        // also rebuilds IDmap for the new rows.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                switch (checkedID){
                    case R.id.all:
                        lastTag="ALL";
                        mAdapter.setItemCount(getDefaultItemCount(),"ALL");
                        break;
                    case R.id.completed:
                        lastTag="COMPLETED";
                        mAdapter.setItemCount(getDefaultItemCount(),"COMPLETED");
                        break;
                    case R.id.incomplete:
                        lastTag="INCOMPLETE";
                        mAdapter.setItemCount(getDefaultItemCount(),"INCOMPLETE");
                        break;
                    // showTagDialog returns as soon as the dialog is shown, so lastTag becomes "#
                    // TAGS" before any tag is picked; the list reloads only from the dialog's
                    // click handler. This case has no break and runs into default, which does
                    // nothing.
                    case R.id.tags:
                        showTagDialog();
                        lastTag="# TAGS";
                        Log.e("MFR1","clicked");
                    default:
                        break;
                }
            }
        });

    }
    /**
     * Fills the list's context menu from the same resource used by the action mode.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.menu_add_reminder,menu);
    }
    /*
       Opens the edit screen for the reminder with the given id
    */
    private void selectReminder(int id) {
        // The ID travels as a string extra under "Reminder_ID", and request code 1 makes
        // onActivityResult run when the edit screen closes.
        String idString = Integer.toString(id);
        Intent i = new Intent(getActivity(), ReminderEditActivity.class);
        i.putExtra("Reminder_ID", idString);
        startActivityForResult(i, 1);
    }
    /**
     * Reloads the full list whatever the request or result code, so coming back from the editor
     * always shows every reminder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        mAdapter.setItemCount(getDefaultItemCount(),"ALL");
    }

    /**
     * Each return to the fragment recomputes the rows and the summary labels through setViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        setViews();
    }

    /**
     * Rebuilds the rows from all reminders and then derives the summary from them. Because
     * generateData sorts by date and time, the first incomplete row is the earliest incomplete
     * reminder, and it becomes the "Next Task" line.
     */
    private void setViews(){
        if (rb.getAllReminders().isEmpty()){
            mNoReminderView.setVisibility(View.VISIBLE);
        } else
            mNoReminderView.setVisibility(View.GONE);
        mAdapter.setItemCount(getDefaultItemCount(),"ALL");

        // items now refers to the adapter's own list object, so later setItemCount reloads, which
        // clear and refill that same object, also show through items as long as setFilter has not
        // swapped in another list.
        items = mAdapter.getData();

        String next = "Next Task:";
        // Picks the first row whose isCompleted is "false" in any letter case. Example: with flags
        // true, false, false the second row is chosen. If no row qualifies, the label stays "Next
        // Task:".
        for (int i = 0; i < items.size(); i++){
            if (items.get(i).isCompleted.equalsIgnoreCase("false")){
                String task_date = "";
                try {
                    String full_time = items.get(i).mDateTime;
                    // Parses the stored "date time" text and keeps only hours and minutes. If
                    // parsing fails, the stack trace is printed and task_date stays blank, so the
                    // label ends with " @ ".
                    Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(full_time);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    task_date = sdf.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                next =  "Next Task:\n"+items.get(i).mTitle + " @ " +task_date ;
                break ;

            }
        }

        nextDueIn.setText(next);


        // Today's date and the stored "date" value, with now passed as the fallback, are both
        // formatted as MM/dd/yyyy and only printed to standard output; they do not affect either
        // label.
        String date_from_system = DateFormat.format("MM/dd/yyyy", new Date()).toString();

        long date = Globals.getLong(getActivity(), Globals.TODAY_DATE, new Date().getTime());
        String date_from_Reminder = DateFormat.format("MM/dd/yyyy", new Date(date)).toString();
        System.out.println(date_from_system + "===main==" + date_from_Reminder);

        // Counts every row in the list whose isCompleted is "true" in any case. Example: three
        // completed rows out of ten give "Completed: 3".
        int count = 0;
        for(int i = 0; i < items.size(); i++){
            if (items.get(i).isCompleted.equalsIgnoreCase("true")){
                count++;
            }
        }
        String todayCom = "Completed: "+count;

        completedToday.setText(todayCom);
    }
    /**
     * An import event reloads the rows and the summary through setViews.
     */
    @Subscribe
    public void refreshImportedData(RefreshImport event){
        setViews();
    }

    /**
     * Also subscribed to RefreshToDos. It moves the work onto the UI thread with runOnUiThread, so
     * the labels are updated there whatever thread posted the event. Unlike setViews, it does not
     * reload from storage; it recomputes the summary from the rows the adapter already holds.
     */
    @Subscribe
    public void refreshData(RefreshToDos event){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items = mAdapter.getData();

                String next = "Next Task:";
                // Applies the same first-incomplete rule as setViews, but to the current rows,
                // which may be a subset such as the completed list.
                for (int i = 0; i < items.size(); i++){
                    if (items.get(i).isCompleted.equalsIgnoreCase("false")){
                        String task_date = "";
                        try {
                            String full_time = items.get(i).mDateTime;
                            Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(full_time);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            task_date = sdf.format(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        next =  "Next Task:\n"+items.get(i).mTitle + " @ " +task_date ;
                        break ;

                    }
                }

                nextDueIn.setText(next);
                // The count covers only the rows currently held, so on the "COMPLETED" subset it
                // equals the number of rows.
                int count = 0;
                for(int i = 0; i < items.size(); i++){
                    if (items.get(i).isCompleted.equalsIgnoreCase("true")){
                            count++;
                    }
                }
                String todayCom = "Completed: "+count;
                completedToday.setText(todayCom);

            }
        });
    }
    /**
     * Reloads the same subset as before through lastTag, so rows are rebound and
     * setReminderDateTime picks up the new "format_month" setting.
     */
    @Subscribe
    public void refreshDateFormats(RefreshDateFormats event){
        mAdapter.setItemCount(getDefaultItemCount(),lastTag);
    }

    /**
     * A vertical list that is not reversed; it is protected so a subclass can supply a different
     * layout manager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }



    /**
     * Inflates main_menu, which holds the action_search item handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Matches the lowercased query as a substring of each lowercased title and keeps the input
     * order; the input list itself is not changed. Example: the query "Gym" keeps "Morning gym"
     * and "GYM class" but drops "Run". IDmap is rebuilt to map the kept rows' positions to their
     * reminder IDs.
     */
    private ArrayList<SimpleAdapter.ReminderItem> filter(ArrayList<SimpleAdapter.ReminderItem> models, String query) {
        query = query.toLowerCase();

        final ArrayList<SimpleAdapter.ReminderItem> filteredModelList = new ArrayList<>();
        IDmap.clear();
        for (SimpleAdapter.ReminderItem model : models) {
            final String text = model.mTitle.toLowerCase();
            if (text.contains(query)) {
                IDmap.put(filteredModelList.size(), model.mId);
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * The query listener is attached only once the search item is selected, and it is replaced
     * each time the item is selected again. Each text change filters items and passes the result
     * to setFilter; submitting only clears focus. Returning false from onQueryTextChange leaves
     * the SearchView's own handling in place.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_search) {
            SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(item);
            searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    searchViewAndroidActionBar.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {

                    if (items != null) {
                        // The cast holds because items comes from getData, whose list is an
                        // ArrayList. Because setFilter swaps in the filtered list, items still
                        // holds the list captured by the last setViews, refreshData or delete, so
                        // each keystroke filters that list again rather than the previous result.
                        final ArrayList<SimpleAdapter.ReminderItem> filteredModelList = filter( (ArrayList<SimpleAdapter.ReminderItem>) items, s);
                        mAdapter.setFilter(filteredModelList);
                    }

                    return false;
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the tag choices by joining the toString of every entry from getAllNotes, dropping the
     * first character of the first entry, and splitting the result on "#". Example: entries
     * "#work" and "#home" join to "work#home" and split into "work" and "home". Picking a tag
     * stores it in selectedTag[0] and reloads the adapter with "# TAGS".
     */
    public void showTagDialog() {

        DatabaseHelper db = new DatabaseHelper(getActivity());
        List tagDatabase = db.getAllNotes();
        // The helper is closed as soon as the entries are read; the dialog only uses the split
        // strings.
        db.close();
        // The previous tag is reset before a new one is picked.
        selectedTag[0] = "";
        StringBuilder str = new StringBuilder();
        for(int i=0;i<tagDatabase.size();i++){
            String s = tagDatabase.get(i).toString();
            if(i==0){
                str.append(s.substring(1));
            }else {
                str.append(s);

            }
            Log.e("MFR1",tagDatabase.get(i).toString());
        }
        final String[] tags = str.toString().split("#");
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("# Hash Tags");
        builder.setItems(tags,
                new DialogInterface.OnClickListener() {
                    // which is the index of the tapped entry in tags, so the stored tag is exactly
                    // the split piece that was shown.
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Log.e("MFR", tags[which]);
                        selectedTag[0] = tags[which];
                        mAdapter.setItemCount(getDefaultItemCount(), "# TAGS");
                    }
                });
        builder.create().show();
    }

    /**
     * Offers the two date orders as a single-choice list. Index 0 is preselected when
     * Globals.getBoolean returns true for "format_month", with true passed as the fallback, and
     * index 1 otherwise. Choosing one saves the flag and posts RefreshDateFormats, which
     * refreshDateFormats handles by reloading the rows in the new order.
     */
    private void showPopupMenu(final View v) {
        final String[] singleTextItems = {"MM/DD/YYYY", "DD/MM/YYYY"};
        AlertDialog.Builder b=new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Dialog_Alert));
        b.setSingleChoiceItems(singleTextItems, Globals.getBoolean(getActivity(), Constants.IS_MONTH_FORMAT, true)==true?0:1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Index 0 ("MM/DD/YYYY") stores true and index 1 stores false;
                        // setReminderDateTime swaps day and month when the flag is true.
                        Globals.saveBoolean(getActivity(), Constants.IS_MONTH_FORMAT, true);
                        break;
                    case 1:
                        Globals.saveBoolean(getActivity(), Constants.IS_MONTH_FORMAT, false);
                        break;
                    default:
                        Globals.saveBoolean(getActivity(), Constants.IS_MONTH_FORMAT, true);
                        break;
                }
                EventBus.getDefault().post(new RefreshDateFormats());


            }
        });


        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        b.setTitle("Select Option");
        b.show();
    }

    /**
     * Returns the fixed count passed to every setItemCount and onDeleteItem call in this file.
     */
    protected int getDefaultItemCount() {
        return 100;
    }
    /*
        Simple Adapter For RecycleView
     */
    public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.VerticalItemHolder> {
        /**
         * The rows this adapter binds. The generate methods produce them and also fill the outer
         * IDmap, so mItems and IDmap are replaced together.
         */
        private ArrayList<ReminderItem> mItems;

        public SimpleAdapter() {
            mItems = new ArrayList<>();
        }




        /**
         * Clears the rows and refills them with the subset named by TAG, compared ignoring case:
         * "ALL", "COMPLETED", "INCOMPLETE", or "# TAGS" using the tag in selectedTag[0]. Any other TAG
         * leaves the list empty. notifyDataSetChanged then rebinds every row.
         */
        public void setItemCount(int count,String TAG) {
            mItems.clear();
            if (TAG.equalsIgnoreCase("ALL")){
                mItems.addAll(generateData(count));
            }
            else if (TAG.equalsIgnoreCase("COMPLETED")){
                mItems.addAll(generateCompletedData(count));
            }
            else if (TAG.equalsIgnoreCase("INCOMPLETE")){
                mItems.addAll(generateInCompleteData(count));
            }
            else if (TAG.equalsIgnoreCase("# TAGS")){
                mItems.addAll(generateTagsData(count,selectedTag[0]));
            }
            notifyDataSetChanged();
        }

        /**
         * Makes the given list object itself the row list, so later changes to that object show in
         * the adapter, and then rebinds every row.
         */
        public void setFilter(ArrayList<ReminderItem> search){
            mItems = search;
            notifyDataSetChanged();
        }

        /**
         * Refills the rows with every reminder, rebuilds IDmap and redraws the list; the delete
         * action calls it after the selected rows are removed.
         */
        public void onDeleteItem(int count){
            mItems.clear();
             mItems.addAll(generateData(count));
            notifyDataSetChanged();
        }
        /**
         * Removes the row at the given position and animates its removal; an empty list is left
         * untouched. A position past the end throws IndexOutOfBoundsException from
         * ArrayList.remove.
         */
        public void removeItemSelected(int selected){
            if(mItems.isEmpty()){
                // do nothing
            } else {
                mItems.remove(selected);
                notifyItemRemoved(selected);
            }
        }

        /**
         * Every row uses the recycle_items layout, and the holder receives this adapter so it can
         * trigger reloads itself.
         */
        @Override
        public SimpleAdapter.VerticalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.recycle_items, parent, false);

            return new VerticalItemHolder(itemView, this);
        }



        /**
         * Rows with any weekday flag equal to "true" are shown as repeating, with the time in the
         * date field and the weekday list in the repeat field; other rows show their full date and
         * time. The icon is a check mark for completed rows and otherwise reflects the bell state
         * in mActive.
         */
        @Override
        public void onBindViewHolder(SimpleAdapter.VerticalItemHolder holder, int position) {
            final ReminderItem item = mItems.get(position);
            holder.setReminderTitle(item.mTitle,item.isCompleted);
            if (item.isMon.equalsIgnoreCase("true") ||
                    item.isTue.equalsIgnoreCase("true") ||
                    item.isWed.equalsIgnoreCase("true") ||
                    item.isThu.equalsIgnoreCase("true") ||
                    item.isFri.equalsIgnoreCase("true") ||
                    item.isSat.equalsIgnoreCase("true") ||
                    item.isSun.equalsIgnoreCase("true")){
                holder.setReminderDays(item.mDateTime,item.isMon,item.isTue,item.isWed,item.isThu,item.isFri,item.isSat,item.isSun);
                holder.setReminderRepeatInfo(item.isMon, item.isTue, item.isWed, item.isThu, item.isFri, item.isSat, item.isSun);
            } else {
                holder.setReminderDateTime(item.mDateTime);
            }
            if (item.isCompleted.equalsIgnoreCase("true"))
            {
                holder.setCompleteImage(item.isCompleted);
            }
            else {
                holder.setActiveImage(item.mActive);
            }

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holds one row's views and handles its clicks. As a SwappingHolder bound to
         * mMultiSelector, it takes part in multi-select.
         */
        public class VerticalItemHolder extends SwappingHolder
                implements View.OnClickListener, View.OnLongClickListener {
            private TextView mTitleText;
            private TextView mDateAndTimeText;
            private TextView mRepeatInfoText;
            private ImageView mActiveImage;
            private ImageView mThumbnailImage;
            private TextDrawable mDrawableBuilder;
            /**
             * Color source for the round letter thumbnail.
             */
            private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;


            /**
             * Inside the holder this field hides the fragment's mAdapter; it holds the adapter
             * passed to the constructor.
             */
            private com.obrivel.ToDoFragment.SimpleAdapter mAdapter;

            public VerticalItemHolder(View itemView,
                                      SimpleAdapter adapter) {
                // The row is made both clickable and long-clickable; a long click is what starts
                // the delete action mode.
                super(itemView, mMultiSelector);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                itemView.setLongClickable(true);

                mAdapter = adapter;
                mTitleText = (TextView) itemView.findViewById(R.id.recycle_title);
                mDateAndTimeText = (TextView) itemView.findViewById(R.id.recycle_date_time);
                mRepeatInfoText = (TextView) itemView.findViewById(R.id.recycle_repeat_info);
                mActiveImage = (ImageView) itemView.findViewById(R.id.active_image);
                mThumbnailImage = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            }

            /**
             * tapSelection returns false outside selection mode, so a plain tap maps the row's
             * position through IDmap and opens the editor. In selection mode the tap toggles the
             * row instead, and if that leaves nothing selected, the full list is reloaded.
             */
            @Override
            public void onClick(View view) {
                //mMultiSelector delegate for clicks
                if (!mMultiSelector.tapSelection(this)) {
                    mTempPost = mList.getChildAdapterPosition(view);
                    int id = IDmap.get(mTempPost);
                    selectReminder(id);
                }
                else if (mMultiSelector.getSelectedPositions().isEmpty()){
                    mAdapter.setItemCount(getDefaultItemCount(),"ALL");
                }
            }

            /**
             * Starts the action mode with mDeleteMode and selects this row; returning true
             * consumes the long press, so no click follows.
             */
            @Override
            public boolean onLongClick(View view) {
                //mMultiSelector delegates Long clicks
                ((AppCompatActivity) getActivity()).startSupportActionMode(mDeleteMode);
                mMultiSelector.setSelected(this, true);
                return true;
            }

            /**
             * Sets the title text and a round thumbnail showing its first character, or "A" for a
             * null or empty title, on a color picked at random at every bind. Completed rows get
             * strike-through. For other rows the paint flags are set to 0, which clears every
             * flag, not only strike-through.
             */
            public void setReminderTitle(String title,String isCompleted) {
                mTitleText.setText(title);
                String letter = "A";

                if(title != null && !title.isEmpty()) {
                    letter = title.substring(0, 1);
                }
                int color = mColorGenerator.getRandomColor();
                mDrawableBuilder = TextDrawable.builder().buildRound(letter, color);
                mThumbnailImage.setImageDrawable(mDrawableBuilder);
                if (isCompleted.equalsIgnoreCase("true")){
                    mTitleText.setPaintFlags(mTitleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else
                    mTitleText.setPaintFlags(0);




            }

            /**
             * Splits "date time" on the space and the date on "/". When "format_month" is true
             * (the fallback), parts 1, 0 and 2 are shown, which turns a dd/MM/yyyy date into
             * month/day/year; otherwise the stored order is kept. A value with no space throws
             * ArrayIndexOutOfBoundsException at date_time[1].
             */
            public void setReminderDateTime(String dateAndTime) {

                String[] date_time = dateAndTime.split(" ");
                String date = date_time[0];
                String time = date_time[1];
                String monthAndDate[] = date.split("/");
                if (Globals.getBoolean(getActivity(), Constants.IS_MONTH_FORMAT, true)==true){
                    mDateAndTimeText.setText(monthAndDate[1] + "/" + monthAndDate[0] + "/" + monthAndDate[2]+ " "+ time);
                }else {
                    mDateAndTimeText.setText(monthAndDate[0]+ "/" + monthAndDate[1]+ "/"+ monthAndDate[2]+ " "+ time);
                }
            }

            /**
             * Puts only the HH:mm part of the stored date and time into the date field; the
             * weekday names reach the screen through setReminderRepeatInfo. If parsing fails, the
             * field is set to blank.
             */
            public void setReminderDays(String dateAndTime,String isMon, String isTue, String isWed, String isThu, String isFri, String isSat, String isSun) {

                String time = "";

                String days = "";
                if(isMon.equalsIgnoreCase("true")){
                    days = days +"MON";
                }
                if(isTue.equalsIgnoreCase("true")){
                    if (days.length() > 0){
                        days = days + ", " + "TUE";
                    }
                    else {
                        days = days + "TUE";
                    }
                }
                if(isWed.equalsIgnoreCase("true")){
                    if (days.length() > 0){
                        days = days + ", " + "WED";
                    }
                    else {
                        days = days + "WED";
                    }
                }
                if(isThu.equalsIgnoreCase("true")){
                    if (days.length() > 0){
                        days = days + ", " + "THU";
                    }
                    else {
                        days = days + "THU";
                    }
                }
                if(isFri.equalsIgnoreCase("true")){
                    if (days.length() > 0){
                        days = days + ", " + "FRI";
                    }
                    else {
                        days = days + "FRI";
                    }
                }
                if(isSat.equalsIgnoreCase("true")){
                    if (days.length() > 0){
                        days = days + ", " + "SAT";
                    }
                    else {
                        days = days + "SAT";
                    }
                }
                if(isSun.equalsIgnoreCase("true")){
                    if (days.length() > 0){
                        days = days + ", " + "SUN";
                    }
                    else {
                        days = days + "SUN";
                    }
                }
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(dateAndTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    time = sdf.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mDateAndTimeText.setText(time);
            }

            /**
             * Joins the names of the days whose flag is "true" in any case, in Monday-to-Sunday
             * order, with ", " only between names. Example: Monday, Wednesday and Sunday set gives
             * "MON, WED, SUN". It is called only when at least one day is set.
             */
            public void setReminderRepeatInfo(String isMon, String isTue, String isWed, String isThu, String isFri, String isSat, String isSun) {

                String repeat = "";
                if(isMon.equalsIgnoreCase("true")){
                    repeat = repeat +"MON";
                }
                if(isTue.equalsIgnoreCase("true")){
                    if (repeat.length() > 0){
                        repeat = repeat + ", " + "TUE";
                    }
                    else {
                                    repeat = repeat + "TUE";
                    }
                }
                if(isWed.equalsIgnoreCase("true")){
                    if (repeat.length() > 0){
                        repeat = repeat + ", " + "WED";
                    }
                    else {
                        repeat = repeat + "WED";
                    }
                }
                if(isThu.equalsIgnoreCase("true")){
                    if (repeat.length() > 0){
                            repeat = repeat + ", " + "THU";
                    }
                    else {
                        repeat = repeat + "THU";
                    }
                }
                if(isFri.equalsIgnoreCase("true")){
                    if (repeat.length() > 0){
                        repeat = repeat + ", " + "FRI";
                    }
                    else {
                        repeat = repeat + "FRI";
                    }
                }
                if(isSat.equalsIgnoreCase("true")){
                    if (repeat.length() > 0){
                        repeat = repeat + ", " + "SAT";
                    }
                    else {
                        repeat = repeat + "SAT";
                    }
                }
                if(isSun.equalsIgnoreCase("true")){
                    if (repeat.length() > 0){
                        repeat = repeat + ", " + "SUN";
                    }
                    else {
                        repeat = repeat + "SUN";
                    }
                }
                mRepeatInfoText.setText(repeat);
            }



            /**
             * Shows the bell-on icon for exactly "true" and the bell-off icon for exactly "false",
             * compared case-sensitively unlike the other flag checks; any other value leaves the
             * previous image.
             */
            public void setActiveImage(String active)  {
                if (active.equals("true")) {
                    mActiveImage.setImageResource(R.drawable.ic_notifications_on_white_24dp);
                }
                else if (active.equals("false")) {
                    mActiveImage.setImageResource(R.drawable.ic_notifications_off_grey600_24dp);
                }
            }
            /**
             * Called only for completed rows, so the "true" branch sets the check mark; a "false"
             * value would show the active bell.
             */
            public void setCompleteImage(String complete){
                if (complete.equals("true")){
                    mActiveImage.setImageResource(R.drawable.ic_check_white_24dp);
                }
                else if (complete.equals("false")){
                    mActiveImage.setImageResource(R.drawable.ic_notifications_on_white_24dp);
                }
            }

        }

        /**
         * Builds an item whose fourteen string fields are "1" to "14" in constructor order.
         */
        public ReminderItem generateDummyData() {
            return new ReminderItem("1","2","3","4","5","6","7","8","9","10","11","12","13","14");
        }

        /**
         * One row's values, all held as strings but the reminder's ID; the flag fields are compared
         * against "true" and "false".
         */
        public class ReminderItem {
            public int mId;
            public String mTitle;
            public String mDateTime;
            public String mRepeat;
            public String mRepeatNo;
            public String mRepeatType;
            public String mActive;
            public String isMon;
            public String isTue;
            public String isWed;
            public String isThu;
            public String isFri;
            public String isSat;
            public String isSun;
            public String isCompleted;

            public ReminderItem(String title, String dateAndTime, String repeat,
                                String repeatNo, String repeatType, String active,String isMon, String isTue, String isWed, String isThu, String isFri, String isSat, String isSun,String isComplete) {
                mTitle = title;
                mDateTime = dateAndTime;
                mRepeat = repeat;
                mRepeatNo = repeatNo;
                mRepeatType = repeatType;
                mActive = active;
                this.isMon = isMon;
                this.isTue = isTue;
                this.isWed = isWed;
                this.isThu = isThu;
                this.isFri = isFri;
                this.isSat = isSat;
                this.isSun = isSun;
                this.isCompleted = isComplete;
            }
        }
        /**
         * Returns the adapter's own list, not a copy, so callers that change it change the rows
         * shown.
         */
        public List<ReminderItem> getData(){
            return mItems;
        }



        /**
         * Reads every reminder into parallel lists indexed by load order, pairs each index with
         * its "date time" text in a DateTimeSorter, sorts those pairs with DateTimeComparator, and
         * walks them to build rows in date order. Example: load order A, B, C sorted to C, A, B
         * gives rows C, A, B, with IDmap keys 0, 1 and 2 mapping to the IDs of C, A and B.
         */
        public List<ReminderItem> generateData(int count) {
            ArrayList<ReminderItem> items = new ArrayList<>();
            List<Reminder> reminders = rb.getAllReminders();
            List<String> mTitle = new ArrayList<>();
            List<String> mRepeat = new ArrayList<>();
            List<String> mRepeatNo = new ArrayList<>();
            List<String> mRepeatType = new ArrayList<>();
            List<String> mActive = new ArrayList<>();
            List<String> mDateTime = new ArrayList<>();
            List<Integer> mID = new ArrayList<>();
            List<DateTimeSorter> combinedDate = new ArrayList<>();
            List<String> mDaysMon = new ArrayList<>();
            List<String> mDaysTue = new ArrayList<>();
            List<String> mDaysWed = new ArrayList<>();
            List<String> mDaysThu = new ArrayList<>();
            List<String> mDaysFri = new ArrayList<>();
            List<String> mDaysSat = new ArrayList<>();
            List<String> mDaysSun = new ArrayList<>();
            List<String> mDaysCom = new ArrayList<>();
            /*
                Get Values From Database And Store Them As String
                Add Date And Time As One And Store As String And
                Add DateTime To DateTimeSorter Object
                Objects Are stored in combinedDate List
             */
            for (Reminder rm : reminders) {
                mTitle.add(rm.getTitle());
                // Date and time are joined with a single space, the form expected by the
                // comparator, setReminderDateTime and the "Next Task" parsing.
                mDateTime.add(rm.getDate() + " " + rm.getTime());
                mRepeat.add(rm.getRepeat());
                mRepeatNo.add(rm.getRepeatNo());
                mRepeatType.add(rm.getRepeatType());
                mActive.add(rm.getActive());
                mID.add(rm.getID());
                mDaysMon.add(rm.getIsMon());
                mDaysTue.add(rm.getIsTue());
                mDaysWed.add(rm.getIsWed());
                mDaysThu.add(rm.getIsThu());
                mDaysFri.add(rm.getIsFri());
                mDaysSat.add(rm.getIsSat());
                mDaysSun.add(rm.getIsSun());
                mDaysCom.add(rm.getIsComplete());
            }
            int i = 0;
            // i always equals c here, so each pair carries the reminder's index into the parallel
            // lists.
            for (int c = 0; c < mTitle.size(); c++) {
                String dateandtime = mDateTime.get(c);
                combinedDate.add(new DateTimeSorter(i,dateandtime));
                i++;
            }
            // Collections.sort is stable, so equal timestamps keep load order. If any date and
            // time fails to parse, the IllegalArgumentException from the comparator propagates out
            // of this method.
            Collections.sort(combinedDate,new DateTimeComparator());
            /*
                Build the items in sorted date order
                and map each position to its reminder id
             */
            i = 0;
            for (DateTimeSorter item: combinedDate) {
                int mIndex = item.getIndex();
                String title = mTitle.get(mIndex);
                String dateandtime = mDateTime.get(mIndex);
                String repeat = mRepeat.get(mIndex);
                String repeatno = mRepeatNo.get(mIndex);
                String repeattype = mRepeatType.get(mIndex);
                String active = mActive.get(mIndex);
                String daysMon = mDaysMon.get(mIndex);
                String daysTue = mDaysTue.get(mIndex);
                String daysWed = mDaysWed.get(mIndex);
                String daysThu = mDaysThu.get(mIndex);
                String daysFri = mDaysFri.get(mIndex);
                String daysSat = mDaysSat.get(mIndex);
                String daysSun = mDaysSun.get(mIndex);
                String daysCom = mDaysCom.get(mIndex);
                items.add(new ReminderItem(title,dateandtime,repeat,repeatno,repeattype,active,daysMon,daysTue,daysWed,daysThu,daysFri,daysSat,daysSun,daysCom));
                // Keys are written from 0 upward in row order, and put overwrites any value
                // already stored under a key.
                IDmap.put(i, mID.get(mIndex));
                items.get(i).mId = mID.get(mIndex);
                i++;
            }



            return items;
        }
        /**
         * Orders DateTimeSorter pairs by the instant parsed from their text with the pattern
         * dd/MM/yyyy HH:mm. A ParseException is rethrown unchecked because compare cannot declare
         * it. This is a raw Comparator, so any other element type fails with ClassCastException.
         */
        public class DateTimeComparator implements Comparator
        {
            /**
             * One parser per comparator instance; each generate method creates a new comparator
             * for its sort, so the parser is never shared between sorts.
             */
            java.text.DateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            @Override
            public int compare(Object a, Object b)
            {
                String o1 = ((DateTimeSorter) a).getDateTime();
                String o2 = ((DateTimeSorter) b).getDateTime();

                try {
                    return f.parse(o1).compareTo(f.parse(o2));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        /**
         * Does the same load, sort and mapping as generateData, then keeps only rows whose
         * isCompleted is "true" in any case, and renumbers IDmap so its keys follow the shorter
         * list.
         */
        public List<ReminderItem> generateCompletedData(int count) {
            ArrayList<ReminderItem> items = new ArrayList<>();
            List<Reminder> reminders = rb.getAllReminders();
            List<String> mTitle = new ArrayList<>();
            List<String> mRepeat = new ArrayList<>();
            List<String> mRepeatNo = new ArrayList<>();
            List<String> mRepeatType = new ArrayList<>();
            List<String> mActive = new ArrayList<>();
            List<String> mDateTime = new ArrayList<>();
            List<Integer> mID = new ArrayList<>();
            List<DateTimeSorter> combinedDate = new ArrayList<>();
            List<String> mDaysMon = new ArrayList<>();
            List<String> mDaysTue = new ArrayList<>();
            List<String> mDaysWed = new ArrayList<>();
            List<String> mDaysThu = new ArrayList<>();
            List<String> mDaysFri = new ArrayList<>();
            List<String> mDaysSat = new ArrayList<>();
            List<String> mDaysSun = new ArrayList<>();
            List<String> mDaysCom = new ArrayList<>();
            /*
                Get Values From Database And Store Them As String
                Add Date And Time As One And Store As String And
                Add DateTime To DateTimeSorter Object
                Objects Are stored in combinedDate List
             */
            for (Reminder rm : reminders) {
                mTitle.add(rm.getTitle());
                mDateTime.add(rm.getDate() + " " + rm.getTime());
                mRepeat.add(rm.getRepeat());
                mRepeatNo.add(rm.getRepeatNo());
                mRepeatType.add(rm.getRepeatType());
                mActive.add(rm.getActive());
                mID.add(rm.getID());
                mDaysMon.add(rm.getIsMon());
                mDaysTue.add(rm.getIsTue());
                mDaysWed.add(rm.getIsWed());
                mDaysThu.add(rm.getIsThu());
                mDaysFri.add(rm.getIsFri());
                mDaysSat.add(rm.getIsSat());
                mDaysSun.add(rm.getIsSun());
                mDaysCom.add(rm.getIsComplete());
            }
            int i = 0;
            for (int c = 0; c < mTitle.size(); c++) {
                String dateandtime = mDateTime.get(c);
                combinedDate.add(new DateTimeSorter(i,dateandtime));
                i++;
            }
            Collections.sort(combinedDate,new DateTimeComparator());
            /*
                Build the items in sorted date order
                and map each position to its reminder id
             */
            i = 0;
            for (DateTimeSorter item: combinedDate) {
                int mIndex = item.getIndex();
                String title = mTitle.get(mIndex);
                String dateandtime = mDateTime.get(mIndex);
                String repeat = mRepeat.get(mIndex);
                String repeatno = mRepeatNo.get(mIndex);
                String repeattype = mRepeatType.get(mIndex);
                String active = mActive.get(mIndex);
                String daysMon = mDaysMon.get(mIndex);
                String daysTue = mDaysTue.get(mIndex);
                String daysWed = mDaysWed.get(mIndex);
                String daysThu = mDaysThu.get(mIndex);
                String daysFri = mDaysFri.get(mIndex);
                String daysSat = mDaysSat.get(mIndex);
                String daysSun = mDaysSun.get(mIndex);
                String daysCom = mDaysCom.get(mIndex);
                items.add(new ReminderItem(title,dateandtime,repeat,repeatno,repeattype,active,daysMon,daysTue,daysWed,daysThu,daysFri,daysSat,daysSun,daysCom));
                IDmap.put(i, mID.get(mIndex));
                items.get(i).mId = mID.get(mIndex);
                i++;
            }
            // Example: sorted rows with flags true, false, true and IDs 7, 3 and 9 keep rows 0 and
            // 2, and IDmap becomes 0 to 7 and 1 to 9.
            ArrayList<ReminderItem> newItems = new ArrayList<>();
            ArrayList<Integer> newIds = new ArrayList<>();
            for (int t = 0; t < items.size(); t++){
                if (items.get(t).isCompleted.equalsIgnoreCase("true")){
                    newItems.add(items.get(t));
                    newIds.add(IDmap.get(t));
                }
            }
            // Map the filtered positions to their reminder ids
            IDmap.clear();
            // Clearing first removes keys from the unfiltered pass that lie beyond the filtered
            // length.
            for (int t = 0; t < newIds.size(); t++){
                IDmap.put(t, newIds.get(t));
            }

            return newItems;
        }

        /**
         * Mirrors generateCompletedData but keeps rows whose isCompleted is anything other than
         * "true" in any case, so "false" and any other value both count as incomplete.
         */
        public List<ReminderItem> generateInCompleteData(int count) {
            ArrayList<ReminderItem> items = new ArrayList<>();
            List<Reminder> reminders = rb.getAllReminders();
            List<String> mTitle = new ArrayList<>();
            List<String> mRepeat = new ArrayList<>();
            List<String> mRepeatNo = new ArrayList<>();
            List<String> mRepeatType = new ArrayList<>();
            List<String> mActive = new ArrayList<>();
            List<String> mDateTime = new ArrayList<>();
            List<Integer> mID = new ArrayList<>();
            List<DateTimeSorter> combinedDate = new ArrayList<>();
            List<String> mDaysMon = new ArrayList<>();
            List<String> mDaysTue = new ArrayList<>();
            List<String> mDaysWed = new ArrayList<>();
            List<String> mDaysThu = new ArrayList<>();
            List<String> mDaysFri = new ArrayList<>();
            List<String> mDaysSat = new ArrayList<>();
            List<String> mDaysSun = new ArrayList<>();
            List<String> mDaysCom = new ArrayList<>();
            /*
                Get Values From Database And Store Them As String
                Add Date And Time As One And Store As String And
                Add DateTime To DateTimeSorter Object
                Objects Are stored in combinedDate List
             */
            for (Reminder rm : reminders) {
                mTitle.add(rm.getTitle());
                mDateTime.add(rm.getDate() + " " + rm.getTime());
                mRepeat.add(rm.getRepeat());
                mRepeatNo.add(rm.getRepeatNo());
                mRepeatType.add(rm.getRepeatType());
                mActive.add(rm.getActive());
                mID.add(rm.getID());
                mDaysMon.add(rm.getIsMon());
                mDaysTue.add(rm.getIsTue());
                mDaysWed.add(rm.getIsWed());
                mDaysThu.add(rm.getIsThu());
                mDaysFri.add(rm.getIsFri());
                mDaysSat.add(rm.getIsSat());
                mDaysSun.add(rm.getIsSun());
                mDaysCom.add(rm.getIsComplete());
            }
            int i = 0;
            for (int c = 0; c < mTitle.size(); c++) {
                String dateandtime = mDateTime.get(c);
                combinedDate.add(new DateTimeSorter(i,dateandtime));
                i++;
            }
            Collections.sort(combinedDate,new DateTimeComparator());
            /*
                Build the items in sorted date order
                and map each position to its reminder id
             */
            i = 0;
            for (DateTimeSorter item: combinedDate) {
                int mIndex = item.getIndex();
                String title = mTitle.get(mIndex);
                String dateandtime = mDateTime.get(mIndex);
                String repeat = mRepeat.get(mIndex);
                String repeatno = mRepeatNo.get(mIndex);
                String repeattype = mRepeatType.get(mIndex);
                String active = mActive.get(mIndex);
                String daysMon = mDaysMon.get(mIndex);
                String daysTue = mDaysTue.get(mIndex);
                String daysWed = mDaysWed.get(mIndex);
                String daysThu = mDaysThu.get(mIndex);
                String daysFri = mDaysFri.get(mIndex);
                String daysSat = mDaysSat.get(mIndex);
                String daysSun = mDaysSun.get(mIndex);
                String daysCom = mDaysCom.get(mIndex);
                items.add(new ReminderItem(title,dateandtime,repeat,repeatno,repeattype,active,daysMon,daysTue,daysWed,daysThu,daysFri,daysSat,daysSun,daysCom));
                IDmap.put(i, mID.get(mIndex));
                items.get(i).mId = mID.get(mIndex);
                i++;
            }
            ArrayList<ReminderItem> newItems = new ArrayList<>();
            ArrayList<Integer> newIds = new ArrayList<>();
            for (int t = 0; t < items.size(); t++){
                if (!items.get(t).isCompleted.equalsIgnoreCase("true")){
                    newItems.add(items.get(t));
                    newIds.add(IDmap.get(t));
                }
            }
            // Map the filtered positions to their reminder ids
            IDmap.clear();
            for (int t = 0; t < newIds.size(); t++){
                IDmap.put(t, newIds.get(t));
            }

            return newItems;
        }

        /**
         * Loads only reminders whose title contains tag as a case-sensitive substring, then sorts
         * and maps them like generateData; completion state does not filter here. Example: the tag
         * "work" keeps "Call #work" but not "Call #Work".
         */
        public List<ReminderItem> generateTagsData(int count,String tag) {
            ArrayList<ReminderItem> items = new ArrayList<>();
            List<Reminder> reminders = rb.getAllReminders();
            List<String> mTitle = new ArrayList<>();
            List<String> mRepeat = new ArrayList<>();
            List<String> mRepeatNo = new ArrayList<>();
            List<String> mRepeatType = new ArrayList<>();
            List<String> mActive = new ArrayList<>();
            List<String> mDateTime = new ArrayList<>();
            List<Integer> mID = new ArrayList<>();
            List<DateTimeSorter> combinedDate = new ArrayList<>();
            List<String> mDaysMon = new ArrayList<>();
            List<String> mDaysTue = new ArrayList<>();
            List<String> mDaysWed = new ArrayList<>();
            List<String> mDaysThu = new ArrayList<>();
            List<String> mDaysFri = new ArrayList<>();
            List<String> mDaysSat = new ArrayList<>();
            List<String> mDaysSun = new ArrayList<>();
            List<String> mDaysCom = new ArrayList<>();
            /*
                Get Values From Database And Store Them As String
                Add Date And Time As One And Store As String And
                Add DateTime To DateTimeSorter Object
                Objects Are stored in combinedDate List
             */
            for (Reminder rm : reminders) {
                //Check If The Reminder Contains Tags
                Log.e("MFR2",tag);
                Log.e("MFR", String.valueOf(rm.getTitle().indexOf(tag)));

                // indexOf returns -1 only when tag does not occur; any other result, including 0
                // for a match at the very start, keeps the reminder.
                if (rm.getTitle().indexOf(tag) != -1) {
                    mTitle.add(rm.getTitle());
                    mDateTime.add(rm.getDate() + " " + rm.getTime());
                    mRepeat.add(rm.getRepeat());
                    mRepeatNo.add(rm.getRepeatNo());
                    mRepeatType.add(rm.getRepeatType());
                    mActive.add(rm.getActive());
                    mID.add(rm.getID());
                    mDaysMon.add(rm.getIsMon());
                    mDaysTue.add(rm.getIsTue());
                    mDaysWed.add(rm.getIsWed());
                    mDaysThu.add(rm.getIsThu());
                    mDaysFri.add(rm.getIsFri());
                    mDaysSat.add(rm.getIsSat());
                    mDaysSun.add(rm.getIsSun());
                    mDaysCom.add(rm.getIsComplete());
                }
            }
            int i = 0;
            for (int c = 0; c < mTitle.size(); c++) {
                String dateandtime = mDateTime.get(c);
                combinedDate.add(new DateTimeSorter(i,dateandtime));
                i++;
            }
            Collections.sort(combinedDate,new DateTimeComparator());
            /*
                Build the items in sorted date order
                and map each position to its reminder id
             */
            i = 0;
            for (DateTimeSorter item: combinedDate) {
                int mIndex = item.getIndex();
                String title = mTitle.get(mIndex);
                String dateandtime = mDateTime.get(mIndex);
                String repeat = mRepeat.get(mIndex);
                String repeatno = mRepeatNo.get(mIndex);
                String repeattype = mRepeatType.get(mIndex);
                String active = mActive.get(mIndex);
                String daysMon = mDaysMon.get(mIndex);
                String daysTue = mDaysTue.get(mIndex);
                String daysWed = mDaysWed.get(mIndex);
                String daysThu = mDaysThu.get(mIndex);
                String daysFri = mDaysFri.get(mIndex);
                String daysSat = mDaysSat.get(mIndex);
                String daysSun = mDaysSun.get(mIndex);
                String daysCom = mDaysCom.get(mIndex);
                items.add(new ReminderItem(title,dateandtime,repeat,repeatno,repeattype,active,daysMon,daysTue,daysWed,daysThu,daysFri,daysSat,daysSun,daysCom));
                // Keys restart at 0 for the tagged subset, so they line up with row positions in
                // the returned list.
                IDmap.put(i, mID.get(mIndex));
                items.get(i).mId = mID.get(mIndex);
                i++;
            }



            return items;
        }

    }
    /**
     * Slot 0 holds the tag picked in showTagDialog, and setItemCount reads it for the "# TAGS"
     * subset.
     */
    private String[] selectedTag = new String[1];
}
